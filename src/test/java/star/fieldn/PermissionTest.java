/*
 * Checks how the RECORD_AUDIO permission is asked for from the main screen and the cast screen,
 * and how the answer is kept. A press on a visualizer or wallpaper button asks once; a grant is
 * stored in preferences, enables music, starts the radio and continues to the screen that was
 * pressed, and a refusal or empty result is stored as false. A later main screen reads the stored
 * answer back, and when the system says a rationale should be shown, a dialog comes first and its
 * OK asks again. Radio singletons and state are reset before each test, and Robolectric's own
 * permission intent is skipped when reading which screen started.
 */
package star.fieldn;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
	private static final String[] PERMS = {RECORD_AUDIO};
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		// Nulls every static field of each class whose type is the class itself, so the radio and
		// player are rebuilt; this assumes those fields are static.
		for (Class<?> c : new Class<?>[] {MusicHandlerRadio.class, MediaPlayerT.class}) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) if (f.getType() == c) {f.setAccessible(true); f.set(null, null);}
		}
		MusicHandlerRadio.state = MusicHandlerRadio.NOT_CREATED;
		MainActivity.pressedPauseOnPaid = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Registers the radio link with the shadow media player so it can be prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SettingsHandlerGJ.radioLink), new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	private MainActivity mainScreen() {
		// Set to true before building, so a false value afterwards can only come from what the
		// screen loads from storage.
		SettingsHandlerGJ.musicAllowed = true;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static PermissionsRequest press(MainActivity activity, int button) {
		activity.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		// Returns the last permission request, which is null when the press asked nothing.
		return shadowOf(activity).getLastRequestedPermission();
	}

	/** The next screen started, passing over the system's permission dialog. */
	private static Intent nextScreen(Activity activity) {
		Intent intent;
		// Requesting a permission is recorded as a started activity with the REQUEST_PERMISSIONS
		// action, so those intents are skipped to reach the real next screen.
		do intent = shadowOf(activity).getNextStartedActivity();
		while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
		return intent;
	}

	private Object storedAllow() {
		// null if nothing was stored yet, otherwise the stored Boolean, which lets the asserts
		// tell "never answered" from a stored false.
		return app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).getAll().get(SettingsHandlerGJ.PREFERENCE_ALLOW);
	}

	/** The first press asks; a grant is stored, starts the radio and opens the visualizer. */
	@Test
	public void firstVisualizerPressAsksAndGrantOpensVisualizer() throws Exception {
		MainActivity activity = mainScreen();
		PermissionsRequest request = press(activity, R.id.vis_galaxy);
		assertEquals(PermissionHandler.MY_REQUEST_CODE, request.requestCode);
		assertArrayEquals(PERMS, request.requestedPermissions);
		// Nothing beyond the permission request starts before the answer.
		assertNull(nextScreen(activity));

		shadowOf(app).grantPermissions(RECORD_AUDIO);
		activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, PERMS, new int[] {PERMISSION_GRANTED});
		assertEquals(true, storedAllow());
		assertTrue(SettingsHandlerGJ.musicAllowed);
		assertEquals(GLActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
		// The radio prepares off the test thread, so this polls up to 5000 ms for PREPARED.
		long end = System.currentTimeMillis() + 5000;
		while (MusicHandlerRadio.state != MusicHandlerRadio.PREPARED && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(MusicHandlerRadio.PREPARED, MusicHandlerRadio.state);
	}

	/**
	 * No result counts as a refusal and is kept for the next main screen; then the rationale comes
	 * before asking again, and a grant after it continues to the wallpaper that was pressed. A
	 * refusal in the cast screen is kept as well.
	 */
	@Test
	public void refusalIsKeptAndRationaleAsksAgain() {
		MainActivity activity = mainScreen();
		press(activity, R.id.wp_neb);
		// An empty result array, as when the dialog is dismissed, counts as a refusal.
		activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, PERMS, new int[0]);
		assertEquals(false, storedAllow());
		assertNull(nextScreen(activity));
		// After a refusal the radio was never created.
		assertEquals(MusicHandlerRadio.NOT_CREATED, MusicHandlerRadio.state);

		activity = mainScreen();
		assertFalse(SettingsHandlerGJ.musicAllowed);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
		// With a rationale due, the press asks nothing yet and shows a dialog instead.
		assertNull(press(activity, R.id.wp_galaxy));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getText(R.string.perm3), shadowOf(dialog).getTitle());
		assertEquals(app.getText(R.string.perm1), shadowOf(dialog).getMessage());
		assertEquals(app.getText(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the rationale requests the permission again with the same request code.
		assertEquals(PermissionHandler.MY_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(app).grantPermissions(RECORD_AUDIO);
		activity.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, PERMS, new int[] {PERMISSION_GRANTED});
		assertEquals(true, storedAllow());
		// The grant continues to the nebula wallpaper's preview that was pressed before the
		// rationale.
		Intent preview = nextScreen(activity);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(app, MyWallpaperService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		shadowOf(app).denyPermissions(RECORD_AUDIO);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
		// A cast screen with no device extra still asks for the permission when it is missing.
		CastRemoteDisplayActivity cast = Robolectric.buildActivity(CastRemoteDisplayActivity.class).setup().get();
		assertEquals(PermissionHandler.MY_REQUEST_CODE, shadowOf(cast).getLastRequestedPermission().requestCode);
		cast.onRequestPermissionsResult(PermissionHandler.MY_REQUEST_CODE, PERMS, new int[] {PERMISSION_DENIED});
		mainScreen();
		// The refusal given in the cast screen is stored, so the next main screen loads music as
		// not allowed.
		assertFalse(SettingsHandlerGJ.musicAllowed);
	}
}
