/*
 * Shows a non-cancelable, untitled dialog with a promoted app's icon, where the install button or
 * the icon opens the store page for the package and the close button only dismisses it. showDialog
 * stores the activity, package and bitmap that the shared onClick later reads, so it must run
 * before any click.
 */
package us.wellevia.thermometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class MyAdvertising implements OnClickListener {
	private Dialog dialog;
	private String packageName;
	private Bitmap bitmap;
	private Activity activity;

	public void showDialog(Activity ac, String packageName, Bitmap bitmap) {
		activity = ac;
		this.packageName = packageName;
		this.bitmap = bitmap;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.myadvertising);
		ImageView close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		ImageView install = dialog.findViewById(R.id.install);
		install.setOnClickListener(this);
		ImageView icon = dialog.findViewById(R.id.icon);
		icon.setOnClickListener(this);
		icon.setImageBitmap(this.bitmap);
		dialog.show();
	}

	/**
	 * A failure to start the store activity is ignored, and the dialog is dismissed either way.
	 */
	@Override
	public void onClick(View arg0) {
		try{
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("market://details?id=" + packageName));
	    activity.startActivity(intent);
		}catch(Exception e){
			
		}
		dialog.dismiss();
	}

}
