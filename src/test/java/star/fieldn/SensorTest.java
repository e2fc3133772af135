/*
 * Tests how SensorHandler fuses accelerometer, magnetic-field and gyroscope readings into
 * fusedOrientation, and how that orientation becomes glRotatef calls in the visualizer activity
 * and in the wallpaper engine. setUp registers shadow sensors and clears the static radio and
 * GLActivity state, since the activity keeps its visualizers and renderers in static fields.
 * Events built with SensorEventBuilder go either straight to a handler or through the shadow
 * SensorManager to registered listeners only. StandInGL records GL calls, and the tests read the
 * rotation angles from the recorded arguments.
 */
package star.fieldn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import star.fieldn.host.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager packages = app.getPackageManager();
	private SensorManager sensors;

	@Before
	public void setUp() {
		SettingsHandlerGJ.enableGyroscope = false;
		SettingsHandlerGJ.radioOn = false;
		MainActivity.musicHandlerRadio = null;
		MainActivity.pressedPauseOnPaid = true;
		GLActivity.galaxyFlightVisualizer = GLActivity.nebulaFlightVisualizer = null;
		GLActivity.galaxyFlightRenderer = GLActivity.nebulaFlightRenderer = null;
		// The fusion test shows SensorHandler consults this feature, so it is on by default and
		// switched off where needed.
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD})
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
	}

	/**
	 * Timestamps are in nanoseconds; gyroscope integration uses the gap between two events.
	 */
	private SensorEvent event(int type, long timestamp, float... values) {
		return SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)).setValues(values)
				.setTimestamp(timestamp).build();
	}

	/** The device lying flat, its top edge pointing `heading` radians east of north. */
	private void heading(SensorHandler handler, double heading) {
		// Gravity lies along +z only, so the device is level. The horizontal field, of length 20,
		// is rotated by heading with a fixed downward part, so the azimuth comes out as heading:
		// 0.5 gives 0.5.
		handler.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 0, 9.81f));
		handler.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 0, (float) (-20 * Math.sin(heading)), (float) (20 * Math.cos(heading)), -40));
	}

	/** The device's top edge raised by `angle` radians (a pitch of -angle), as the host's sensors report it. */
	void tilt(double angle) {
		// Gravity is split between y and z: for 0.3, y = 9.81 sin 0.3 ≈ 2.90 and z = 9.81 cos 0.3
		// ≈ 9.37. The field points north, so only pitch changes.
		shadowOf(sensors).sendSensorEventToListeners(event(Sensor.TYPE_ACCELEROMETER, 0, 0, (float) (9.81 * Math.sin(angle)), (float) (9.81 * Math.cos(angle))));
		shadowOf(sensors).sendSensorEventToListeners(event(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 20, -40));
	}

	/** The arguments of the glRotatef calls made to gl, one call after another. */
	private static float[] rotations(GL10 gl) {
		// Each glRotatef call adds four values (angle, x, y, z), so index 0 is the first call's
		// angle.
		Object[] args = StandInGL.of(gl).calls().stream().filter(c -> c.method().equals("glRotatef"))
				.flatMap(c -> Arrays.stream(c.args())).toArray();
		float[] values = new float[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = (Float) args[i];
		return values;
	}

	/** The angle of a frame's first turn (about the screen x axis), or null when it is not turned. */
	static Float turn(GL10 gl, Runnable drawFrame) {
		// Clears recorded calls so only this frame's rotations are read.
		StandInGL.of(gl).clear();
		drawFrame.run();
		float[] rotations = rotations(gl);
		return rotations.length == 0 ? null : rotations[0];
	}

	private static void assertOrientation(SensorHandler handler, double... expected) {
		for (int i = 0; i < 3; i++)
			assertEquals(expected[i], handler.fusedOrientation[i], 1e-4);
	}

	@Test
	public void gyroscopeSettingTurnsTheVisualizerAndWallpaperView() {
		SharedPreferences prefs = app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		ActivityController<GLActivity> screen = Robolectric.buildActivity(GLActivity.class).setup();
		assertTrue(shadowOf(sensors).getListeners().isEmpty()); // setting off
		screen.pause();
		prefs.edit().putBoolean(SettingsHandlerGJ.PREFERENCE_gyroscope, true).commit();
		screen.resume();
		assertTrue(WallpaperTest.listening(sensors));
		assertTrue(shadowOf(sensors).hasListener(GLActivity.galaxyFlightVisualizer.getSensorHandler()));

		GL10 gl = StandInGL.create();
		AstralRenderer renderer = GLActivity.galaxyFlightRenderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 1080, 1920);
		// Before any tilt there is no orientation, so no rotation is drawn.
		assertNull(turn(gl, () -> renderer.onDrawFrame(gl)));
		tilt(0.3);
		float turned = turn(gl, () -> renderer.onDrawFrame(gl));
		// The raised edge gives pitch -0.3, and 36 per radian turns it into -10.8 degrees about
		// screen x.
		assertEquals(-0.3 * 36, turned, 1e-3);
		tilt(0.6);
		// The angle must move by more than 0.1 on a new tilt, so every reading is used, not just
		// the first.
		assertNotEquals(turned, turn(gl, () -> renderer.onDrawFrame(gl)), 0.1f);
		screen.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		screen.resume();
		screen.destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		GL10 wallGl = StandInGL.create();
		engine.renderer.onSurfaceCreated(wallGl, null);
		engine.renderer.onSurfaceChanged(wallGl, 1080, 1920);
		tilt(0.3);
		assertEquals(-0.3 * 36, turn(wallGl, () -> engine.renderer.onDrawFrame(wallGl)), 1e-3);
		// Visibility off and on drops the stored orientation, so the next frame is not turned
		// until new readings come; listeners are registered again.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNull(turn(wallGl, () -> engine.renderer.onDrawFrame(wallGl))); // no stale tilt after a pause
		assertTrue(WallpaperTest.listening(sensors));
		engine.onDestroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void fusionTakesAccMagOrientationIntegratesGyroscopeAndPullsTheShorterWay() {
		// Without the gyroscope feature each acc/mag orientation replaces the last one outright.
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, false);
		SensorHandler plain = new SensorHandler(packages, sensors);
		heading(plain, 0.5);
		assertOrientation(plain, 0.5, 0, 0);
		heading(plain, 0.7); // without a gyroscope: taken as it is
		assertOrientation(plain, 0.7, 0, 0);
		// Zero gravity gives no rotation matrix, so the previous orientation is kept.
		plain.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 0, 0)); // free fall: no orientation
		assertOrientation(plain, 0.7, 0, 0);

		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
		SensorHandler fused = new SensorHandler(packages, sensors);
		// A rate of 1 rad/s about z: the next event 0.1 s later adds 0.1 rad, turning azimuth to
		// -0.1.
		fused.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_000_000_000L, 0, 0, 1));
		assertNull(fused.fusedOrientation); // the first rate only starts the clock
		fused.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_100_000_000L, 0, 0, 1));
		assertOrientation(fused, -0.1, 0, 0); // from level facing north, turned left
		fused.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_200_000_000L, 1, 0, 0));
		assertOrientation(fused, -0.1, -0.1, 0); // top edge up, about the device's own x axis
		heading(fused, 0);
		// One acc/mag reading pulls 2% of the way: -0.1 + 0.02 × (0 − (−0.1)) = -0.098, the same
		// for pitch.
		assertOrientation(fused, -0.098, -0.098, 0); // pulled 2% towards level north

		SensorHandler wrap = new SensorHandler(packages, sensors);
		heading(wrap, 3.14);
		heading(wrap, -3.0); // 0.143 rad the short way, across 180 degrees
		// The direct gap from 3.14 to -3.0 is -6.14, longer than π, so the pull uses 2π − 6.14 ≈
		// 0.143. 3.14 + 0.02 × 0.143 passes π and is wrapped back by −2π.
		assertOrientation(wrap, 3.14 + 0.02 * (2 * Math.PI - 6.14) - 2 * Math.PI, 0, 0);
	}

	@Test
	public void rotationTurnsByPitchAndSideTiltPerScreenRotationLeavingHeadingOut() {
		SensorHandler handler = new SensorHandler(packages, sensors);
		// The side tilt is the roll seen through the pitch: asin(sin 0.1 × cos 0.2) ≈ 0.0980.
		float pitch = 0.2f, roll = 0.1f, side = (float) Math.asin(Math.sin(roll) * Math.cos(pitch));
		int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
		// Each quarter turn of the screen swaps the two angles and negates one of them.
		float[][] turns = {{pitch, -side}, {-side, -pitch}, {-pitch, side}, {side, pitch}}; // screen x, screen y
		for (int i = 0; i < 4; i++) {
			for (float heading : new float[] {0, 2}) {
				GL10 gl = StandInGL.create();
				// Heading 0 and heading 2 must give the same two calls, so azimuth never turns the
				// view; 10 is added to the first angle and 36 scales both.
				handler.handleGyroscopeRotation(gl, rotations[i], 10, 36, new float[] {heading, pitch, roll});
				assertEquals(2, StandInGL.of(gl).calls().size());
				assertArrayEquals(new float[] {10 + turns[i][0] * 36, 1, 0, 0, turns[i][1] * 36, 0, 1, 0}, rotations(gl), 1e-4f);
			}
		}
		GL10 gl = StandInGL.create();
		// A null orientation draws no rotation at all.
		handler.handleGyroscopeRotation(gl, Surface.ROTATION_0, 10, 36, null);
		assertTrue(StandInGL.of(gl).calls().isEmpty());
	}
}
