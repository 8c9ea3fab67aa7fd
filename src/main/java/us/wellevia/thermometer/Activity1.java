/*
 * Runs the app's launcher screen: it sets up a full-screen, keep-awake window, starts the
 * interstitial and Unity video ad SDKs plus Flurry analytics, and wires buttons to the thermometer
 * screen, an info dialog and the store. Ad behaviour is gated by the timestamp timi, and only
 * after it does onCreate choose at random between a rating prompt, an ad and a remote promo check.
 * runHouseAds4Icons fills four icon slots with bundled icons of listed apps that are not
 * installed. DownloadDataFromInternet then fetches a JSON list of four packages and icon URLs,
 * DownloadImagesFromInternet downloads those icons, and changeIcons swaps them into the slots.
 * Separately, DownloadTask and DownloadImageTask fetch one promoted package and its image and show
 * them through MyAdvertising.
 */
package us.wellevia.thermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity1 extends Activity {
	
	/**
	 * URLIMAGE is the single promo image that DownloadImageTask fetches; URLTXT is the text
	 * DownloadTask reads, whose first space-separated token must have the form key=package.
	 */
	String URLIMAGE="http://house-ads.example/makefunads.png"; 
	String URLTXT =  "http://house-ads.example/makefunads.html";
	/**
	 * Private preferences named after the app package; keys used here are one (first run done),
	 * rating and glossy (checkbox state).
	 */
	SharedPreferences prefs;
	Context activityContext = this;
	/**
	 * Loaded only in runHouseAds4Icons, so changeIcons depends on that method having run first.
	 */
	private Animation fadeIn,fadeOut;
	private LinearLayout adLayout;
	/**
	 * Four fixed icon slots, looked up in runHouseAds4Icons and null until then.
	 */
	private ImageView[] imgsViews = new ImageView[4];
	/**
	 * Slot click handlers read this field by index at click time, so when changeIcons replaces the
	 * list, older handlers open the package now at their index.
	 */
	private ArrayList<String> packsNotInstalled = new ArrayList<String>(); 
	private ArrayList<Integer> imgsNotInstalled = new ArrayList<Integer>();
	private InterstitialAd mInterstitialAd;
	/**
	 * Passed, in order, to MobileAds.initialize, the interstitial ad unit,
	 * UnityMonetization.initialize and the Flurry builder in onCreate.
	 */
	public static final String admob = "YOUR_ADMOB_APP_ID";
	public static final String admobAds = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String unity="YOUR_UNITY_GAME_ID"; //leave the test mode on while testing!!
	public static final String flurry="YOUR_FLURRY_API_KEY";
    /**
     * Epoch milliseconds compared with System.currentTimeMillis(); before it, onCreate skips
     * rating, ads and house ads, hides the more-apps button, and ads() and back press add nothing.
     */
    public static  long timi=1560405600000l; //time after which ads are shown
	/**
	 * packs and imgs are parallel: imgs[i] is the bundled icon for packs[i], so both arrays must
	 * keep the same length and order.
	 */
	private static final String[] packs = {"us.exampledev.fakecallfromhotgirl","us.zoom.exampledev","us.exampledev.fakemoneydetector",
		"us.exampledev.voicechanger","us.whistlefinder.funnythings","us.clapfinder.funnythings","us.clapflashlight.funnythings2","us.exampledev.fakecall"};
	private static final int[] imgs = {R.drawable.fakegirl, R.drawable.zoom,R.drawable.money,
			R.drawable.voicechanger,R.drawable.whistlefind, R.drawable.clapfind, R.drawable.clapflash, R.drawable.fakecall};
	/**
	 * The JSON at this address must hold string keys pack1..pack4 and image1..image4, where
	 * PREFS_PACKAGES[i] pairs with PREFS_IMAGES[i].
	 */
	public static String URL = "http://house-list.example/house/house.txt";
	public static final String[] PREFS_PACKAGES = {"pack1","pack2","pack3","pack4"};
	public static final String[] PREFS_IMAGES =  { "image1","image2","image3","image4"};

	
	/**
	 * Shows at most one ad after timi: the preloaded interstitial first, otherwise the Unity
	 * placement named video if it is ready and of type SHOW_AD; with neither available nothing
	 * happens.
	 */
	private void ads(){
		if (System.currentTimeMillis() > timi){
        	if(mInterstitialAd.isLoaded())
        		mInterstitialAd.show();
        	else if(UnityMonetization.isReady("video")) { 
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                   ((ShowAdPlacementContent) placementContent).show(this, null);
                }
            }
		}
	}
	
	@Override
	public void onBackPressed(){
		// After timi, a ready Unity video ad replaces the normal back action and the activity
		// closes in onAdFinished; in each other case the default back behaviour runs.
		if (System.currentTimeMillis() > timi){
			if(UnityMonetization.isReady("video")) { 
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
	            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
	            	((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener(){
						@Override
						public void onAdStarted(String arg0) {							
						}
	
						@Override
						public void onAdFinished(String arg0, UnityAds.FinishState arg1) {
							finish();
						}});
		        }
	            else
	            	super.onBackPressed();
		    }
	        else
	        	super.onBackPressed();
		}
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial starts loading at once so ads() can find it ready later, and the
        // listener loads another each time one is closed so the next ads() call has one.
        MobileAds.initialize(this, admob);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(admobAds);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
          });
        // The final argument is the Unity test-mode flag, here off.
        UnityMonetization.initialize(this, unity, null, false);
		new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .build(this, flurry);
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		setContentView(R.layout.activity12);
		// After timi, the first launch (one unset) starts DownloadTask and sets the flag; later
		// launches use two coin flips: 1/2 go to the rating dialog when rating is true (else
		// ads()), 1/4 to ads() and 1/4 to DownloadTask.
		if(System.currentTimeMillis() > timi){
			if(prefs.getBoolean("one", false)){
				boolean rated = prefs.getBoolean("rating", true);
				if(new Random().nextBoolean()){
					if(rated)
						new MyRatingRequest().showDialog(this);
					else
						ads();
				}
				else{
					if(new Random().nextBoolean())
						ads();
					else
						new DownloadTask(getApplicationContext()).execute();
				}
			}else{// first run only
				new DownloadTask(getApplicationContext()).execute();
				// commit writes synchronously, so the first-run flag is stored before onCreate
				// continues.
				prefs.edit().putBoolean("one", true).commit();
			}
		}
		CheckBox checkbox = findViewById(R.id.checkBox1);
		// Checked by default when glossy was never saved; each toggle saves the new state and
		// calls ads().
		checkbox.setChecked(prefs.getBoolean("glossy", true));
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				prefs.edit().putBoolean("glossy", arg1).commit();
				ads();
			}
		});
		ImageView thermometer = findViewById(R.id.imageView1);
		thermometer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),Termostat.class));
			}
		});
		ImageView info = findViewById(R.id.imageView2);
		info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is not cancelable, so only its positive button closes it, and that
				// button calls ads().
				new AlertDialog.Builder(activityContext)
			    .setTitle("Thermometer")
			    .setMessage("App uses sensors to calculate ambient temperature. It shows results in Fahrenheit and Celsius.")
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        	ads();
			        }
			     })
			    .setCancelable(false)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			     .show();

			}
		});
		ImageView moreApps = findViewById(R.id.imageView3);
		moreApps.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When no activity handles the market: scheme, startActivity throws
				// ActivityNotFoundException and an ad is shown instead.
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setData(Uri.parse("market://dev?id=ExampleDev"));
				    startActivity(intent);
				}catch(Exception e){
					ads();
				}
			}
		});
		// Before timi the button is hidden and house ads are skipped; at exactly timi neither
		// check passes, so the button stays visible and no house ads start.
		if(System.currentTimeMillis() < timi)
			moreApps.setVisibility(View.INVISIBLE);
		if(System.currentTimeMillis() > timi)
		runHouseAds4Icons();
	}
	
	
	/**
	 * Asks PackageManager for the application info; NameNotFoundException means the package is not
	 * installed.
	 */
	public boolean isAppInstalled(String uri) {
	    try {
	        activityContext.getPackageManager().getApplicationInfo(uri, 0);
	        return true;
	    } catch (NameNotFoundException e) {
	        return false;
	    }
	}
	
	/**
	 * fills imgsViews[] with the bundled icons of apps that are not installed,
	 * then starts downloading the remote list of ads
	 */

	private void runHouseAds4Icons(){ 
		fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),	R.anim.animation);
		fadeOut = AnimationUtils.loadAnimation(getApplicationContext(),	R.anim.animation2);
		adLayout = findViewById(R.id.adLayout);
		imgsViews[0] = findViewById(R.id.ad1);
		imgsViews[1] = findViewById(R.id.ad2);
		imgsViews[2] = findViewById(R.id.ad3);
		imgsViews[3] = findViewById(R.id.ad4);
		// Example: if only the first and third listed apps are missing, the lists become
		// [packs[0], packs[2]] and [imgs[0], imgs[2]], filling slots 0 and 1.
		for(int i = 0; i < packs.length;i++)
			if(!isAppInstalled(packs[i])){
				packsNotInstalled.add(packs[i]);
				imgsNotInstalled.add(imgs[i]);
			}
		// Only the first four missing apps get a slot; the fade-in starts once if any app is
		// missing, and unused slots keep the visibility the layout gives them.
		for(int i=0;i<packsNotInstalled.size();i++){
			if(i==0)
				adLayout.startAnimation(fadeIn);
		if(i<imgsViews.length){
		imgsViews[i].setVisibility(View.VISIBLE);
		imgsViews[i].setImageResource(imgsNotInstalled.get(i));
		final int m=i;
		imgsViews[i].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setData(Uri.parse("market://details?id=" + packsNotInstalled.get(m)));
				    activity.startActivity(intent);
				}catch(Exception e){
					ads();
				}
			}
		});
		}
		}
		// Marks when the bundled icons went up; DownloadImagesFromInternet compares against it
		// before swapping in the remote icons.
		runTime = System.currentTimeMillis();
		new DownloadDataFromInternet().execute("");//running ads from internet with market's links and drawables 	
	}
	
	/***
	 * changes icons on imgsViews[] sets custom animation,  run ads, check if are installed
	 * 
	 */
	private  void changeIcons(){
		try{
			// Rebuilds packsNotInstalled from the remote packages list and appends the downloaded
			// bitmap at the same index to packagesDrawablesNotInstalled; imgsNotInstalled is
			// emptied and not refilled.
			packsNotInstalled.clear(); 
			imgsNotInstalled.clear();
			packsNotInstalled = new ArrayList<String>(); 
			imgsNotInstalled = new ArrayList<Integer>();
			for(int i = 0; i < packages.size();i++)
				if(!isAppInstalled(packages.get(i))){
					packsNotInstalled.add(packages.get(i));
					packagesDrawablesNotInstalled.add(packagesDrawables.get(i));
				}
		// Nothing changes when every remote app is installed; otherwise the row fades out and the
		// swap is posted 1400 ms later on the main thread.
		if(packsNotInstalled.size() >0){
			adLayout.startAnimation(fadeOut);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					// All four slots are hidden first, so only slots for missing apps reappear.
					imgsViews[0].setVisibility(View.INVISIBLE);
					imgsViews[1].setVisibility(View.INVISIBLE);
					imgsViews[2].setVisibility(View.INVISIBLE);
					imgsViews[3].setVisibility(View.INVISIBLE);
					if(!activity.isFinishing())
					for(int i=0;i<packsNotInstalled.size();i++){
						imgsViews[i].setVisibility(View.VISIBLE);
						// Width 0 with weight 1 makes the visible icons split the row width
						// equally.
						LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams
					            (0, LayoutParams.MATCH_PARENT,1);
				        imgsViews[i].setLayoutParams(parms);
						// The fade-in starts when the last icon is placed.
						if (i == (packsNotInstalled.size()-1))
							adLayout.startAnimation(fadeIn);
						if(i<imgsViews.length){
						imgsViews[i].setImageBitmap(packagesDrawablesNotInstalled.get(i));
					    final int m=i;
						imgsViews[i].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									Intent intent = new Intent(Intent.ACTION_VIEW);
								    intent.setData(Uri.parse("market://details?id=" + packsNotInstalled.get(m)));
								    activity.startActivity(intent);
								}catch(Exception e){
									ads();
								}
							}
						});
						}
						}
					}
			}, 1400);			
		}
		}catch(Exception e){}
	}	
	
	/**
	 * Opens the connection and decodes the response stream into a bitmap, returning null on
	 * IOException; it blocks on the network, so it is called from doInBackground.
	 */
	public Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }
	
	/**
	 * packages holds the remote package names and packagesDrawables the downloaded icons,
	 * index-aligned with packagesImagesURL; the tasks replace these lists with new ones.
	 */
	public List<String> packages=new ArrayList<String>();
	public List<Bitmap> packagesDrawables = new ArrayList<Bitmap>();
	public List<Bitmap> packagesDrawablesNotInstalled = new ArrayList<Bitmap>();
	private Activity activity = this;
	public long runTime;
	/**
	 * Fetches a URL with an HTTP POST, reads the body as ISO-8859-1 text and parses it into a
	 * JSONObject. Each stage swallows its exceptions, and because json and jObj are static, a
	 * failed call returns the object from an earlier successful call, or null if there was none.
	 */
	static class JsonParser {
	    static InputStream is;
	    static JSONObject jObj ;
	    static String json = "";
	    public JsonParser() {

	    }

	    public JSONObject getJSONFromUrl(String url) {

	        // Making HTTP request
	        try {
	            DefaultHttpClient httpClient = new DefaultHttpClient();
	            HttpPost httpPost = new HttpPost(url);
	            HttpResponse httpResponse = httpClient.execute(httpPost);
	            HttpEntity httpEntity = httpResponse.getEntity();
	            is = httpEntity.getContent();          
	        } catch (Exception e) {

	        }

	        try {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(
	                    is, "iso-8859-1"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = "";
	            while ((line = reader.readLine()) != null) 
	            {
	                sb.append(line);
	            }
	            is.close();
	            json = sb.toString();
	        } catch (Exception e) {

	        }

	        try {
	            jObj = new JSONObject(json);
	        } catch (JSONException e) {

	        }
	        return jObj;
	    }
	}
	
	private class DownloadDataFromInternet extends AsyncTask<String, String, Boolean> {
		
	    @Override
	    protected Boolean doInBackground(String... urls) {	        
	    // Fills packages and packagesImagesURL from the four key pairs and returns true only if
	    // all four are present and non-empty. A missing key throws JSONException, giving false;
	    // example: an empty image3 returns false after three names and two URLs were stored.
	    JSONObject jObj = new JsonParser().getJSONFromUrl(URL);
	    packages.clear();
		/*
		 * check if value of package name from json file is not null or empty string 
		 * - if it's not run downloading bitmaps from json's image url
		 */
					packages = new ArrayList<String>();
		        	 if(jObj != null)
						try { 
				        for(int i = 0 ;i< PREFS_PACKAGES.length;i++){        
				        String p = jObj.getString(PREFS_PACKAGES[i]);
				        if(p!=null)
			        		if(!p.equals(""))
			        			packages.add(p);  
			        		else 
								return false;
				        else return false;
				      
					    String url = jObj.getString(PREFS_IMAGES[i]);
					    if(url == null)
							return false;
				        if(!url.equals(""))
				        	packagesImagesURL.add(url);
				        else 
							return false;
						}
				        return true;
				        }catch(JSONException e){
						return false;
						}	        	
	    return false;
	    
	    }

		protected void onPostExecute(Boolean b) {
			// The icon download starts only after a complete list and while the activity is alive.
			if(b && !activity.isFinishing())
        		new DownloadImagesFromInternet().execute("");//anyway don't run listener needed run by using of previous method refreshing imgsViews
			super.onPostExecute(b);
		}
		
		
	}
	
	public List<String> packagesImagesURL = new ArrayList<String>();
	/**
	 * Downloads up to four icons in the background, then on the UI thread copies them into
	 * packagesDrawables and schedules changeIcons.
	 */
	class DownloadImagesFromInternet extends AsyncTask<String, String, String> {		
			
		Bitmap[] images = new Bitmap[4];
		
	    @Override
	    protected String doInBackground(String... urls) {	        
	    			for(int i = 0; i < images.length; i++){
	    				// Reads the first four packagesImagesURL entries; an empty URL or an
	    				// installed app leaves that icon null, as does a failed download.
	    				String u = packagesImagesURL.get(i);
	    				if(!u.equals(""))
					        if (!isAppInstalled(packages.get(i))) //only download icons of apps that are not installed
					        	images[i] = getBitmapFromURL(u);
					        else images[i] = null;
	    			}
	    return "";
	    }

		@Override
		protected void onPostExecute(String result) {
			try{
			packagesDrawables.clear();
			packagesDrawables = new ArrayList<Bitmap>();
			// packagesDrawables always ends with four entries, nulls included, so index i still
			// matches packages index i.
			for(int i = 0;i<images.length;i++)
				packagesDrawables.add(images[i]);
				
			if(packagesDrawables.size() >0 && !activity.isFinishing())
				if(runTime < System.currentTimeMillis() - 5000)//check if icons and drawables changes weren't made less than 5 seconds before this download is completed 
					changeIcons();
				else
					new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						changeIcons(); // clear bitmaps existing on ads and load new drawables as a bitmaps returned by urls stored in arraylist packagesDrawables 
					}
					}, 4000);
		}catch(Exception e){}
			super.onPostExecute(result);
		}
		
		
	}

	/**
	 * Downloads the fixed URLIMAGE and, when it decodes and the activity is not finishing, shows
	 * it in a MyAdvertising dialog for the given package; a null bitmap shows nothing.
	 */
	private class DownloadImageTask extends AsyncTask<String, Integer,Bitmap> {
		private String packageName;
		
		public DownloadImageTask(String packageName){
			this.packageName = packageName;
		} 
		
	    @Override
	    protected Bitmap doInBackground(String... urls) {
	        return getBitmapFromURL(URLIMAGE);
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	    	if(bitmap!=null && packageName!=null){
	    		MyAdvertising ad = new MyAdvertising();
	    		if(!((Activity) activityContext).isFinishing())
	    		ad.showDialog(activity,packageName, bitmap);
	    	}
	    }
	    
	    /**
	     * Same logic as the activity's getBitmapFromURL; doInBackground calls this inner copy.
	     */
	    public Bitmap getBitmapFromURL(String src) {
	        try {
	            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            return BitmapFactory.decodeStream(input);
	        } catch (IOException e) {
	            return null;
	        }
	    }
	    
	}
	
	/**
	 * Reads the promo text, extracts a package name and shows its promo image if the package is
	 * not installed; a null result, an installed package or a parse failure calls ads() instead
	 * while the activity is alive, and an empty result does nothing.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		private Context context;
		
		public DownloadTask(Context context){
			this.context = context;
		}
		
	    @Override
	    protected String doInBackground(String... urls) {
	        try {
	            return downloadUrl(URLTXT);
	        } catch (IOException e) {
	            return null;
	        }
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	if(result!=null){
	    		if(!result.equals(""))
	    			try{
	    			    // Example: a body starting "pkg=some.app more" gives lines[0]
	    			    // "pkg=some.app" and packName "some.app"; a first token without '=' throws
	    			    // ArrayIndexOutOfBoundsException, caught below.
	    			    String lines[] = result.split(" ");
	    			    String packName = lines[0].split("=")[1];
		    			if(!isPackageInstalled(packName, context)){
		    				new DownloadImageTask(packName).execute();
		    			}
		    			else if(!((Activity) activityContext).isFinishing())
		    			ads();
	    			}catch(Exception e){if(!((Activity) activityContext).isFinishing())
		    			ads();}	    			
	    	}else if(!((Activity) activityContext).isFinishing())
	    		ads();
	    	
	    }
	    
		/**
		 * Asks PackageManager for package info with activities; NameNotFoundException means not
		 * installed.
		 */
		private boolean isPackageInstalled(String packagename, Context context) {
		    PackageManager pm = context.getPackageManager();
		    try {
		        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		        return true;
		    } catch (NameNotFoundException e) {
		        return false;
		    }
		}

	    private String downloadUrl(String myurl) throws IOException {
	        InputStream is = null;
	        // readIt stops at this many characters, so longer bodies are cut.
	        int len = 800;
	        
	        try {
	            URL url = new URL(myurl);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(10000 /* milliseconds */);
	            conn.setConnectTimeout(15000 /* milliseconds */);
	            conn.setRequestMethod("GET");
	            conn.setDoInput(true);   
	            conn.connect();
	            // The status code is not checked here; for an error status getInputStream throws
	            // IOException, which doInBackground turns into null.
	            conn.getResponseCode();
	            is = conn.getInputStream();

	            return readIt(is, len);
	            
	        } finally {
	            // The finally block closes the stream even when readIt throws.
	            if (is != null) {
	                is.close();
	            } 
	        }
	    }
	    
	    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
	        Reader reader = new InputStreamReader(stream, "UTF-8");        
	        char[] buffer = new char[len];
	        int n = 0, read;
	        // Loops because read may return fewer characters than asked; with len 800 and a
	        // 300-character body, reads total 300 and the next read's -1 ends the loop.
	        while (n < len && (read = reader.read(buffer, n, len - n)) != -1)
	            n += read;
	        return new String(buffer, 0, n);
	    }
	    
	}
	
}
