/*
 * Exercises the cast flow under Robolectric, from the main screen's route button through the cast
 * screen to the presentation service and back out. The main screen's chooser picks a published TV
 * device and starts CastRemoteDisplayActivity with it. That screen in turn starts
 * PresentationService, which the tests create themselves from the queued intent. Static state in
 * MusicHandlerRadio, MediaPlayerT, FirstScreenPresentation, MainActivity and SettingsHandlerGJ is
 * reset before each test so no test sees what an earlier one left. openCast must run before
 * startSession, because startSession consumes the service intent the cast screen queued. Radio
 * playback advances off the test thread, so awaitPlaying polls the shared state.
 */
package star.fieldn;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.opengles.GL10;

import star.fieldn.host.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
	/**
	 * One application instance per test; shadows on it control permissions, started services and
	 * system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Display id returned by addDisplay, kept so the last test can remove that display and make a
	 * session fail.
	 */
	private int display;

	@Before
	public void reset() throws Exception {
		// For both classes, every static field whose type is the class itself is nulled, so the
		// next getter builds a fresh instance; f.set(null, null) assumes those fields are static.
		for (Class<?> c : new Class<?>[] {MusicHandlerRadio.class, MediaPlayerT.class}) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) if (f.getType() == c) {f.setAccessible(true); f.set(null, null);}
		}
		// Cleared so the presentation asserts below only see views and renderers created in this
		// test.
		FirstScreenPresentation.glSurfaceView = null;
		FirstScreenPresentation.renderer = FirstScreenPresentation.renderer2 = null;
		FirstScreenPresentation.currentTVisual = FirstScreenPresentation.currentTVisual2 = null;
		// Back to NOT_CREATED so awaitPlaying and assertEnded read this test's radio progress.
		MusicHandlerRadio.state = MusicHandlerRadio.NOT_CREATED;
		MainActivity.pressedPauseOnPaid = false;
		// The default flight is the galaxy one, so the first cast surface draws with renderer;
		// chosenRouteCastsFlightUntilBack then switches to the nebula flight and expects
		// renderer2.
		SettingsHandlerGJ.radioOn = true;
		SettingsHandlerGJ.flight = SettingsHandlerGJ.GALAXY_FLIGHT;
		// No active network, so any code that checks connectivity treats the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Registers the radio link with a 100000 ms duration and no preparation delay, so the
		// shadow media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SettingsHandlerGJ.radioLink), new ShadowMediaPlayer.MediaInfo(100000, 0));
		// Granted up front so the cast screen starts its session without stopping to ask; the
		// permission test below denies it again.
		shadowOf(app).grantPermissions(RECORD_AUDIO);
		// Adds a second display of 1920 by 1080 dp for the presentation to show on.
		display = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
		// Publishes a device with id "id" and name "TV"; openCast asserts both the listed name and
		// the id passed on.
		CastDevice.publish(app, new CastDevice("id", "TV"), "YOUR_CAST_APP_ID");
	}

	@After
	public void stop() {
		// Stops any cast session still running so it cannot carry into the next test.
		CastRemoteDisplayLocalService.stopService();
	}

	/** Clicks the route button in the activity's action bar and returns the chooser it shows. */
	private static AlertDialog routeChooser(Activity activity) {
		// FIND_VIEWS_WITH_TEXT matches visible text case-insensitively; if nothing matches, get(0)
		// throws and the test fails there.
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, "Cast", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// The click posts the dialog's showing to the main looper, so it is idled before reading
		// the latest dialog.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks the TV from the main screen's route button and opens the cast screen it starts. */
	private CastRemoteDisplayActivity openCast() {
		var main = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog chooser = routeChooser(main.get());
		// The chooser must list exactly the one published device.
		assertArrayEquals(new CharSequence[] {"TV"}, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(0);
		// Selecting the route makes the main screen start the cast screen, carrying the chosen
		// device as an extra.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("id", ((CastDevice) intent.getParcelableExtra(MainActivity.INTENT_EXTRA_CAST_DEVICE)).getDeviceId());
		// The main screen is paused and stopped as real navigation would do before the cast screen
		// is built from the same intent.
		main.pause().stop();
		return Robolectric.buildActivity(CastRemoteDisplayActivity.class, intent).setup().get();
	}

	/** Plays the host: creates the service the cast screen started and delivers its start. */
	private PresentationService startSession() {
		// Takes the next service the application started and requires it to be
		// PresentationService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(PresentationService.class.getName(), intent.getComponent().getClassName());
		// create then startCommand(0, 0) delivers onStartCommand with no flags and start id 0, as
		// the system would after starting the service.
		return Robolectric.buildService(PresentationService.class, intent).create().startCommand(0, 0).get();
	}

	private static void awaitPlaying() throws InterruptedException {
		// Polls for up to 5000 ms in 20 ms steps; the assert after the loop reports the last state
		// if STARTED never came.
		long end = System.currentTimeMillis() + 5000;
		while (MusicHandlerRadio.state != MusicHandlerRadio.STARTED && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(MusicHandlerRadio.STARTED, MusicHandlerRadio.state);
	}

	private static Object rendererOf(GLSurfaceView view) {
		// GLSurfaceView keeps the renderer passed to setRenderer in the private field mRenderer,
		// read here to see which renderer a surface draws with.
		return ReflectionHelpers.getField(view, "mRenderer");
	}

	/** The radio paused, the session and its presentation ended, the screen closed. */
	private static void assertEnded(Activity cast, PresentationService service) {
		assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
		// Checks the player itself, not only the state flag, so a flag set without pausing still
		// fails.
		assertFalse(MainActivity.musicHandlerRadio.mediaPlayer.isPlaying());
		assertNull(CastRemoteDisplayLocalService.getInstance());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The presentation's surface must be detached, meaning the presentation was dismissed.
		assertFalse(FirstScreenPresentation.glSurfaceView.isAttachedToWindow());
		assertTrue(cast.isFinishing());
	}

	/** The chosen route casts the current flight, follows settings, and Back ends it. */
	@Test
	public void chosenRouteCastsFlightUntilBack() throws Exception {
		CastRemoteDisplayActivity cast = openCast();
		assertNotNull(cast.getActionBar());
		// button4 on the cast screen opens the wallpaper settings screen.
		cast.findViewById(R.id.button4).performClick();
		assertEquals(LiveWallpaperSettings.class.getName(), shadowOf(cast).getNextStartedActivity().getComponent().getClassName());

		PresentationService service = startSession();
		GLSurfaceView surface = FirstScreenPresentation.glSurfaceView;
		assertTrue(surface.isAttachedToWindow());
		// The first surface draws with the galaxy flight's renderer.
		assertSame(FirstScreenPresentation.renderer, rendererOf(surface));

		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
		// Writing a preference notifies listeners; together with the flight changed just above,
		// the presentation rebuilds its view once the main looper runs.
		app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().putString(SettingsHandlerGJ.PREFERENCE_SPEED, "6").commit();
		ShadowLooper.idleMainLooper();
		// A new surface replaces the old one rather than swapping renderers on it, and the new one
		// draws with renderer2.
		assertNotSame(surface, FirstScreenPresentation.glSurfaceView);
		assertTrue(FirstScreenPresentation.glSurfaceView.isAttachedToWindow());
		assertSame(FirstScreenPresentation.renderer2, rendererOf(FirstScreenPresentation.glSurfaceView));

		// Back is pressed only once the radio plays, so assertEnded can check that playback
		// paused.
		awaitPlaying();
		cast.onBackPressed();
		assertEnded(cast, service);
	}

	/** On the cast screen, the presentation's view follows the tilt while the gyroscope setting is on. */
	@Test
	public void castViewTurnsWithGyroscopeSetting() throws Exception {
		SensorTest sensors = new SensorTest();
		// SensorTest's setup installs the sensors its tilt and turn helpers use.
		sensors.setUp();
		SharedPreferences prefs = app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
		// Stored before the cast screen opens so the presentation starts with the gyroscope on.
		prefs.edit().putBoolean(SettingsHandlerGJ.PREFERENCE_gyroscope, true).commit();
		openCast();
		startSession();
		GL10 gl = StandInGL.create();
		AstralRenderer renderer = FirstScreenPresentation.renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 1920, 1080);
		// A tilt of 0.3 should turn the view by -0.3 * 36 = -10.8 within 0.001.
		sensors.tilt(0.3);
		assertEquals(-0.3 * 36, SensorTest.turn(gl, () -> renderer.onDrawFrame(gl)), 1e-3);
		// Turning the setting off must take effect on the running presentation once the looper
		// delivers the preference change.
		prefs.edit().putBoolean(SettingsHandlerGJ.PREFERENCE_gyroscope, false).commit();
		ShadowLooper.idleMainLooper();
		sensors.tilt(0.3);
		// With the setting off, drawing a frame after the same tilt applies no turn, so turn
		// returns null.
		assertNull(SensorTest.turn(gl, () -> renderer.onDrawFrame(gl)));
	}

	/** The cast screen may close before the permission is answered, and a later grant casts even with no main screen's radio. */
	@Test
	public void castScreenWaitsForPermissionWithoutMainScreen() {
		shadowOf(app).denyPermissions(RECORD_AUDIO);
		// No main screen has run, so there is no main-screen radio for the cast screen to rely on.
		MainActivity.musicHandlerRadio = null;
		Intent intent = new Intent(app, CastRemoteDisplayActivity.class).putExtra(MainActivity.INTENT_EXTRA_CAST_DEVICE, new CastDevice("id", "TV"));
		// The first cast screen asks for the permission and is destroyed without an answer; it
		// must leave nothing running.
		Robolectric.buildActivity(CastRemoteDisplayActivity.class, intent).setup().pause().stop().destroy();
		CastRemoteDisplayActivity cast = Robolectric.buildActivity(CastRemoteDisplayActivity.class, intent).setup().get();
		// While the permission is unanswered, the second cast screen starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(app).grantPermissions(RECORD_AUDIO);
		// The grant is delivered to the second screen, which must allow music and then start the
		// session that startSession expects.
		cast.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, new String[] {RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(SettingsHandlerGJ.musicAllowed);
		startSession();
		assertTrue(FirstScreenPresentation.glSurfaceView.isAttachedToWindow());
	}

	/** Stopping the cast from the route button ends the session like Back; a failed session falls back to the phone. */
	@Test
	public void routeLostOrSessionErrorEndsCast() throws Exception {
		CastRemoteDisplayActivity cast = openCast();
		PresentationService service = startSession();
		awaitPlaying();
		// With a route selected, the route button's dialog shows a positive button that stops
		// casting, and clicking it must end everything the way Back does.
		routeChooser(cast).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEnded(cast, service);

		// Without the second display the presentation cannot show, so the next session fails.
		ShadowDisplayManager.removeDisplay(display);
		cast = openCast();
		startSession();
		MediaRouter router = MediaRouter.getInstance(app);
		// On that failure the router falls back to the default route, the phone itself.
		assertSame(router.getDefaultRoute(), router.getSelectedRoute());
		// The failure is reported to the user with the toast text "init error".
		assertEquals("init error", ShadowToast.getTextOfLatestToast());
		assertNull(CastRemoteDisplayLocalService.getInstance());
		assertTrue(cast.isFinishing());
	}
}
