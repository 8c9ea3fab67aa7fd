/*
 * Custom SurfaceView that paints a wood background, one of three dial images chosen by temperature
 * band, and two centred text lines showing the reading in both units. setValue stores the rounded
 * Celsius value and the two strings, then calls invalidate, which triggers onDraw. surfaceCreated
 * turns drawing on, without which onDraw is never called. Bitmaps are decoded on each
 * construction, stretched to screen size and held in static fields shared by all instances. The
 * glossy preference, which defaults to true, picks which set of dial images is loaded.
 */
package us.wellevia.thermometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WirokTermostatu extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * These are static, so each new view overwrites the size and bitmaps that any earlier view
     * uses.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static Bitmap coldDial,normalDial,hotDial,background;
    private String Cals = "ºC",Fahr = "ºF";
    /**
     * Both stay null until a value is set; while either is null, onDraw shows only the middle dial
     * and a dot.
     */
    private String firstLine = null;
    private String secondLine = null;
    /**
     * Rounded to one decimal; onDraw uses it to pick the dial band.
     */
    private float celsius;
    private SurfaceHolder holder;
    private Paint paint;
    private Paint paint2;
    private SharedPreferences prefs;

    public WirokTermostatu(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // paint draws the large first line at myFontSize; paint2 draws the grey second line at
        // half that size.
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize));
        Typeface typeface = Typeface.createFromAsset( context.getAssets(), "bdsy.ttf" );
        paint.setTypeface(typeface);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#C0C0C0"));
        paint2.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize)/2);
        paint2.setTypeface(typeface);
        prefs=context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        //load images
        try{
            // The background is stretched to the full screen and each dial to a screenWidth
            // square, ignoring the images' own aspect ratios. If decoding runs out of memory, the
            // error is caught and some bitmaps stay null, so onDraw draws nothing.
            background = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.woodbackground),screenWidth,screenHeight);
            if(prefs.getBoolean("glossy", true)){
                coldDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cold),screenWidth,screenWidth);
                normalDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.normal),screenWidth,screenWidth);
                hotDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hot),screenWidth,screenWidth);}
            else{
                coldDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coldnogloss),screenWidth,screenWidth);
                normalDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.normalnogloss),screenWidth,screenWidth);
                hotDial = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hotnogloss),screenWidth,screenWidth);
            }
        }catch (OutOfMemoryError e){}
    }

    @Override protected void onDraw(Canvas canvas) {
        // Any missing bitmap or a null canvas skips the whole frame.
        if(canvas!=null&&background!=null&&normalDial!=null&&coldDial!=null&&hotDial!=null){
            //rysowanie tła
            if(firstLine!=null&&secondLine!=null){
                canvas.drawBitmap(background, 0, 0, null);
                // The bands are in Celsius: below 11, 11 to below 26, and 26 or more.
                if(celsius<11) {
                    // All three dials are scaled to a screenWidth square, so coldDial's size
                    // centres any of them.
                    canvas.drawBitmap(coldDial, screenWidth/2-coldDial.getWidth()/2,screenHeight/2-coldDial.getHeight()/2,null);}
                else if(celsius<26) {
                    canvas.drawBitmap(normalDial, screenWidth/2-coldDial.getWidth()/2,screenHeight/2-coldDial.getHeight()/2,null);}
                else   canvas.drawBitmap(hotDial, screenWidth/2-coldDial.getWidth()/2,screenHeight/2-coldDial.getHeight()/2,null);
                // Each string is centred by half its measured width. Its y offset below the centre
                // uses integer math: for example, a myFontSize of 56 gives 56/2*5/7 = 20 px for
                // the first line and 56/2*2 = 56 px for the second.
                canvas.drawText(firstLine, screenWidth/2-paint.measureText(firstLine)/2,screenHeight/2 +(getResources().getDimensionPixelSize(R.dimen.myFontSize)/2*5/7), paint);
                canvas.drawText(secondLine, screenWidth/2-paint2.measureText(secondLine)/2,screenHeight/2 +(getResources().getDimensionPixelSize(R.dimen.myFontSize)/2*2), paint2);
            }
            else{
                canvas.drawBitmap(background, 0, 0, null);
                canvas.drawBitmap(normalDial, screenWidth/2-coldDial.getWidth()/2,screenHeight/2-coldDial.getHeight()/2,null);
                // With no reading yet, a dot is drawn a fifth of the dial height below the centre.
                canvas.drawText(".", screenWidth/2-paint.measureText(".")/2,screenHeight/2 +coldDial.getHeight()*1/5, paint);}
        }
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    public void surfaceCreated(SurfaceHolder arg0) {
        try {
            // SurfaceView skips onDraw by default; clearing willNotDraw lets invalidate from
            // setValue reach onDraw.
            setWillNotDraw(false);
        }catch (Exception e) {}
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        if(bm!=null){
            int width = bm.getWidth();
            int height = bm.getHeight();
            // Each axis is scaled separately; for example, a 540x960 image resized to 1080x1920
            // gets 2.0 by 2.0. A null bitmap, as from a failed decode, returns null.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(
                    bm, 0, 0, width, height, matrix, false);}
        return null;
    }

    /**
     * Sets only the first line, so nothing is shown until secondLine has also been set.
     */
    public void setValue(String value){
        this.firstLine = value;
        invalidate();
    }

    public void setValue(float value,boolean fahrenheit){
        // Rounds to one decimal through tenths: for example, 23.456 gives round(234.56) = 235, so
        // 23.5.
        this.celsius = Math.round(value*10f)/10f;
        // The chosen unit goes on the large first line and the other on the small second line. The
        // float is appended as text, so 25.0 shows as 25.0ºC.
        if(fahrenheit){
            this.firstLine = CalcFahr(celsius)+Fahr;
            this.secondLine = celsius+Cals;}
        else{
            this.firstLine = celsius+Cals;
            this.secondLine = CalcFahr(celsius)+Fahr;}
        invalidate();
    }

    /**
     * Converts with F = C*1.8+32 and rounds to tenths; for example, 25.5 gives 45.9 + 32 = 77.9.
     */
    private String CalcFahr(float value){ return ""+(Math.round((float)(value*1.8+32)*10f)/10f) ;}
}
