/*
 * Tests SettingsHandlerGJ: how it reads preferences into static fields, its speed and channel
 * tables, and how it reacts to radioOn. It also tests the settings screen as reached from the
 * visualizer, the wallpaper picker and the cast screen. reset restores the statics and nulls the
 * radio and player singletons by reflection, because every test shares them. Radio checks register
 * shadow media info for the channel links and poll MusicHandlerRadio.state, since the player may
 * reach STARTED off the test thread. The settings screen is checked end to end: a preference set
 * on it must change the running visualizer, the radio and the sensor listeners, and persist for
 * the next opening.
 */
package star.fieldn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The links setchannel gives for channels 7 and 18; tests compare SettingsHandlerGJ.radioLink
     * and player data sources against them.
     */
    static final String CH7 = "http://203.0.113.10:8922/stream", CH18 = "http://203.0.113.10:8193/stream";
    /**
     * Every key the settings screen must offer; each must be found by findPreference on the screen
     * opened from the visualizer.
     */
    static final String[] KEYS = {"speed", "tranceCore", "color", "background", "particleSize",
            "particleSizeHalo", "bgtrance", "gtrance", "bgGalaxy", "tranceHalo", "star", "musiccolor",
            "channel", "gyroscope", "haloTextureMusic", "enableVisualizer", "radioOn"};
    Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The defaults the other tests expect: speed 4, color 15 and channel 18 with its link,
        // with radio and gyroscope off and the nebula flight chosen.
        SettingsHandlerGJ.speed = 4; SettingsHandlerGJ.color = 15; SettingsHandlerGJ.channel = 18;
        SettingsHandlerGJ.radioLink = CH18; SettingsHandlerGJ.radioOn = false;
        SettingsHandlerGJ.enableGyroscope = false; SettingsHandlerGJ.flight = SettingsHandlerGJ.NEB_FLIGHT;
        MainActivity.musicHandlerRadio = null;
        MainActivity.pressedPauseOnPaid = true;
        MusicHandlerRadio.state = 0;
        setStatic(MusicHandlerRadio.class, "musicHandlerRadio", null);
        setStatic(MediaPlayerT.class, "mediaPlayerT", null);
        GLActivity.galaxyFlightVisualizer = GLActivity.nebulaFlightVisualizer = null;
        GLActivity.galaxyFlightRenderer = GLActivity.nebulaFlightRenderer = null;
    }

    /**
     * Needed for the private static instance fields, which have no public setter.
     */
    static void setStatic(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /**
     * Depth-first through the view tree, children in index order; returns the first Button whose
     * text has the same characters, or null. contentEquals compares the CharSequence content, so
     * styled text matches too.
     */
    static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    /**
     * Requires MainActivity.musicHandlerRadio to be set. The wait ends only when the state matches
     * and the player is not notThis, so after a channel change the old player, still STARTED,
     * cannot end it. With notThis null, any non-null player counts. It gives up after about 5 s
     * and asserts.
     */
    static void waitForState(int expected, MediaPlayerT notThis) throws InterruptedException {
        for (int i = 0; i < 500 && !(MusicHandlerRadio.state == expected
                && MainActivity.musicHandlerRadio.mediaPlayer != notThis); i++) Thread.sleep(10);
        assertEquals(expected, MusicHandlerRadio.state);
    }

    /**
     * Builds the settings activity and runs it through create, start and resume with the given
     * intent.
     */
    static LiveWallpaperSettings open(Intent i) {
        return Robolectric.buildActivity(LiveWallpaperSettings.class, i).setup().get();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(SettingsHandlerGJ.PREFERENCES, 0);
    }

    @Test
    public void settingsScreenFromVisualizerReachesTheRunningVisualizerAndRadio() throws Exception {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        for (int type : new int[] {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD})
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        ActivityController<GLActivity> gl = Robolectric.buildActivity(GLActivity.class).setup();
        // Clicking only records the intent on the shadow activity; the test opens the settings
        // screen itself with that intent.
        Button settings = findButton(gl.get().getWindow().getDecorView(), "Settings");
        settings.performClick();
        Intent intent = shadowOf(gl.get()).getNextStartedActivity();
        assertEquals(LiveWallpaperSettings.class.getName(), intent.getComponent().getClassName());
        // The visualizer is paused while settings are shown and resumed later, which is when the
        // gyroscope setting takes effect.
        gl.pause();
        LiveWallpaperSettings screen = open(intent);
        for (String key : KEYS) assertNotNull(key, screen.findPreference(key));

        ListPreference speed = (ListPreference) screen.findPreference("speed");
        // Speed 2 must give frameIncr 13 and a loop delay of 30, the same table as setSpeed, so
        // the screen's change reaches SettingsHandlerGJ.
        speed.setValue("2");
        assertEquals(13f, SettingsHandlerGJ.frameIncr, 0);
        assertEquals(30, ThreeDVisual.loopDelay);

        // the radio as the main screen made it, playing channel 18 (turning it on re-asks channel 18)
        MainActivity.musicHandlerRadio = MusicHandlerRadio.getMusicHandlerRadio(gl.get());
        // The pause flag is cleared so the radio starts; both links are registered with no
        // preparation delay.
        MainActivity.pressedPauseOnPaid = false;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CH18), new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CH7), new ShadowMediaPlayer.MediaInfo(100000, 0));
        ((CheckBoxPreference) screen.findPreference("radioOn")).setChecked(true);
        waitForState(MusicHandlerRadio.STARTED, null);
        MediaPlayerT first = MainActivity.musicHandlerRadio.mediaPlayer;

        ((ListPreference) screen.findPreference("channel")).setValue("7");
        // The new link is set at once, while the restart is waited for with the first player
        // excluded.
        assertEquals(CH7, SettingsHandlerGJ.radioLink);
        waitForState(MusicHandlerRadio.STARTED, first);
        MediaPlayerT player = MainActivity.musicHandlerRadio.mediaPlayer;
        assertEquals(DataSource.toDataSource(CH7), shadowOf(player).getDataSource());

        ((CheckBoxPreference) screen.findPreference("radioOn")).setChecked(false);
        // Turning the radio off pauses synchronously, with no wait needed.
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertEquals(State.PAUSED, shadowOf(player).getState());

        SensorHandler sensors = GLActivity.nebulaFlightVisualizer.getSensorHandler();
        Sensor gyro = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // The gyroscope listener must be absent until the setting is on and the visualizer
        // resumes.
        assertFalse(shadowOf(sm).hasListener(sensors, gyro));
        ((CheckBoxPreference) screen.findPreference("gyroscope")).setChecked(true);
        gl.resume();
        assertTrue(shadowOf(sm).hasListener(sensors, gyro));

        // A second opening must show the values the first one saved.
        LiveWallpaperSettings again = open(intent);
        assertEquals("2", ((ListPreference) again.findPreference("speed")).getValue());
        assertEquals("7", ((ListPreference) again.findPreference("channel")).getValue());
        assertTrue(((CheckBoxPreference) again.findPreference("gyroscope")).isChecked());
        assertFalse(((CheckBoxPreference) again.findPreference("radioOn")).isChecked());

        // the wallpaper picker's settings entry: the service's meta-data names the same screen
        PackageManager pm = app.getPackageManager();
        // The wallpaper service's meta-data XML is read up to its first start tag, the root
        // element. Its android:settingsActivity attribute must resolve to an activity that shows
        // the same preferences.
        XmlResourceParser xml = pm.getServiceInfo(new ComponentName(app, MyWallpaperService.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.service.wallpaper");
        while (xml.next() != XmlResourceParser.START_TAG) { }
        String name = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");
        Intent fromPicker = new Intent().setClassName(app, name);
        assertNotNull(pm.resolveActivity(fromPicker, 0));
        assertTrue(open(fromPicker).findPreference("speed") instanceof ListPreference);

        // the cast screen's button4 (no radio there, so the cast screen starts no player)
        MainActivity.musicHandlerRadio = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CastRemoteDisplayActivity cast = Robolectric.buildActivity(CastRemoteDisplayActivity.class).setup().get();
        // The cast screen's button4 must start the settings screen.
        cast.findViewById(R.id.button4).performClick();
        assertEquals(LiveWallpaperSettings.class.getName(),
                shadowOf(cast).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrSentinelPrefsLoadTheDefaults() {
        // Values other than the defaults, so the test can see valuesOnCreate overwrite every one
        // of them.
        SettingsHandlerGJ.speed = 7; SettingsHandlerGJ.color = 3; SettingsHandlerGJ.tranceCore = 2;
        SettingsHandlerGJ.gtrance = 5; SettingsHandlerGJ.bgGalaxy = 4; SettingsHandlerGJ.channel = 7;
        SettingsHandlerGJ.radioLink = CH7;
        // A one-element array lets the lambda record that a preference change reached the
        // listener.
        boolean[] heard = {false};
        SettingsHandlerGJ h = new SettingsHandlerGJ((p, k) -> heard[0] = true, app);
        h.valuesOnCreate();
        // Empty preferences give each field its default; speed 4 also sets frameIncr to 48, and
        // channel 18 sets its link.
        assertArrayEquals(new int[] {4, 15, 41, 1, 1900, 3500, 8, 100, -1, 11, 60, 8, 18},
                new int[] {SettingsHandlerGJ.speed, SettingsHandlerGJ.color, SettingsHandlerGJ.tranceCore,
                        SettingsHandlerGJ.background, SettingsHandlerGJ.particleSize,
                        SettingsHandlerGJ.particleSizeHalo, SettingsHandlerGJ.bgtrance, SettingsHandlerGJ.gtrance,
                        SettingsHandlerGJ.bgGalaxy, SettingsHandlerGJ.star, SettingsHandlerGJ.musiccolor,
                        SettingsHandlerGJ.tranceHalo, SettingsHandlerGJ.channel});
        assertEquals(CH18, SettingsHandlerGJ.radioLink);
        assertEquals(48f, SettingsHandlerGJ.frameIncr, 0);

        // each key's own sentinel: 10 is unset for speed but a real value for bgtrance (unset 99)
        prefs().edit().putString("speed", "10").putString("bgtrance", "10").putString("gtrance", "99").commit();
        // The commit above reached the listener handed to the constructor.
        assertTrue(heard[0]);
        h.valuesOnCreate();
        assertEquals(4, SettingsHandlerGJ.speed);
        assertEquals(10, SettingsHandlerGJ.bgtrance);
        assertEquals(100, SettingsHandlerGJ.gtrance);
    }

    @Test
    public void speedTableSetsIncrementsAndDelays() {
        SettingsHandlerGJ h = new SettingsHandlerGJ(null, app);
        // The table: speed 2 gives increments 13 and 24 with delays of 30. Speed 0 gives no
        // increments and delays of 100. Speed 20 sets the delays to 30 and leaves the increments
        // as they were, here 0.
        h.setSpeed(2);
        assertEquals(13f, SettingsHandlerGJ.frameIncr, 0);
        assertEquals(24f, SettingsHandlerGJ.frameIncrG, 0);
        assertEquals(30, GLThread.sleepTime);
        assertEquals(30, ThreeDVisual.loopDelay);
        h.setSpeed(0);
        assertEquals(0f, SettingsHandlerGJ.frameIncr + SettingsHandlerGJ.frameIncrG, 0);
        assertEquals(100, GLThread.sleepTime);
        assertEquals(100, ThreeDVisual.loopDelay);
        h.setSpeed(20); // automatic: the delays only
        assertEquals(0f, SettingsHandlerGJ.frameIncr + SettingsHandlerGJ.frameIncrG, 0);
        assertEquals(30, GLThread.sleepTime);
        assertEquals(30, ThreeDVisual.loopDelay);
        h.setSpeed(10); // unset: the default speed 4
        assertEquals(4, SettingsHandlerGJ.speed);
        assertEquals(48f, SettingsHandlerGJ.frameIncr, 0);
        assertEquals(20, ThreeDVisual.loopDelay);
    }

    @Test
    public void channelTableAndChangeRule() {
        SettingsHandlerGJ h = new SettingsHandlerGJ(null, app);
        MainActivity.pressedPauseOnPaid = true;
        // A new channel sets its link, asks for a change and clears pressedPauseOnPaid, so a
        // paused radio plays the new channel.
        h.setchannel(7);
        assertEquals(CH7, SettingsHandlerGJ.radioLink);
        assertTrue(SettingsHandlerGJ.callChangeChannel);
        assertFalse(MainActivity.pressedPauseOnPaid);
        MainActivity.pressedPauseOnPaid = true;
        // The same channel again asks nothing and leaves the pause flag set.
        h.setchannel(7);
        assertFalse(SettingsHandlerGJ.callChangeChannel);
        assertTrue(MainActivity.pressedPauseOnPaid);
        h.setchannel(13); // no address of its own: keeps the previous link
        assertEquals(13, SettingsHandlerGJ.channel);
        assertEquals(CH7, SettingsHandlerGJ.radioLink);
        h.setchannel(100); // unset: becomes 18 without asking a change
        assertFalse(SettingsHandlerGJ.callChangeChannel);
        assertEquals(18, SettingsHandlerGJ.channel);
        assertEquals(CH18, SettingsHandlerGJ.radioLink);
        h.setchannel(18); // 18 always asks
        assertTrue(SettingsHandlerGJ.callChangeChannel);
    }

    @Test
    public void turningRadioOffPausesOnlyAPlayingRadio() {
        // A radio whose shadow player is forced into STARTED, with the static state matching, so
        // valuesOnChange sees a playing radio.
        MainActivity.musicHandlerRadio = MusicHandlerRadio.getMusicHandlerRadio(
                Robolectric.buildActivity(Activity.class).get());
        MediaPlayerT player = MainActivity.musicHandlerRadio.mediaPlayer = MediaPlayerT.getMediaPlayerT();
        ShadowMediaPlayer shadow = Shadow.extract(player);
        shadow.setState(State.STARTED);
        SettingsHandlerGJ h = new SettingsHandlerGJ(null, app);
        MusicHandlerRadio.state = MusicHandlerRadio.STARTED;

        prefs().edit().putBoolean("radioOn", true).commit();
        // Only a change of radioOn from true to false pauses; committing true, or false a second
        // time, changes nothing.
        h.valuesOnChange(prefs()); // off -> on: nothing
        assertEquals(MusicHandlerRadio.STARTED, MusicHandlerRadio.state);
        prefs().edit().putBoolean("radioOn", false).commit();
        h.valuesOnChange(prefs());
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertEquals(State.PAUSED, shadow.getState());
        MusicHandlerRadio.state = MusicHandlerRadio.STARTED;
        h.valuesOnChange(prefs()); // still off: no transition
        assertEquals(MusicHandlerRadio.STARTED, MusicHandlerRadio.state);

        prefs().edit().putBoolean("radioOn", true).commit();
        h.valuesOnChange(prefs());
        // A radio that is only PREPARED is not paused when the setting turns off.
        MusicHandlerRadio.state = MusicHandlerRadio.PREPARED;
        prefs().edit().putBoolean("radioOn", false).commit();
        h.valuesOnChange(prefs()); // not playing: left alone
        assertEquals(MusicHandlerRadio.PREPARED, MusicHandlerRadio.state);

        prefs().edit().putBoolean("radioOn", true).commit();
        h.valuesOnChange(prefs());
        MusicHandlerRadio.state = MusicHandlerRadio.STARTED;
        // With EMULATE, pausing the released player throws, and the failure is recorded as ERROR.
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.release(); // a released player throws IllegalStateException as on a device
        prefs().edit().putBoolean("radioOn", false).commit();
        h.valuesOnChange(prefs());
        assertEquals(MusicHandlerRadio.ERROR, MusicHandlerRadio.state);
    }
}
