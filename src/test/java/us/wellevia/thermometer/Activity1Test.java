/*
 * Drives Activity1 under Robolectric against a local HTTP server that serves the files each test
 * writes into its temporary folder. It checks the window flags, the buttons, the glossy
 * preference, the rating prompt, back handling, the house-ad bar and the promo dialog. Each test
 * writes its files with serve or serveList before calling start. start points Activity1's static
 * URL and the instance's URLTXT and URLIMAGE at that server, then runs setup and idles the main
 * looper. Preferences and static fields persist across repeated start calls within one test, so
 * later starts see earlier writes.
 */
package us.wellevia.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import houseads.HouseAdsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test {
	/**
	 * JUnit creates and deletes this folder for each test, so no served file carries over from one
	 * test to the next.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	HouseAdsServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free loopback port, so every address must come from
		// server.url().
		server = new HouseAdsServer(folder.getRoot(), 0);
		// AsyncTask work runs at once on the caller; its results still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stop() {
		// Stopping with no delay frees the port before the next test builds its own server.
		server.stop();
	}

	/** Starts Activity1 as the launcher does, with its house-ad addresses on the stand-in server. */
	static Activity1 start(HouseAdsServer server) {
		// URL is static, so it is set before the controller is built; URLTXT and URLIMAGE belong
		// to the instance, so they are set on the built activity before setup() creates it.
		Activity1.URL = server.url("house.txt");
		ActivityController<Activity1> controller = Robolectric.buildActivity(Activity1.class);
		controller.get().URLTXT = server.url("makefunads.html");
		controller.get().URLIMAGE = server.url("makefunads.png");
		controller.setup();
		// Drains posted work, so the results of background tasks that ran inline, and any dialogs
		// they open, are in place before the test looks.
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts a file on the stand-in server: text, or the bytes of one of the app's PNG files. */
	void serve(String name, String text) throws Exception {
		// A text ending in .png is taken as a file name under the app's drawable folder, and that
		// file's bytes are copied; any other text is written as UTF-8, so serve("house.txt", json)
		// writes the JSON itself.
		byte[] data = text.endsWith(".png") ? Files.readAllBytes(Paths.get("src/main/res/drawable", text))
				: text.getBytes(StandardCharsets.UTF_8);
		Files.write(folder.getRoot().toPath().resolve(name), data);
	}

	SharedPreferences prefs() {
		// This is the package-named private preferences file that MyRatingRequest writes "rating"
		// to and that holds "glossy".
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	@Test
	public void startShowsTheLayoutFullScreenAndKeepsTheScreenOn() {
		Activity1 activity = start(server);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		for (int id : new int[] {R.id.checkBox1, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.ad1})
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
	}

	@Test
	public void glossyCheckBoxSavesThePreferenceThatPicksTheDials() {
		// The checkbox starts checked, so one click must save glossy as false.
		CheckBox glossy = start(server).findViewById(R.id.checkBox1);
		assertTrue(glossy.isChecked());
		glossy.performClick();
		assertFalse(prefs().getBoolean("glossy", true));
		// A second start must read the saved false back into the checkbox, and the screen it opens
		// must draw the normalnogloss dial.
		Activity1 activity = start(server);
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
		activity.findViewById(R.id.imageView1).performClick();
		// Robolectric records started activities without launching them, so Termostat is built
		// from the recorded intent.
		Termostat termostat = Robolectric.buildActivity(Termostat.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		TermostatTest.assertDial("normalnogloss", TermostatTest.drawn(termostat));
	}

	@Test
	public void thermometerButtonOpensTermostat() {
		Activity1 activity = start(server);
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(Termostat.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoButtonShowsTheThermometerDialog() {
		start(server).findViewById(R.id.imageView2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thermometer", shadowOf(dialog).getTitle().toString());
		// Positive only dismisses; idle() lets the dismissal run before isShowing is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsButtonOpensTheDeveloperPage() {
		Activity1 activity = start(server);
		activity.findViewById(R.id.imageView3).performClick();
		assertEquals("market://dev?id=ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void laterStartsAskForARatingUntilTheAppIsRated() {
		// With "one" set, the loop restarts Activity1 up to 40 times until a rating dialog
		// appears, keeping the last activity so its started intents can be checked.
		prefs().edit().putBoolean("one", true).commit();
		Activity1 activity = null;
		for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
			activity = start(server);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Later has a null listener, so it only closes the dialog: rating keeps its true default
		// and no market page is opened.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(prefs().getBoolean("rating", true));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The same dialog is shown again to press Rate, which commits rating=false and opens the
		// market page for the app's package id.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prefs().getBoolean("rating", true));
		assertEquals("market://details?id=us.wellevia.thermometer",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Clears the latest-dialog record, so the check below sees only dialogs from the 20 new
		// starts, none of which may ask again now that rating is false.
		ShadowAlertDialog.reset();
		for (int i = 0; i < 20; i++)
			start(server);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backWithNoAdReadyOrBeforeTheAdTimeClosesTheScreen() {
		Activity1 activity = start(server);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// timi is static and shared by every test in the JVM, so the old value is saved and
		// restored in finally, whatever the assertion does.
		long timi = Activity1.timi;
		Activity1.timi = Long.MAX_VALUE;
		try {
			activity = start(server);
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
		} finally {
			Activity1.timi = timi;
		}
	}

	/** The house-ad list: pack1..pack4 and image1..image4, with image1 given as first. */
	void serveList(String pack1) throws Exception {
		// pack1 is written as given, so a test can blank it; pack2..pack4 become
		// com.example.app2..4, and each imageN points to iconN.png, which is served with the bytes
		// of install.png.
		StringBuilder json = new StringBuilder("{\"pack1\":\"" + pack1 + "\"");
		for (int i = 1; i <= 4; i++) {
			// pack1 is already in the opening text, so only the later packs are appended.
			if (i > 1)
				json.append(",\"pack" + i + "\":\"com.example.app" + i + "\"");
			json.append(",\"image" + i + "\":\"" + server.url("icon" + i + ".png") + "\"");
			serve("icon" + i + ".png", "install.png");
		}
		serve("house.txt", json + "}");
	}

	String clickAd(Activity1 activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** The width of the bitmap an ImageView shows: 64 for a bundled icon, 200 for the served PNG. */
	static int shownWidth(View imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void houseAdBarShowsBundledIconsThenSwapsToTheDownloadedList() throws Exception {
		serveList("com.example.app1");
		Activity1 activity = start(server);
		// Before the list arrives, the bar shows bundled 64-pixel icons that link to bundled
		// package ids.
		assertEquals(64, shownWidth(activity.findViewById(R.id.ad1)));
		assertEquals("market://details?id=us.exampledev.fakecallfromhotgirl", clickAd(activity, R.id.ad1));
		assertEquals("market://details?id=us.exampledev.voicechanger", clickAd(activity, R.id.ad4));

		// Advancing six seconds of looper time lets delayed work run; after it, slot 1 shows the
		// 200-pixel served PNG, and the slots link to pack1 and pack4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(200, shownWidth(activity.findViewById(R.id.ad1)));
		assertEquals("market://details?id=com.example.app1", clickAd(activity, R.id.ad1));
		assertEquals("market://details?id=com.example.app4", clickAd(activity, R.id.ad4));
	}

	@Test
	public void anEmptyFieldInTheListKeepsTheBundledBar() throws Exception {
		// With an empty pack1, the bundled icon and link must remain even after the six seconds.
		serveList("");
		Activity1 activity = start(server);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(64, shownWidth(activity.findViewById(R.id.ad1)));
		assertEquals("market://details?id=us.exampledev.fakecallfromhotgirl", clickAd(activity, R.id.ad1));
	}

	@Test
	public void firstStartShowsThePromoOfAnAppNotInstalled() throws Exception {
		// The promo text carries key= followed by a package id; the image is install.png, so the
		// dialog's 200-pixel icon width shows that the served image is used.
		serve("makefunads.html", "key=com.example.promo more");
		serve("makefunads.png", "install.png");
		Activity1 activity = start(server);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(200, shownWidth(dialog.findViewById(R.id.icon)));
		// Close must dismiss without starting anything; install must dismiss and open the market
		// page for the key's package.
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		dialog.show();
		dialog.findViewById(R.id.install).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.example.promo", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noPromoForAnInstalledAppOrAnUnreadableText() throws Exception {
		serve("makefunads.png", "install.png");
		serve("makefunads.html", "key=com.example.promo more");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.promo";
		// With the promo package registered as installed, no dialog may appear even though the
		// text is readable.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		start(server);
		assertNull(ShadowDialog.getLatestDialog());

		// Then, with "one" false, a text with no key= must also leave the latest-dialog record
		// null.
		prefs().edit().putBoolean("one", false).commit();
		serve("makefunads.html", "no key here");
		start(server);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
