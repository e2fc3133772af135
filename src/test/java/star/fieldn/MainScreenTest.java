/*
 * Checks the main screen's buttons, banner, background, menu, link intents, help dialogs and
 * wallpaper preview under Robolectric. Each test starts offline, with MainActivity and radio
 * statics reset and the banner image already in AQuery's memory cache, so the banner shows without
 * any network. The banner's link comes from a fetch: offline it fails and the banner opens the
 * developer page, while bannerOpensThePromoLinkReadOffTheMainThread installs a JVM-wide URL
 * handler that answers that fetch. Helpers click a view or menu item, run the main looper, and
 * return the next started activity, or null when none started.
 */
package star.fieldn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Developer page that the banner and a menu item open, and the banner's fallback when no
	 * usable link was read.
	 */
	private static final String MORE_APPS = "https://play.google.com/store/apps/developer?id=Nebula%20Works";
	private static final String VIDEOS = "https://www.youtube.com/user/NebulaWorksChannel/videos";
	private static final String THANKS = "Thank you for your continued support";
	private static final String CHOOSE_MSG = "Choose Galaxy Journey LiveWP Full in the list to start the Live Wallpaper";
	private static final String PROMO = "market://details?id=star.promo";
	/**
	 * URL.setURLStreamHandlerFactory can be called only once per JVM, so this records whether the
	 * handler is already installed.
	 */
	private static boolean promoServed;
	/**
	 * Volatile because the fetching thread writes it and the test thread reads it.
	 */
	private static volatile Thread promoReader;
	private Application app;
	private Bitmap bannerImage;

	@Before
	public void setUp() throws Exception {
		// Static flags reset to the values the tests assume; they persist between tests in the
		// same JVM.
		MainActivity.xendex = false;
		MainActivity.type = MainActivity.VIS;
		MainActivity.musicHandlerRadio = null;
		// MusicHandlerRadio keeps its instance in a private static field, nulled through
		// reflection so no radio survives from an earlier test.
		Field radio = MusicHandlerRadio.class.getDeclaredField("musicHandlerRadio");
		radio.setAccessible(true);
		radio.set(null, null);
		// Nebula flight as a starting value, so the galaxy wallpaper test can see the press change
		// it to the galaxy flight.
		SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
		app = RuntimeEnvironment.getApplication();
		// the host is offline: the promo-link fetch takes its NetworkERROR path
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// AQuery ignores connectivity; the banner image is in its memory cache (as after an earlier
		// start), so AQuery shows it without going online
		bannerImage = Bitmap.createBitmap(40, 8, Bitmap.Config.ARGB_8888);
		// memPut is private in AQuery's BitmapAjaxCallback, so it is invoked through reflection.
		Method memPut = BitmapAjaxCallback.class.getDeclaredMethod("memPut", String.class, int.class, int.class, Bitmap.class, boolean.class);
		memPut.setAccessible(true);
		// The key must be the exact URL the activity loads for the banner, otherwise the cache
		// misses and AQuery tries the network.
		memPut.invoke(null, "http://www.nebula-works.example/appbannerTest.jpg", 0, 0, bannerImage, false);
	}

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the fake clock by 500 ms so tasks posted with delays up to that run before any
		// assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // banner work at 200/400 ms
		return activity;
	}

	private Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// The click may post work, so the main looper is idled before reading what started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent menu(MainActivity activity, int id) {
		// clickMenuItem returns true only if the activity handled the item, so a missing or
		// ignored item fails here.
		assertTrue(shadowOf(activity).clickMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Unwraps a chooser: the outer intent must be ACTION_CHOOSER wrapping an ACTION_SEND of the
	 * given MIME type, which is returned.
	 */
	private static Intent chosen(Intent chooser, String type) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		return send;
	}

	@Test
	public void mainScreenShowsButtonsBannerImageAndMenu() {
		MainActivity activity = start();
		assertEquals("Set galaxy wallpaper", ((Button) activity.findViewById(R.id.wp_galaxy)).getText().toString());
		assertEquals("Galaxy visualizer", ((Button) activity.findViewById(R.id.vis_galaxy)).getText().toString());
		ImageView banner = activity.findViewById(R.id.banner);
		// The banner shows the very bitmap put into the cache in setUp, proving it came from the
		// cache.
		assertSame(bannerImage, ((BitmapDrawable) banner.getDrawable()).getBitmap());
		BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.root).getBackground();
		// The background repeats its bitmap both ways instead of stretching it.
		assertEquals(Shader.TileMode.REPEAT, background.getTileModeX());
		assertEquals(Shader.TileMode.REPEAT, background.getTileModeY());
		Menu menu = new PopupMenu(activity, banner).getMenu(); // a menu as the window would hand it
		// onCreateOptionsMenu must return true for the menu to be shown.
		assertTrue(activity.onCreateOptionsMenu(menu));
		for (int id : new int[] {R.id.menu_videos, R.id.menu_moreWallpaper, R.id.menu_rate, R.id.menu_share, R.id.menu_help, R.id.menu_cryst}) {
			assertNotNull(menu.findItem(id));
		}
		// The route item carries an action provider, which is what renders the route button.
		assertNotNull(menu.findItem(R.id.media_route_menu_item).getActionProvider());
	}

	/** Offline and with nothing cached, the failed fetch leaves the banner's placeholder showing. */
	@Test
	public void bannerKeepsItsPlaceholderWhenItsImageCannotBeFetched() throws Exception {
		// With the memory cache empty and no network, AQuery's fetch has to fail.
		BitmapAjaxCallback.clearCache();
		MainActivity activity = start();
		ImageView banner = activity.findViewById(R.id.banner);
		View progress = activity.findViewById(R.id.pbrLoadImage);
		// The failure arrives from a background thread, so the test keeps idling the main looper
		// for up to 10 s of real time until the progress view is gone.
		for (long end = System.currentTimeMillis() + 10000; progress.getVisibility() != View.GONE && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		// Two more seconds of fake time let any delayed follow-up run before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, progress.getVisibility());
		assertNull(banner.getDrawable());
		// Only the background, created from R.drawable.banner, is left showing.
		assertEquals(R.drawable.banner, shadowOf(banner.getBackground()).getCreatedFromResId());
	}

	@Test
	public void everyScreenSizeGetsItsLayout() {
		for (String size : new String[] {"small", "normal", "large", "xlarge"}) {
			// Each screen-size qualifier picks its own layout; every one of them must contain
			// wp_neb.
			RuntimeEnvironment.setQualifiers(size);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertNotNull(size, activity.findViewById(R.id.wp_neb));
		}
	}

	@Test
	public void linkButtonsAndMenuItemsFireTheirIntents() {
		MainActivity activity = start();
		// ids and urls pair up by index; the banner comes last and, with the fetch failed offline,
		// opens the developer page.
		int[] ids = {R.id.video, R.id.youtube, R.id.gplus, R.id.twitter, R.id.fb, R.id.browser, R.id.banner};
		String[] urls = {VIDEOS, VIDEOS, "https://plus.google.com/u/0/communities/100000000000000000000",
				"https://twitter.com/NebulaWorks", "https://www.facebook.com/pages/Nebula-Works/100000000000000",
				"http://www.nebula-works.example/", MORE_APPS}; // banner: fetch failed offline -> developer page
		for (int i = 0; i < ids.length; i++) {
			Intent view = click(activity, ids[i]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[i], view.getDataString());
		}
		// The email button sends a chooser wrapping a message/rfc822 send with the contact address
		// first.
		Intent email = chosen(click(activity, R.id.email), "message/rfc822");
		assertEquals("contact@nebula-works.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		assertEquals(VIDEOS, menu(activity, R.id.menu_videos).getDataString());
		assertEquals(MORE_APPS, menu(activity, R.id.menu_moreWallpaper).getDataString());
		// No toast so far; rating shows one toast and sharing another, so the count goes 0, 1, 2,
		// ending with THANKS.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("market://details?id=star.fieldn", menu(activity, R.id.menu_rate).getDataString());
		assertEquals(1, ShadowToast.shownToastCount());
		Intent share = chosen(menu(activity, R.id.menu_share), "text/plain");
		assertEquals("https://play.google.com/store/apps/details?id=star.fieldn", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
	}

	/** Answers the app's http reads on this machine with a promo link, noting the thread that reads it. */
	private static void servePromoLink() {
		// Installs the handler only once, since a second install would throw.
		if (promoServed) return;
		promoServed = true;
		// For any protocol other than http the factory returns null, so the JVM's own handlers are
		// used.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new HttpURLConnection(url) {
					@Override
					public InputStream getInputStream() {
						// Records the reading thread so the test can check the read happened off
						// the main thread.
						promoReader = Thread.currentThread();
						// getBytes uses the platform default charset, which is fine for this ASCII
						// link.
						return new ByteArrayInputStream(PROMO.getBytes());
					}
					// connect and disconnect do nothing, since the stream is served from memory.
					@Override public void connect() {}
					@Override public void disconnect() {}
					@Override public boolean usingProxy() {return false;}
				};
			}
		});
	}

	/** Online, the promo link is read off the main thread, and the banner opens it. */
	@Test
	public void bannerOpensThePromoLinkReadOffTheMainThread() throws Exception {
		servePromoLink();
		// A connected Wi-Fi network makes the activity go on to fetch the promo link.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity activity = start();
		Field link = MainActivity.class.getDeclaredField("URL_BANNER");
		link.setAccessible(true);
		// The link is set from another thread, so the test polls up to 5000 ms of real time until
		// URL_BANNER is no longer null.
		for (long end = System.currentTimeMillis() + 5000; link.get(activity) == null && System.currentTimeMillis() < end; ) Thread.sleep(20);
		assertNotSame(Looper.getMainLooper().getThread(), promoReader);
		// The banner then opens the link that was served.
		assertEquals(PROMO, click(activity, R.id.banner).getDataString());
	}

	@Test
	public void bannerUsesOnlyAWebOrMarketLink() throws Exception {
		MainActivity activity = start();
		Field link = MainActivity.class.getDeclaredField("URL_BANNER");
		link.setAccessible(true);
		// Each value must fall back to the developer page: no link, the two error markers, a link
		// without a scheme, and an ftp link.
		String[] fallBack = {null, "NetworkERROR", "StringERROR", "www.nebula-works.example/app", "ftp://nebula-works.example/app"};
		for (String text : fallBack) {
			link.set(activity, text);
			assertEquals(String.valueOf(text), MORE_APPS, click(activity, R.id.banner).getDataString());
		}
		// http, an upper-case HTTPS scheme and market links are opened as they are, so the scheme
		// check ignores case.
		for (String good : new String[] {"http://nebula-works.example/a", "HTTPS://nebula-works.example/b", "market://details?id=star.other"}) {
			link.set(activity, good);
			assertEquals(good, click(activity, R.id.banner).getDataString());
		}
	}

	@Test
	public void helpAndNebulaInfoShowFullScreenTextClosedByOk() {
		MainActivity activity = start();
		// Each pair is a menu item and the string resource its dialog must show.
		int[][] cases = {{R.id.menu_help, R.string.info}, {R.id.menu_cryst, R.string.cryst}};
		for (int[] c : cases) {
			menu(activity, c[0]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The dialog's content view holds a layout whose first child wraps the text view and
			// whose second child is the OK button.
			ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			TextView text = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
			assertEquals(activity.getString(c[1]), text.getText().toString());
			Button ok = (Button) layout.getChildAt(1);
			assertEquals("OK", ok.getText().toString());
			ok.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void setGalaxyWallpaperOpensPreviewOfTheService() {
		// With the permission granted, the press goes straight to the preview without asking.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		MainActivity activity = start();
		Intent preview = click(activity, R.id.wp_galaxy);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(activity, MyWallpaperService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// Pressing the galaxy button switches the flight from the nebula one set in setUp.
		assertEquals(SettingsHandlerGJ.GALAXY_FLIGHT, SettingsHandlerGJ.flight);
		// A preview that starts shows no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void wallpaperPreviewThatCannotStartFallsBackToChooser() {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		MainActivity activity = start();
		// From here startActivity throws for intents no activity resolves, as on a device without
		// a preview screen.
		shadowOf(app).checkActivities(true); // intents no activity resolves now throw
		// Both the preview and the chooser fail, the activity shows CHOOSE_MSG instead of
		// crashing, and nothing is recorded as started.
		assertNull(click(activity, R.id.wp_neb)); // neither preview nor chooser: no crash
		assertEquals(CHOOSE_MSG, ShadowToast.getTextOfLatestToast());
		Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "LiveWallpaperPicker";
		// Registers a picker that resolves the chooser intent, so the next press can fall back to
		// it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(chooser, picker);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(activity, R.id.wp_neb).getAction());
		// The second press again shows CHOOSE_MSG, so each failed preview toasts once and the
		// count is 2.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(SettingsHandlerGJ.NEB_FLIGHT, SettingsHandlerGJ.flight);
	}
}
