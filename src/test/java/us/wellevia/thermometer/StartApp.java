/*
 * Runs the app once under Robolectric for a person to watch; it asserts nothing. It starts
 * Activity1 against a local file server and prints the view tree of its screen and of any open
 * dialog. It then opens the thermometer screen, sends it a battery reading and prints what it
 * draws. The served folder and the port come from the system properties houseads and
 * houseads.port, which default to target/houseads and a free port.
 */
package us.wellevia.thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import houseads.HouseAdsServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric (README: "Start"), not a test: Activity1 from the launcher, with
 * the house-ads stand-in serving the folder named by -Dhouseads (on -Dhouseads.port), then the
 * thermometer screen that its button opens, given a battery reading as the phone would send. Prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HouseAdsServer server = new HouseAdsServer(new File(System.getProperty("houseads", "target/houseads")),
				Integer.getInteger("houseads.port", 0));
		Activity1 activity = Activity1Test.start(server);
		// Unlike Activity1Test, this does not make AsyncTask work run inline, so the sleep gives
		// background downloads two real seconds before idleFor delivers their results and runs
		// delayed work.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		System.out.println("Activity1:");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.findViewById(android.R.id.content), "  ");
		}

		activity.findViewById(R.id.imageView1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Termostat termostat = Robolectric.buildActivity(Termostat.class, intent).setup().get();
		// 305 is the same extra that TermostatTest expects to be drawn as 25.5ºC and 77.9ºF.
		termostat.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 305));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("Termostat draws:\n" + TermostatTest.drawn(termostat));
		server.stop();
	}

	private static void print(View view, String indent) {
		// Each view prints as one line: its class, its resource entry name if it has an id, the
		// ShadowBitmap description and size for a bitmap image, the text and checked state for a
		// compound button, and (hidden) when not visible.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
			id += ": " + ShadowBitmap.visualize(bitmap) + " " + bitmap.getWidth() + "x" + bitmap.getHeight();
		}
		String state = view instanceof CompoundButton ? " \"" + ((CompoundButton) view).getText() + "\" checked="
				+ ((CompoundButton) view).isChecked() : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + state
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Children are printed two spaces deeper, so the output indents like the layout.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
