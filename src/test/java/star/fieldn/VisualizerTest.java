/*
 * Robolectric tests that drive MainActivity and GLActivity and check what they leave behind. The
 * visualizer buttons start GLActivity, whose GLSurfaceView must hold the renderer GLActivity keeps
 * in a static field. The screen's overlay must hide after a delay, reappear on touch, and the wake
 * lock and radio state must follow pause and resume. Each flight's renderer draws into a recording
 * StandInGL, so draw calls, bound textures, the frustum and the glTranslatef arguments can be
 * compared from frame to frame. GLActivity, MainActivity, MusicHandlerRadio and SettingsHandlerGJ
 * share static state across tests, which reset() clears before each one.
 */
package star.fieldn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import star.fieldn.host.StandInGL;

/** Opening the visualizer, its screen, and the scenes its renderers draw. */
@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {

	/**
	 * Robolectric's application for the running test; it supplies the shared preferences and the
	 * system-service shadows used below.
	 */
	private Application app;

	/**
	 * Static fields can keep their values from one test to the next in the same run, so each one a
	 * test depends on is set back here before every test.
	 */
	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Cleared so the assertions see the visualizer and renderer set by the activity under
		// test, not ones left by an earlier test.
		GLActivity.galaxyFlightVisualizer = GLActivity.nebulaFlightVisualizer = null;
		GLActivity.galaxyFlightRenderer = GLActivity.nebulaFlightRenderer = null;
		MainActivity.musicHandlerRadio = null;
		MusicHandlerRadio.state = 0;
		// These singleton fields are private, so they are nulled through reflection.
		setStatic(MusicHandlerRadio.class, "musicHandlerRadio");
		setStatic(MediaPlayerT.class, "mediaPlayerT");
		// The radio test turns both of these around (pressedPauseOnPaid false, radioOn true)
		// before it expects the radio to reach STARTED.
		MainActivity.pressedPauseOnPaid = true;
		SettingsHandlerGJ.radioOn = false;
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		// Code that asks the ConnectivityManager for the active network gets null.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Permission checks for RECORD_AUDIO then report it granted, with no request shown.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Nulls a static field, private or not; getDeclaredField finds only fields declared on c
	 * itself and throws NoSuchFieldException for a wrong name.
	 */
	private static void setStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Reads a field of o, private or not; pass null for o to read a static field.
	 */
	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * GLSurfaceView has no public getter for its renderer, so this reads the framework's private
	 * mRenderer, which setRenderer fills.
	 */
	private static GLSurfaceView.Renderer rendererOf(GLSurfaceView view) throws Exception {
		return (GLSurfaceView.Renderer) field(GLSurfaceView.class, view, "mRenderer");
	}

	/** The galaxy and nebula buttons open GLActivity, whose surface draws the chosen flight. */
	@Test
	public void visualizerButtonsOpenTheChosenFlight() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.vis_galaxy).performClick();
		// getNextStartedActivity removes the intent it returns, so the second click's intent is
		// the next one taken at the nebula step.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GLActivity.class.getName(), started.getComponent().getClassName());
		// Built from the started intent so GLActivity sees whatever extras the button put in it.
		GLActivity galaxy = Robolectric.buildActivity(GLActivity.class, started).setup().get();
		assertSame(GLActivity.galaxyFlightRenderer, rendererOf(galaxy.glSurfaceView));
		assertTrue(GLActivity.galaxyFlightVisualizer.inited);

		main.findViewById(R.id.vis_neb).performClick();
		started = shadowOf(main).getNextStartedActivity();
		GLActivity nebula = Robolectric.buildActivity(GLActivity.class, started).setup().get();
		assertSame(GLActivity.nebulaFlightRenderer, rendererOf(nebula.glSurfaceView));
		assertTrue(GLActivity.nebulaFlightVisualizer.inited);
	}

	/** A touch shows the overlay for five seconds, Settings opens the settings, the wake lock and a playing radio follow resume and pause. */
	@Test
	public void visualizerScreenOverlayWakeLockAndRadio() throws Exception {
		// Robolectric's media player rejects a data source it has no MediaInfo for; this one lasts
		// 100000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SettingsHandlerGJ.radioLink), new ShadowMediaPlayer.MediaInfo(100000, 0));
		SettingsHandlerGJ.radioOn = true;
		MainActivity.pressedPauseOnPaid = false;
		ActivityController<GLActivity> c = Robolectric.buildActivity(GLActivity.class).setup();
		GLActivity a = c.get();
		MainActivity.musicHandlerRadio = MusicHandlerRadio.getMusicHandlerRadio(a);
		// The latest wake lock is the one the activity took; it must be held while resumed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		View overlay = (View) field(GLActivity.class, a, "relativelayout");
		// Five seconds after start the overlay must already be gone.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(View.GONE, overlay.getVisibility());
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
		a.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// 4900 ms after the touch the overlay still shows and 5100 ms after it is gone, so the
		// touch restarted a timer of about five seconds.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, overlay.getVisibility());
		((Button) field(GLActivity.class, a, "settingsButton")).performClick();
		// The Settings button must start LiveWallpaperSettings.
		assertEquals(LiveWallpaperSettings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The radio reaches STARTED off the test thread, so the test waits for it before pausing.
		waitForRadio(MusicHandlerRadio.STARTED);
		c.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
		c.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(MusicHandlerRadio.STARTED, MusicHandlerRadio.state);
	}

	/**
	 * Polls up to 100 times, 50 ms apart, about five seconds of real time; the final assertion
	 * reports the last state if it never arrived.
	 */
	private static void waitForRadio(int state) throws InterruptedException {
		for (int i = 0; i < 100 && MusicHandlerRadio.state != state; i++)
			Thread.sleep(50);
		assertEquals(state, MusicHandlerRadio.state);
	}

	/** Both flights draw textured star clusters and background; speed 0 stands still, a faster speed moves. */
	@Test
	public void bothFlightsDrawTexturedScenesThatMoveOnlyAboveSpeedZero() throws Exception {
		// Mode 0 is MODE_PRIVATE; speed 0 makes the scene stand still, so two frames can be
		// compared exactly.
		app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().putString("speed", "0").putString("background", "0").commit();
		for (int flight : new int[] {SettingsHandlerGJ.GALAXY_FLIGHT, SettingsHandlerGJ.NEB_FLIGHT}) {
			SettingsHandlerGJ.flight = flight;
			GLActivity a = Robolectric.buildActivity(GLActivity.class).setup().get();
			GLSurfaceView.Renderer r = rendererOf(a.glSurfaceView);
			GL10 gl = StandInGL.create();
			StandInGL rec = StandInGL.of(gl);
			r.onSurfaceCreated(gl, null);
			// glGenTextures takes (n, textures, offset), so argument 1 is the array the names were
			// written into.
			int[] names = (int[]) rec.last("glGenTextures")[1];
			assertArrayEquals(names, ShapeCreaterGJ.textures);
			Set<Integer> loaded = new HashSet<>();
			for (int n : names) loaded.add(n);
			// 68 distinct names: every generated texture name is unique.
			assertEquals(68, loaded.size());
			// Portrait then landscape, so the frustum must match the last size, 1920 by 1080.
			r.onSurfaceChanged(gl, 1080, 1920);
			r.onSurfaceChanged(gl, 1920, 1080);
			// Cleared so the counts below cover one frame only.
			rec.clear();
			r.onDrawFrame(gl);
			assertTrue(rec.count("glDrawArrays") > 0); // star clusters
			assertTrue(rec.count("glDrawElements") > 0); // cloud spheres (and the nebula's distant galaxy)
			assertTrue(loaded.containsAll(rec.boundTextures()));
			assertTrue(rec.boundTextures().contains(ShapeCreaterGJ.textures[14]));
			// glFrustumf takes left, right, bottom, top, near, far; right / top gives the aspect,
			// here 1920 / 1080 ≈ 1.778.
			Object[] frustum = rec.calls().stream().filter(c -> c.method().equals("glFrustumf")).findFirst().get().args();
			assertEquals(1920 / 1080f, (Float) frustum[1] / (Float) frustum[3], 1e-3); // the landscape size holds
			List<String> first = translations(rec);
			rec.clear();
			r.onDrawFrame(gl);
			assertEquals(first, translations(rec)); // speed 0 stands still
			// Changed while the renderer runs; the next frame must move.
			app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().putString("speed", "1").commit();
			rec.clear();
			r.onDrawFrame(gl);
			assertNotEquals(first, translations(rec));
			// Set back to 0 so the next flight starts standing still.
			app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().putString("speed", "0").commit();
		}
	}

	/**
	 * Each glTranslatef call's arguments, in call order, as a string; Arrays.toString makes two
	 * frames comparable by content, since Object[] equals compares identity.
	 */
	private static List<String> translations(StandInGL rec) {
		List<String> out = new ArrayList<>();
		for (StandInGL.Call c : rec.calls())
			if (c.method().equals("glTranslatef")) out.add(Arrays.toString(c.args()));
		return out;
	}
}
