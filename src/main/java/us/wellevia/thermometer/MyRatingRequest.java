package us.wellevia.thermometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks to rate the app. Rating opens the app's market page and stores "rating" = false, so
 * Activity1 does not ask again; the other answer only closes the dialog.
 */
public class MyRatingRequest {

	public void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
	    .setTitle("Rate Thermometer")
	    .setMessage("If you like the app, please rate it.")
	    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
	        	.edit().putBoolean("rating", false).commit();
	        	try{
	        		Intent intent = new Intent(Intent.ACTION_VIEW);
	        		intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
	        		activity.startActivity(intent);
	        	}catch(Exception e){
	        	}
	        }
	     })
	    .setNegativeButton("Later", null)
	    .show();
	}
}
