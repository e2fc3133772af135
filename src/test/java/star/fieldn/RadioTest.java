/*
 * Drives the radio singleton MusicHandlerRadio through its static state field and the Robolectric
 * ShadowMediaPlayer behind its player. setUp resets the singletons, static flags and preferences,
 * registers the channel-5 stream with the shadow player and clears the active network info, so
 * each test starts from a radio that has not been created. The tests then open activities, commit
 * preferences, call focus callbacks or call the radio directly, and read the result from
 * MusicHandlerRadio.state. Some states are reached off the test thread, so waitState polls for
 * them. Because all of this state is static, resetRadio must run before every test.
 */
package star.fieldn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	/**
	 * Set fresh in setUp for each test: am is read through its shadow for audio-focus requests and
	 * abandons, and prefs is where tests commit setting changes.
	 */
	Application app;
	AudioManager am;
	SharedPreferences prefs;

	/** Forgets the radio singletons and chooses channel 5 with the radio on, as settings left it. */
	static void resetRadio() throws Exception {
		// Reflection nulls the private static instance fields of MusicHandlerRadio and
		// MediaPlayerT, so no test is handed the radio or player an earlier test left there.
		for (String[] s : new String[][] {{"MusicHandlerRadio", "musicHandlerRadio"}, {"MediaPlayerT", "mediaPlayerT"}}) {
			Field f = Class.forName("star.fieldn." + s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// waitState compares against this static, so a value left by an earlier test could let a
		// wait pass at once.
		MusicHandlerRadio.state = MusicHandlerRadio.NOT_CREATED;
		MainActivity.musicHandlerRadio = null;
		MainActivity.pressedPauseOnPaid = false;
		GLActivity.galaxyFlightVisualizer = GLActivity.nebulaFlightVisualizer = null;
		GLActivity.galaxyFlightRenderer = GLActivity.nebulaFlightRenderer = null;
		SettingsHandlerGJ.musicAllowed = SettingsHandlerGJ.radioOn = true;
		Application app = RuntimeEnvironment.getApplication();
		// clear() drops every key earlier tests wrote; commit() writes synchronously, so the
		// activities built next read radioOn true and channel "5".
		app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0).edit().clear()
				.putBoolean("radioOn", true).putString("channel", "5").commit();
		// setchannel(5) puts channel 5's link into SettingsHandlerGJ.radioLink, which serve then
		// registers, since the shadow player needs media info for any source it prepares.
		new SettingsHandlerGJ(null, app).setchannel(5);
		serve(SettingsHandlerGJ.radioLink, 0);
	}

	/** The stream server answers the link; prepare takes delay ms. */
	static void serve(String link, int delay) {
		// MediaInfo takes a duration of 100000 ms and a preparation delay in ms; with a delay
		// above zero the prepared callback waits on the looper clock, so the test must advance it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(100000, delay));
	}

	/**
	 * Polls up to 500 times at 10 ms, about 5 s, then asserts so a state that never arrives fails
	 * with expected and actual values.
	 */
	static void waitState(int s) throws InterruptedException {
		for (int i = 0; i < 500 && MusicHandlerRadio.state != s; i++)
			Thread.sleep(10);
		assertEquals(s, MusicHandlerRadio.state);
	}

	static ShadowMediaPlayer player(MusicHandlerRadio r) {
		// Extract the shadow again after every channel change, because changeChannel can put a new
		// player in r.mediaPlayer.
		return Shadow.extract(r.mediaPlayer);
	}

	@Before
	public void setUp() throws Exception {
		resetRadio();
		app = RuntimeEnvironment.getApplication();
		am = app.getSystemService(AudioManager.class);
		prefs = app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** The visualizer starts channel 5; a new channel plays, radio off pauses, Back releases. */
	@Test
	public void radioPlaysChosenChannelAndFollowsSettingsAndBack() throws Exception {
		String link5 = "http://203.0.113.10:8994/stream", link7 = "http://203.0.113.10:8922/stream";
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening GLActivity is what starts the radio here; the main screen only exists for its
		// Back press later.
		Robolectric.buildActivity(GLActivity.class).setup();
		waitState(MusicHandlerRadio.STARTED);
		MusicHandlerRadio radio = MainActivity.musicHandlerRadio;
		ShadowAudioManager.AudioFocusRequest focus = shadowOf(am).getLastAudioFocusRequest();
		assertSame(radio, focus.listener);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint);
		assertEquals(DataSource.toDataSource(link5), player(radio).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player(radio).getState());
		assertNotNull(radio.visualizerHandler);

		// Link 7 is registered before the channel preference changes, so the new player finds
		// media info when it prepares.
		serve(link7, 0);
		prefs.edit().putString("channel", "7").commit();
		// Runs the work the preference change posted to the main looper; the radio then restarts
		// on the channel-7 link.
		ShadowLooper.idleMainLooper();
		waitState(MusicHandlerRadio.STARTED);
		assertEquals(DataSource.toDataSource(link7), player(radio).getDataSource());

		prefs.edit().putBoolean("radioOn", false).commit();
		ShadowLooper.idleMainLooper();
		assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player(radio).getState());

		// Back releases at once, so END is asserted without waiting; the visualizer throwing
		// IllegalStateException shows it was released too.
		main.onBackPressed();
		assertEquals(MusicHandlerRadio.END, MusicHandlerRadio.state);
		assertEquals(ShadowMediaPlayer.State.END, player(radio).getState());
		assertThrows(IllegalStateException.class, () -> radio.visualizerHandler.mVisualizer.getEnabled());
		assertSame(radio, shadowOf(am).getLastAbandonedAudioFocusListener());
	}

	/** The visualizer opened without the main screen keeps the radio it starts, so settings reach it. */
	@Test
	public void visualizerWithoutMainScreenKeepsItsRadio() throws Exception {
		Robolectric.buildActivity(GLActivity.class).setup();
		waitState(MusicHandlerRadio.STARTED);
		assertNotNull(MainActivity.musicHandlerRadio);
		// A speed change is committed first, so the radio must still be reached after a setting
		// that has nothing to do with it.
		prefs.edit().putString("speed", "2").commit();
		prefs.edit().putBoolean("radioOn", false).commit();
		ShadowLooper.idleMainLooper();
		assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
	}

	/** States 3 -> 5 through prepare/start, 9 on release; a paused user stays 4; IOException gives 8. */
	@Test
	public void playerStatesThroughPrepareStartReleaseAndErrors() throws Exception {
		String link = SettingsHandlerGJ.radioLink;
		// The activity is only built, not set up; it serves as the context the singleton is made
		// from.
		MusicHandlerRadio r = MusicHandlerRadio.getMusicHandlerRadio(Robolectric.buildActivity(Activity.class).get());
		// With musicAllowed false the radio starts without making a visualizerHandler, as asserted
		// below.
		SettingsHandlerGJ.musicAllowed = false;
		// A 1000 ms preparation delay holds the player in PREPARING until the main looper clock
		// moves on one second.
		serve(link, 1000);
		r.startPlayer();
		waitState(MusicHandlerRadio.PREPARING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitState(MusicHandlerRadio.STARTED);
		assertNull("record-audio refused: no visualizer", r.visualizerHandler);

		r.releasePlayer();
		assertEquals(MusicHandlerRadio.END, MusicHandlerRadio.state);
		assertEquals(ShadowMediaPlayer.State.END, player(r).getState());

		// With the pause flag set, startPlayer prepares but stops at PREPARED instead of starting.
		MainActivity.pressedPauseOnPaid = true;
		serve(link, 0);
		r.startPlayer();
		waitState(MusicHandlerRadio.PREPARED);

		// addException makes setting this data source throw the IOException, which the radio
		// records as ERROR.
		ShadowMediaPlayer.addException(DataSource.toDataSource(link), new IOException("server down"));
		MainActivity.pressedPauseOnPaid = false;
		r.startPlayer();
		waitState(MusicHandlerRadio.ERROR);
	}

	/** changeChannel restarts a started player, records a failed stop as 8, and only stops a paused one. */
	@Test
	public void changeChannelStopsAndRestartsUnlessPaused() throws Exception {
		MusicHandlerRadio r = MusicHandlerRadio.getMusicHandlerRadio(Robolectric.buildActivity(Activity.class).get());
		r.startPlayer();
		waitState(MusicHandlerRadio.STARTED);
		MediaPlayerT first = r.mediaPlayer;
		r.changeChannel();
		waitState(MusicHandlerRadio.STARTED);
		// A started player is replaced, not reused: the old one ends in END and a new MediaPlayerT
		// plays.
		assertNotSame(first, r.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());

		// released behind the radio's back (as VisualizerHandler's error listener does): stop throws
		player(r).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		r.mediaPlayer.release();
		MainActivity.pressedPauseOnPaid = true;
		r.changeChannel();
		assertEquals(MusicHandlerRadio.ERROR, MusicHandlerRadio.state);

		MainActivity.pressedPauseOnPaid = false;
		r.startPlayer();
		waitState(MusicHandlerRadio.STARTED);
		// The player is paused and the state set by hand, so changeChannel sees a paused radio;
		// with the pause flag set it stops it and does not restart it.
		r.mediaPlayer.pause();
		MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
		MainActivity.pressedPauseOnPaid = true;
		r.changeChannel();
		assertEquals(MusicHandlerRadio.STOPPED, MusicHandlerRadio.state);
		assertEquals(ShadowMediaPlayer.State.STOPPED, player(r).getState());
	}

	/** Only a permanent focus loss releases; a refused focus request builds no player. */
	@Test
	public void audioFocusRules() throws Exception {
		MusicHandlerRadio r = MusicHandlerRadio.getMusicHandlerRadio(Robolectric.buildActivity(Activity.class).get());
		r.startPlayer();
		waitState(MusicHandlerRadio.STARTED);
		// A transient loss leaves playback alone; only AUDIOFOCUS_LOSS releases, sets
		// pressedPauseOnPaid and abandons focus.
		r.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(MusicHandlerRadio.STARTED, MusicHandlerRadio.state);
		r.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(MusicHandlerRadio.END, MusicHandlerRadio.state);
		assertTrue(MainActivity.pressedPauseOnPaid);
		assertSame(r, shadowOf(am).getLastAbandonedAudioFocusListener());

		MediaPlayerT old = r.mediaPlayer;
		MainActivity.pressedPauseOnPaid = false;
		shadowOf(am).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		// The previous request object is kept so the loop below can tell when startPlayer has made
		// a new one.
		Object request = shadowOf(am).getLastAudioFocusRequest();
		r.startPlayer();
		for (int i = 0; i < 500 && shadowOf(am).getLastAudioFocusRequest() == request; i++)
			Thread.sleep(10);
		// After the refused request appears, 200 ms more gives any player creation time to happen;
		// the old player and END must remain.
		Thread.sleep(200);
		assertSame(old, r.mediaPlayer);
		assertEquals(MusicHandlerRadio.END, MusicHandlerRadio.state);
	}
}
