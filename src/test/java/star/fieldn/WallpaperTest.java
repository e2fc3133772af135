/*
 * Tests the live wallpaper and the GLThread that draws it, with real threads and Robolectric
 * shadows. MyWallpaperService's engine must hold a WallpaperProxy renderer that draws whichever
 * scene SettingsHandlerGJ.flight names at each frame, register one sensor listener while visible
 * and stop drawing while hidden. GLThread is driven through an EglHelper subclass that counts its
 * calls and hands out StandInGL recorders, so it runs without EGL; a Counting renderer records
 * frame times. The tests then check frame pacing by sleepTime, drawing on request only, and
 * releasing and rebuilding EGL on pause, surface loss, context loss and exit. Because the GL
 * thread runs on its own, checks poll with await or sleep.
 */
package star.fieldn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import star.fieldn.host.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set in setUp; listening() and the emptiness checks read its shadow's listener list.
	 */
	private SensorManager sensors;

	/** The EGL part of a GL thread without EGL: counts its calls and hands out stand-in GLs. */
	static class Egl extends GLThread.EglHelper {
		/**
		 * Atomic because the GL thread increments these while the test thread reads them.
		 */
		final AtomicInteger starts = new AtomicInteger(), surfaces = new AtomicInteger(),
				swaps = new AtomicInteger(), released = new AtomicInteger(), finishes = new AtomicInteger();
		/**
		 * Volatile so the GL thread sees a flip made on the test thread; while true, swap()
		 * reports failure, which the thread must treat as a lost context.
		 */
		volatile boolean loseContext;

		@Override void start() { starts.incrementAndGet(); }
		/**
		 * Each new surface gets its own recorder.
		 */
		@Override GL10 createSurface(SurfaceHolder holder) { surfaces.incrementAndGet(); return StandInGL.create(); }
		@Override boolean swap() { swaps.incrementAndGet(); return !loseContext; }
		@Override void destroySurface() { released.incrementAndGet(); }
		@Override void finish() { finishes.incrementAndGet(); }
	}

	static class Counting implements GLWallpaperService.Renderer {
		final AtomicInteger created = new AtomicInteger(), changed = new AtomicInteger();
		/**
		 * Copy-on-write so the test can read the times while the GL thread appends them.
		 */
		final List<Long> frames = new CopyOnWriteArrayList<>();

		@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) { created.incrementAndGet(); }
		@Override public void onSurfaceChanged(GL10 gl, int w, int h) { changed.incrementAndGet(); }
		@Override public void onDrawFrame(GL10 gl) { frames.add(System.nanoTime()); }
	}

	@Before
	public void setUp() {
		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
		SettingsHandlerGJ.enableGyroscope = false;
		SettingsHandlerGJ.radioOn = false;
		SettingsHandlerGJ.channel = 18;
		// sleepTime is the pause between frames in milliseconds, as the pacing test's 38 ms bound
		// for 40 shows.
		GLThread.sleepTime = 20;
		MainActivity.musicHandlerRadio = null;
		MainActivity.pressedPauseOnPaid = true;
		// The gyroscope feature is reported and the three sensors are added so getDefaultSensor
		// returns them.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD})
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
	}

	/**
	 * Checks the condition first and returns at once if it holds; otherwise polls every 5 ms and
	 * fails with "timed out" after about 3 seconds.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 3000; !condition.getAsBoolean(); Thread.sleep(5))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** Whether one listener listens to the gyroscope, accelerometer and magnetic field. */
	static boolean listening(SensorManager sensors) {
		// True only when exactly one listener is registered and it is registered for all three
		// sensor types.
		List<SensorEventListener> listeners = shadowOf(sensors).getListeners();
		return listeners.size() == 1 && IntStream.of(Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
				.allMatch(type -> shadowOf(sensors).hasListener(listeners.get(0), sensors.getDefaultSensor(type)));
	}

	/** What one frame drew. */
	private static StandInGL frame(GLWallpaperService.Renderer renderer, GL10 gl) {
		// Clears gl's recorder first, so the returned recorder holds the calls of this frame only.
		StandInGL.of(gl).clear();
		renderer.onDrawFrame(gl);
		return StandInGL.of(gl);
	}

	@Test
	public void liveWallpaperDrawsTheChosenSceneAndFollowsVisibilitySettingsAndDestroy() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
		// Written before the engine is made; the engine must read them, as channel 5 shows.
		prefs.edit().putString(SettingsHandlerGJ.PREFERENCE_channel, "5").putBoolean(SettingsHandlerGJ.PREFERENCE_gyroscope, true).commit();
		MainActivity.pressedPauseOnPaid = false;
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		assertEquals(5, SettingsHandlerGJ.channel);
		assertTrue(engine.renderer instanceof WallpaperProxy);

		GL10 gl = StandInGL.create();
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		engine.renderer.onSurfaceCreated(gl, null);
		engine.renderer.onSurfaceChanged(gl, 1080, 1920);
		StandInGL galaxy = frame(engine.renderer, gl);
		assertTrue(galaxy.count("glDrawArrays") > 0);
		assertEquals(0, galaxy.count("glDrawElements")); // the galaxy draws star sprites only
		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
		// Switching flight on the same renderer changes the next frame: one mesh for the nebula,
		// none again for the galaxy.
		assertEquals(1, frame(engine.renderer, gl).count("glDrawElements")); // the nebula's mesh
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		assertEquals(0, frame(engine.renderer, gl).count("glDrawElements"));

		// the engine's own thread has no EGL here: the same engine drives one with the EGL seam
		GLThread own = engine.glThread;
		Egl egl = new Egl();
		engine.glThread = new GLThread(engine.renderer, egl);
		engine.glThread.start();
		try {
			engine.onSurfaceCreated(engine.getSurfaceHolder());
			engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
			// Two swaps mean at least two frames were drawn.
			await(() -> egl.swaps.get() >= 2);
			assertTrue(listening(sensors));
			engine.onVisibilityChanged(false);
			int shown = egl.swaps.get();
			assertTrue(shadowOf(sensors).getListeners().isEmpty());
			// 100 ms with no new swap shows drawing stopped while hidden.
			Thread.sleep(100);
			assertEquals(shown, egl.swaps.get());
			engine.onVisibilityChanged(true);
			await(() -> egl.swaps.get() > shown);
			assertTrue(listening(sensors));

			// Speed 1 must show up in SettingsHandlerGJ.speed and as a 50 ms sleepTime.
			prefs.edit().putString(SettingsHandlerGJ.PREFERENCE_SPEED, "1").commit();
			assertEquals(1, SettingsHandlerGJ.speed);
			assertEquals(50, GLThread.sleepTime);

			// Destroy must stop the thread and drop the sensor listener.
			engine.onDestroy();
			assertFalse(engine.glThread.isAlive());
			assertTrue(shadowOf(sensors).getListeners().isEmpty());
		} finally {
			// Both threads are stopped even when an assertion fails, so none outlives the test.
			own.requestExitAndWait();
			engine.glThread.requestExitAndWait();
		}
	}

	private static GLThread thread(Counting renderer, Egl egl) {
		GLThread thread = new GLThread(renderer, egl);
		// Given a surface before start but no size, so no frame may be drawn until onWindowResize.
		thread.surfaceCreated(null);
		thread.start();
		return thread;
	}

	@Test
	public void glThreadDrawsOnceSizedContinuouslyPacedBySleepTimeOrOnlyOnRequest() throws Exception {
		GLThread.sleepTime = 40;
		Counting renderer = new Counting();
		GLThread thread = thread(renderer, new Egl());
		try {
			Thread.sleep(50);
			assertEquals(0, renderer.frames.size()); // no size yet
			thread.onWindowResize(64, 48);
			await(() -> renderer.frames.size() >= 4);
			for (int i = 1; i < 4; i++)
				assertTrue(renderer.frames.get(i) - renderer.frames.get(i - 1) >= 38_000_000L);

			thread.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// 60 ms lets a frame already under way finish before the count is taken.
			Thread.sleep(60);
			int drawn = renderer.frames.size();
			Thread.sleep(100);
			assertEquals(drawn, renderer.frames.size());
			thread.requestRender();
			await(() -> renderer.frames.size() > drawn);
			Thread.sleep(100);
			// One request gives exactly one more frame.
			assertEquals(drawn + 1, renderer.frames.size());
		} finally {
			thread.requestExitAndWait();
		}
	}

	@Test
	public void glThreadReleasesEglOnPauseSurfaceLossContextLossAndExit() throws Exception {
		// A short sleep so frames come quickly.
		GLThread.sleepTime = 5;
		Counting renderer = new Counting();
		Egl egl = new Egl();
		GLThread thread = thread(renderer, egl);
		thread.onWindowResize(64, 48);
		await(() -> renderer.frames.size() >= 2);
		thread.onPause(); // returns with the surface and context released
		int drawn = renderer.frames.size();
		// onPause has returned, so the surface release and EGL finish are already counted.
		assertEquals(1, egl.released.get());
		assertEquals(1, egl.finishes.get());
		Thread.sleep(50);
		assertEquals(drawn, renderer.frames.size());
		thread.onResume();
		await(() -> renderer.frames.size() > drawn);
		// Resume starts EGL again, and the renderer gets created and changed once more for the new
		// context.
		assertEquals(2, egl.starts.get());
		assertEquals(2, renderer.created.get());
		assertEquals(2, renderer.changed.get());

		thread.surfaceDestroyed(); // a lost surface keeps the context
		// The surface release count rises, but created stays 2 because the context is kept.
		assertEquals(2, egl.released.get());
		thread.surfaceCreated(null);
		// Three surfaces: the first, the one after resume and the one after recreation.
		await(() -> egl.surfaces.get() == 3);
		assertEquals(2, renderer.created.get());

		egl.loseContext = true; // a lost context starts over
		await(() -> renderer.created.get() >= 3);
		egl.loseContext = false;

		thread.requestExitAndWait();
		assertFalse(thread.isAlive());
		// Every EGL start is matched by a finish once the thread has exited.
		assertEquals(egl.starts.get(), egl.finishes.get());
	}
}
