/*
 * Full-screen activity that shows a temperature on a WirokTermostatu view, taken from the ambient
 * temperature sensor when the device has one and otherwise estimated from battery broadcasts. Both
 * sources write the shared field tmp in Celsius and pass it, with the isFahrenh flag, to the view.
 * Tapping the view flips that flag and redraws from tmp. onResume registers whichever source
 * exists and sets battery so onPause can undo the right one. Interstitial or Unity video ads are
 * tried after the start-up dialog, on some taps and on back, but only once the clock passes
 * Activity1.timi.
 */
package us.wellevia.thermometer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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

import java.util.Random;

public class Termostat extends Activity {
	/**
	 * Chooses which unit goes on the view's large first line; false means Celsius.
	 */
	private boolean isFahrenh = false;
	/**
	 * Set to true once onResume falls back to the battery receiver; onPause reads it to decide
	 * what to unregister.
	 */
	private boolean battery = false;
	/**
	 * Last reading in Celsius, kept so a unit toggle can redraw without waiting for a new sample.
	 */
	private float tmp = 0;
	private SensorManager mySensorManager;
	private Sensor AmbientTemperatureSensor;
	private mBatInfoReceiver myBatInfoReceiver;
	private WirokTermostatu thermometerView;
	private SharedPreferences prefs;
	Context c = this;
	ProgressDialog pd;
	Handler handler;

	private InterstitialAd mInterstitialAd;

	/**
	 * Shows at most one ad: the interstitial if it is loaded, else a ready Unity placement named
	 * video whose type is SHOW_AD. If neither is ready, nothing happens and nothing is retried
	 * here.
	 */
	private void ads(){
		if(System.currentTimeMillis()>Activity1.timi) {
			if(mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (UnityMonetization.isReady("video")) {
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					((ShowAdPlacementContent) placementContent).show(this, null);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Before Activity1.timi the back key acts normally. Afterwards, when an ad is shown,
		// finishing is deferred to the ad's close or finish callback, so the ad appears before the
		// activity leaves.
		if(System.currentTimeMillis()>Activity1.timi) {
			if (mInterstitialAd.isLoaded()) {
				// This replaces the reload listener set in onCreate, so after this ad closes the
				// activity finishes rather than loading another.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
					}
				});
				mInterstitialAd.show();
			} else if (UnityMonetization.isReady("video")) {
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					((ShowAdPlacementContent) placementContent).show(this,
							new IShowAdListener() {
								@Override
								public void onAdStarted(String s) {

								}

								@Override
								public void onAdFinished(String s, UnityAds.FinishState finishState) {
									finish();
								}
							});
				} else {
					// A ready placement of any other type falls back to default back handling.
					super.onBackPressed();
				}
			} else {
				// Default back handling runs when no ad is ready.
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Window features must be requested before setContentView adds content, so this call stays
		// ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//ads
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Each closed interstitial starts loading the next one, so isLoaded can become true again
		// for later calls to ads.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.build(this, "YOUR_FLURRY_API_KEY");

		prefs=getSharedPreferences(getPackageName(), MODE_PRIVATE);
		thermometerView=new WirokTermostatu(this);
		thermometerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the unit and redraws from the stored tmp. About half of taps also try an
				// ad, since nextBoolean returns true with even odds.
				isFahrenh = !isFahrenh;
				thermometerView.setValue(tmp, isFahrenh);
				if(new Random().nextBoolean())ads();
			}
		});
		setContentView(thermometerView);

		// The dialog covers the first readings for 5000 ms; the delayed runnable dismisses it and
		// then tries an ad.
		pd = new ProgressDialog(this);
		pd.setMessage("Calibrating...");
		pd.show();

		 handler = new Handler();

		  handler.postDelayed(new Runnable()
		   {
		    public void run()
		  {
		    // Dismiss errors are swallowed so the ad attempt still runs.
		    try{
		    	pd.dismiss();
		    }catch (Exception e) {
			}
			ads();
		   }

		},5000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registration happens in onResume and is undone in onPause, so the temperature source
		// only runs while the activity is in the foreground.
		mySensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		AmbientTemperatureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

		if(AmbientTemperatureSensor != null){
			mySensorManager.registerListener(AmbientTemperatureSensorListener, AmbientTemperatureSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}else{
			// Without the sensor, battery broadcasts drive the reading. ACTION_BATTERY_CHANGED is
			// sticky, so the current value arrives as soon as the receiver registers.
			myBatInfoReceiver = new mBatInfoReceiver();
			registerReceiver(myBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			battery = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(battery){
			unregisterReceiver(myBatInfoReceiver);
		}else{
			mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pd.dismiss();
		// Removes the pending dismiss-and-ad runnable so it cannot run after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	private final SensorEventListener AmbientTemperatureSensorListener
			= new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
				// For this sensor type, values[0] is in degrees Celsius, which is the unit the
				// view expects.
				tmp = event.values[0];
				thermometerView.setValue(tmp, isFahrenh);
			}
		}
	};

	class mBatInfoReceiver extends BroadcastReceiver{
		private int temp = -100;

		@Override
		public void onReceive(Context ctxt, Intent intent) {
			// A missing extra yields 0, not -100. The value is in tenths of a degree, so only a
			// reported value of exactly -100 is skipped. For example, 305 becomes 30.5 - 5 = 25.5
			// °C.
			temp = intent.getIntExtra("temperature", 0);

			if(temp == -100){
				//temprature error
			}else{
				// battery temperature comes in tenths of a degree; estimate ambient from it
				tmp = (temp/10f - 5);
				thermometerView.setValue(tmp, isFahrenh);
			}
		}
	}
}
