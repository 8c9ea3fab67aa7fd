/*
 * Checks Termostat under Robolectric by feeding it ambient-temperature sensor events or battery
 * broadcasts, then reading back what its content view draws. startWithSensor must run before read,
 * because it creates the sensor that read's events name and registers it before setup. Tests that
 * skip it leave Termostat with only battery broadcasts. drawn renders the view into a fresh canvas
 * and lists the bitmaps drawn, followed by each text line, so tests match the dial name and the
 * two temperature lines at the end.
 */
package us.wellevia.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TermostatTest {
	/**
	 * Set by startWithSensor and reused by read, so each event names the same sensor that
	 * Termostat was started with.
	 */
	Sensor sensor;

	ActivityController<Termostat> startWithSensor() {
		sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
		// The sensor is added before setup(), so it is present when Termostat starts.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		return Robolectric.buildActivity(Termostat.class).setup();
	}

	void read(Termostat termostat, float celsius) {
		// Only values[0] is given, in degrees Celsius.
		shadowOf((SensorManager) termostat.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {celsius}).setTimestamp(1).build());
	}

	/** What the thermometer view draws: its bitmaps, then each text line. */
	static String drawn(Termostat termostat) {
		View view = ((ViewGroup) termostat.findViewById(android.R.id.content)).getChildAt(0);
		// The canvas matches the laid-out view's size; ShadowCanvas records each draw call, so
		// visualize names every bitmap drawn, such as drawable/normal.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		StringBuilder text = new StringBuilder(ShadowCanvas.visualize(canvas));
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			text.append("\ntext ").append(shadowOf(canvas).getDrawnTextEvent(i).text);
		return text.toString();
	}

	static void assertDial(String dial, String drawn) {
		// The trailing space stops a prefix match, so "normal" does not pass on
		// drawable/normalnogloss.
		assertTrue(drawn, drawn.contains("drawable/woodbackground "));
		assertTrue(drawn, drawn.contains("drawable/" + dial + " "));
	}

	@Test
	public void sensorReadingIsShownInCelsiusAndFahrenheitAfterCalibrating() {
		Termostat termostat = startWithSensor().get();
		ProgressDialog calibrating = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Calibrating...", shadowOf(calibrating).getMessage().toString());
		// The calibrating dialog must be gone after five seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(calibrating.isShowing());

		read(termostat, 23.46f);
		String drawn = drawn(termostat);
		assertDial("normal", drawn);
		// 23.46 shows as 23.5ºC, and 23.5×1.8+32 = 74.3, whereas the unrounded 74.228 would show
		// 74.2, so Fahrenheit follows the one-decimal Celsius.
		assertTrue(drawn, drawn.endsWith("text 23.5ºC\ntext 74.3ºF"));
	}

	@Test
	public void theDialFollowsTheBandOfTheReading() {
		Termostat termostat = startWithSensor().get();
		// The pairs straddle the band edges: the change from cold to normal lies between 10.9 and
		// 11, and the change from normal to hot lies between 25.9 and 26.
		float[] readings = {10.9f, 11f, 25.9f, 26f};
		String[] dials = {"cold", "normal", "normal", "hot"};
		for (int i = 0; i < readings.length; i++) {
			read(termostat, readings[i]);
			assertDial(dials[i], drawn(termostat));
		}
	}

	@Test
	public void withoutTheSensorTheBatteryTemperatureGivesTheEstimateUntilPause() {
		// No sensor is added here, so only battery broadcasts reach the reading.
		ActivityController<Termostat> controller = Robolectric.buildActivity(Termostat.class).setup();
		Termostat termostat = controller.get();
		termostat.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", -100));
		shadowOf(Looper.getMainLooper()).idle();
		// A -100 extra must leave "." as the last drawn text line.
		assertTrue(drawn(termostat).endsWith("text ."));

		termostat.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 305));
		shadowOf(Looper.getMainLooper()).idle();
		// 305 must show as 25.5ºC, and 25.5×1.8+32 = 77.9ºF.
		assertTrue(drawn(termostat).endsWith("text 25.5ºC\ntext 77.9ºF"));

		// After pause, a 405 broadcast must leave the drawn lines unchanged.
		controller.pause();
		termostat.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 405));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawn(termostat).endsWith("text 25.5ºC\ntext 77.9ºF"));
	}

	@Test
	public void aTapSwapsTheMainLineBetweenCelsiusAndFahrenheit() {
		Termostat termostat = startWithSensor().get();
		read(termostat, 30f);
		View view = ((ViewGroup) termostat.findViewById(android.R.id.content)).getChildAt(0);
		view.performClick();
		// 30×1.8+32 = 86.0ºF; a tap puts Fahrenheit first, and a second tap restores Celsius
		// first.
		assertTrue(drawn(termostat).endsWith("text 86.0ºF\ntext 30.0ºC"));
		view.performClick();
		assertTrue(drawn(termostat).endsWith("text 30.0ºC\ntext 86.0ºF"));
	}

	@Test
	public void backWithNoAdReadyOrBeforeTheAdTimeClosesTheScreen() {
		Termostat termostat = startWithSensor().get();
		termostat.onBackPressed();
		assertTrue(termostat.isFinishing());

		// timi is static and shared by every test, so it is restored in finally even if an
		// assertion fails.
		long timi = Activity1.timi;
		Activity1.timi = Long.MAX_VALUE;
		try {
			termostat = startWithSensor().get();
			termostat.onBackPressed();
			assertTrue(termostat.isFinishing());
		} finally {
			Activity1.timi = timi;
		}
	}

	@Test
	public void pauseReleasesTheSensorListener() {
		ActivityController<Termostat> controller = startWithSensor();
		read(controller.get(), 20f);
		// The 30º event after pause must not replace the 20.0ºC and 68.0ºF lines.
		controller.pause();
		read(controller.get(), 30f);
		assertTrue(drawn(controller.get()).endsWith("text 20.0ºC\ntext 68.0ºF"));
	}
}
