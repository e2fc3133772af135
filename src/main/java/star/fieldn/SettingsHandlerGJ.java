/*
 * Keeps the wallpaper's settings in static fields that other classes read directly, loading them
 * from a SharedPreferences file where most numbers are stored as strings. valuesOnCreate registers
 * the given change listener and does the first load, and valuesOnChange reloads from the
 * preferences it is handed; both parse each value and pass it through a setter. Every setter
 * assigns its field and then calls setDefaultValues, so a missing key, read as its sentinel
 * default string, ends up as the built-in default. setSpeed also pushes frame increments and
 * delays into GLThread and ThreeDVisual, and setchannel picks a stream link and may ask
 * MainActivity's radio handler to switch.
 */
package star.fieldn;

import android.content.Context;
import android.content.SharedPreferences;

class SettingsHandlerGJ {

    /**
     * Name of the preferences file opened by valuesOnCreate; valuesOnChange works on whatever
     * SharedPreferences it is passed instead.
     */
    public static final String PREFERENCES = "net.example.android.glwallpaperexample";
    /**
     * Preference keys. The numeric settings are stored as strings and parsed with
     * Integer.parseInt, so a stored value that is not an integer makes the load methods throw
     * NumberFormatException; the visualizer, gyroscope and halo texture keys are read as booleans.
     */
    public static final String PREFERENCE_SPEED = "speed";
    public static final String PREFERENCE_enableVisualizer = "enableVisualizer";
    public static final String PREFERENCE_color = "color";
    public static final String PREFERENCE_channel = "channel";
    public static final String PREFERENCE_star = "star";
    public static final String PREFERENCE_musiccolor = "musiccolor";
    public static final String PREFERENCE_gyroscope = "gyroscope";
    public static final String PREFERENCE_tranceCore = "tranceCore";
    public static final String PREFERENCE_background = "background";
    public static final String PREFERENCE_particleSize = "particleSize";
    public static final String PREFERENCE_particleSizeHalo = "particleSizeHalo";
    public static final String PREFERENCE_bgtrance = "bgtrance";
    public static final String PREFERENCE_gtrance = "gtrance";
    public static final String PREFERENCE_bgGalaxy = "bgGalaxy";
    public static final String PREFERENCE_tranceHalo = "tranceHalo";
    public static final String PREFERENCE_haloTextureMusic = "haloTextureMusic";
    public static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
    /**
     * Current setting values. Each starting value equals the default that setDefaultValues
     * restores, so reads before the first load see the same numbers as a load with no stored keys.
     */
    public static int speed = 4;
    public static int color = 15;
    public static int tranceCore = 41;
    public static int background = 1;
    public static int particleSize = 1900;
    public static int particleSizeHalo = 3500;
    public static int bgtrance = 8;
    public static int bgGalaxy = -1;
    public static int star = 11;
    public static int musiccolor = 60;
    public static int gtrance = 100;
    public static int tranceHalo = 8;
    public static boolean enableVisualizer = true;
    /**
     * Per-frame increments chosen by setSpeed; until setSpeed runs, frameIncr is 3 and frameIncrG
     * is 0.
     */
    public static float frameIncr = 3f, frameIncrG;
    public static int channel = 18;
    /**
     * Key for the radio switch, read only in valuesOnChange, so radioOn stays false until the
     * first change callback.
     */
    static final String PREFERENCE_radioOn = "radioOn";
    static final int GALAXY_FLIGHT = 1;
    static final int NEB_FLIGHT = 0;
    /**
     * Set on every setchannel call; it decides whether that call asks the radio handler to change
     * channel.
     */
    static boolean callChangeChannel = false;
    /**
     * radioOn as seen by the previous valuesOnChange call, used to spot the on-to-off transition;
     * it starts false.
     */
    boolean oldradioOn = false;

    static boolean musicAllowed = true;
    static boolean haloTextureMusic = false;
    static boolean enableGyroscope = false;
    static boolean radioOn = false;
    public static int flight = NEB_FLIGHT;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    Context context;
    /**
     * Stream link for the current channel; it starts as the link chooseChannel assigns for channel
     * 18, the default channel, and is replaced by each chooseChannel call that matches a case.
     */
    static String radioLink = "http://203.0.113.10:8193/stream";

    /**
     * Only stores the listener and context; the listener is not registered until valuesOnCreate
     * runs.
     */
    SettingsHandlerGJ(SharedPreferences.OnSharedPreferenceChangeListener _listener, Context _context) {
        listener = _listener;
        context = _context;
    }

    // Replaces the "unset" sentinel values read from preferences with the defaults
    public void setDefaultValues() {
        if (speed == 10) speed = 4;
        if (color == 10) color = 15;
        if (tranceCore == 10) tranceCore = 41;
        if (background == 10) background = 1;
        if (particleSize == 10) particleSize = 1900;
        if (particleSizeHalo == 10) particleSizeHalo = 3500;
        // bgtrance and gtrance use 99 as their sentinel and channel uses 100, matching the default
        // strings the load methods pass to getString; the other fields use 10. With no speed key,
        // for example, the load parses "10" and this turns it into 4. A stored value equal to a
        // sentinel is replaced the same way, and repeating the checks gives the same result.
        if (bgtrance == 99) bgtrance = 8;
        if (gtrance == 99) gtrance = 100;
        if (bgGalaxy == 10) bgGalaxy = -1;
        if (star == 10) star = 11;
        if (musiccolor == 10) musiccolor = 60;
        if (tranceHalo == 10) tranceHalo = 8;
        if (channel == 100) channel = 18;
    }

    /**
     * Opens the preferences file in private mode (0), registers the listener on it, and loads
     * every numeric setting plus the gyroscope and halo texture flags. enableVisualizer and
     * radioOn are not read here, so they keep their current values.
     */
    void valuesOnCreate() {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, 0);
        prefs.registerOnSharedPreferenceChangeListener(listener);

        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, false);
        // The string defaults are the sentinels; setDefaultValues, run by each setter, swaps them
        // for real defaults.
        speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        tranceCore = Integer.parseInt(prefs.getString(PREFERENCE_tranceCore, "10"));
        color = Integer.parseInt(prefs.getString(PREFERENCE_color, "10"));
        background = Integer.parseInt(prefs.getString(PREFERENCE_background, "10"));
        int _particleSize = Integer.parseInt(prefs.getString(PREFERENCE_particleSize, "10"));
        int _particleSizeHalo = Integer.parseInt(prefs.getString(PREFERENCE_particleSizeHalo, "10"));
        haloTextureMusic = prefs.getBoolean(PREFERENCE_haloTextureMusic, false);
        int _bgtrance = Integer.parseInt(prefs.getString(PREFERENCE_bgtrance, "99"));
        int _gtrance = Integer.parseInt(prefs.getString(PREFERENCE_gtrance, "99"));
        int _doubleHalo = Integer.parseInt(prefs.getString(PREFERENCE_bgGalaxy, "10"));
        int _tranceHalo = Integer.parseInt(prefs.getString(PREFERENCE_tranceHalo, "10"));
        int _star = Integer.parseInt(prefs.getString(PREFERENCE_star, "10"));
        int _musiccolor = Integer.parseInt(prefs.getString(PREFERENCE_musiccolor, "10"));
        int _channel = Integer.parseInt(prefs.getString(PREFERENCE_channel, "100"));

        // speed, color, tranceCore and background were already assigned above, so the
        // setDefaultValues inside setSpeed resolves their sentinels too. setchannel runs last and
        // sees radioOn as it stands, so here it calls changeChannel only if radioOn is already
        // true.
        setSpeed(speed);
        setColor(color);
        setTrance(tranceCore);
        setBackground(background);
        setparticleSize(_particleSize);
        setparticleSizeHalo(_particleSizeHalo);
        setbgtrance(_bgtrance);
        setgtrance(_gtrance);
        setDoubleHalo(_doubleHalo);
        setTranceHalo(_tranceHalo);
        setstar(_star);
        setmusiccolor(_musiccolor);
        setchannel(_channel);
    }

    /**
     * Reloads every setting from the given preferences, including enableVisualizer and radioOn
     * which valuesOnCreate skips, then handles a radio switch-off before passing the numbers
     * through the setters.
     */
    void valuesOnChange(SharedPreferences prefs) {
        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, false);
        speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        tranceCore = Integer.parseInt(prefs.getString(PREFERENCE_tranceCore, "10"));
        color = Integer.parseInt(prefs.getString(PREFERENCE_color, "10"));
        background = Integer.parseInt(prefs.getString(PREFERENCE_background, "10"));
        int _particleSize = Integer.parseInt(prefs.getString(PREFERENCE_particleSize, "10"));
        haloTextureMusic = prefs.getBoolean(PREFERENCE_haloTextureMusic, false);
        int _bgtrance = Integer.parseInt(prefs.getString(PREFERENCE_bgtrance, "99"));
        int _gtrance = Integer.parseInt(prefs.getString(PREFERENCE_gtrance, "99"));
        int _doubleHalo = Integer.parseInt(prefs.getString(PREFERENCE_bgGalaxy, "10"));
        int _particleSizeHalo = Integer.parseInt(prefs.getString(PREFERENCE_particleSizeHalo, "10"));
        enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);
        int _tranceHalo = Integer.parseInt(prefs.getString(PREFERENCE_tranceHalo, "10"));
        int _star = Integer.parseInt(prefs.getString(PREFERENCE_star, "10"));
        int _musiccolor = Integer.parseInt(prefs.getString(PREFERENCE_musiccolor, "10"));
        int _channel = Integer.parseInt(prefs.getString(PREFERENCE_channel, "100"));

        // Read before setchannel runs below, so a channel change in the same update reaches the
        // radio handler only while the radio is switched on.
        radioOn = prefs.getBoolean(PREFERENCE_radioOn, false);
        // A pause happens only on the transition from on to off, and only while the radio handler
        // state is STARTED. In that case state becomes PAUSED after a successful pause, or ERROR if
        // the player is in the wrong state. Turning the radio on does nothing here.
        if (oldradioOn != radioOn)
            if (!radioOn)
                if (MusicHandlerRadio.state == MusicHandlerRadio.STARTED)
                    try {
                        MainActivity.musicHandlerRadio.mediaPlayer.pause();
                        MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
                    } catch (java.lang.IllegalStateException e) {
                        MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
                    }

        // Updated after the check so the next call compares against this value; the first call
        // compares against false.
        oldradioOn = radioOn;

        setSpeed(speed);
        setTrance(tranceCore);
        setColor(color);
        setparticleSize(_particleSize);
        setBackground(background);
        setbgtrance(_bgtrance);
        setgtrance(_gtrance);
        setDoubleHalo(_doubleHalo);
        setparticleSizeHalo(_particleSizeHalo);
        setTranceHalo(_tranceHalo);
        setstar(_star);
        setmusiccolor(_musiccolor);
        setchannel(_channel);
    }


    /**
     * Like the other single-field setters below, assigns and then runs setDefaultValues, so
     * passing the sentinel, as in setmusiccolor(10), leaves musiccolor at 60.
     */
    public void setmusiccolor(int _musiccolor) {
        musiccolor = _musiccolor;
        setDefaultValues();
    }

    public void setstar(int _star) {
        star = _star;
        setDefaultValues();
    }

    public void setTranceHalo(int _tranceHalo) {
        tranceHalo = _tranceHalo;
        setDefaultValues();
    }

    /**
     * Writes bgGalaxy, the value stored under PREFERENCE_bgGalaxy; its sentinel 10 becomes -1.
     */
    public void setDoubleHalo(int _doubleHalo) {
        bgGalaxy = _doubleHalo;
        setDefaultValues();
    }

    public void setparticleSize(int _particleSize) {

        particleSize = _particleSize;
        setDefaultValues();
    }

    public void setparticleSizeHalo(int _particleSizeHalo) {

        particleSizeHalo = _particleSizeHalo;
        setDefaultValues();
    }

    public void setbgtrance(int _bgtrance) {
        bgtrance = _bgtrance;
        setDefaultValues();
    }

    public void setgtrance(int _gtrance) {
        gtrance = _gtrance;
        setDefaultValues();
    }

    public void setBackground(int _background) {
        background = _background;
        setDefaultValues();
    }

    public void setTrance(int _trance) {

        tranceCore = _trance;
        setDefaultValues();
    }

    public void setColor(int _color) {

        color = _color;
        setDefaultValues();
    }

    /**
     * Stores the speed level and maps it to frameIncr, frameIncrG and the sleep delays of GLThread
     * and ThreeDVisual; higher levels give larger increments and shorter delays, down to 0 from
     * level 6. setDefaultValues runs before the switch, so a level of 10 reaches it as 4 and gets
     * 48, 79 and 20. Level 20 changes only the delays, and any other value outside 0 to 10 matches
     * no case and leaves all four values as they were.
     */
    public void setSpeed(int _speed) {

        speed = _speed;
        setDefaultValues();

        switch (speed) {

            case 0:
                frameIncr = 0;
                frameIncrG = 0;
                GLThread.sleepTime = 100;
                ThreeDVisual.loopDelay = 100;
                break;
            case 1:
                frameIncr = 8;
                frameIncrG = 13;
                GLThread.sleepTime = 50;
                ThreeDVisual.loopDelay = 50;
                break;
            // Example: level 2 gives frameIncr 13, frameIncrG 24 and a delay of 30 in both delay
            // fields.
            case 2:
                frameIncr = 13;
                frameIncrG = 24;
                GLThread.sleepTime = 30;
                ThreeDVisual.loopDelay = 30;
                break;
            case 3:
                frameIncr = 30;
                frameIncrG = 52;
                GLThread.sleepTime = 30;
                ThreeDVisual.loopDelay = 30;
                break;
            case 4:
                frameIncr = 48;
                frameIncrG = 79;
                GLThread.sleepTime = 20;
                ThreeDVisual.loopDelay = 20;
                break;
            case 5:
                frameIncr = 70;
                frameIncrG = 110;
                GLThread.sleepTime = 15;
                ThreeDVisual.loopDelay = 15;
                break;
            case 6:
                frameIncr = 100;
                frameIncrG = 150;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                break;
            case 7:
                frameIncr = 150;
                frameIncrG = 210;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                break;
            case 8:
                frameIncr = 600;
                frameIncrG = 950;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                break;
            case 9:
                frameIncr = 1000;
                frameIncrG = 1600;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                break;
            case 10:
                frameIncr = 3000;
                frameIncrG = 4600;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                break;
            case 20:
                GLThread.sleepTime = 30;
                ThreeDVisual.loopDelay = 30;
                break;

            default:
                break;
        }

    }

    /**
     * Maps channel to radioLink through a fixed table. Channel 13 and any value outside 0 to 46
     * match no case, so radioLink keeps the link it already had.
     */
    void chooseChannel() {
        switch (channel) {
            case 0:
                radioLink = "http://203.0.113.10:8147/astra";
                break;
            case 1:
                radioLink = "http://203.0.113.10:8998/stream";
                break;
            case 2:
                radioLink = "http://203.0.113.10:8643/stream";
                break;
            case 3:
                radioLink = "http://203.0.113.10:8088/stream";
                break;
            case 4:
                radioLink = "http://203.0.113.10:8066/stream";
                break;
            case 5:
                radioLink = "http://203.0.113.10:8994/stream";
                break;
            case 6:
                radioLink = "http://203.0.113.10:8621/stream";
                break;
            case 7:
                radioLink = "http://203.0.113.10:8922/stream";
                break;
            case 8:
                radioLink = "http://203.0.113.10:8673/stream";
                break;
            case 9:
                radioLink = "http://203.0.113.10:8231/stream";
                break;
            case 10:
                radioLink = "http://203.0.113.10:8990/stream";
                break;
            case 11:
                radioLink = "http://203.0.113.10:8986/stream";
                break;
            case 12:
                radioLink = "http://203.0.113.10:8982/stream";
                break;
            case 14:
                radioLink = "http://203.0.113.10:8430/stream";
                break;
            case 15:
                radioLink = "http://203.0.113.10:8110/stream";
                break;
            case 16:
                radioLink = "http://203.0.113.10:8243/stream";
                break;
            case 17:
                radioLink = "http://203.0.113.10:8114/stream";
                break;
            case 18:
                radioLink = "http://203.0.113.10:8193/stream";
                break;
            case 19:
                radioLink = "http://203.0.113.10:8405/stream";
                break;
            case 20:
                radioLink = "http://203.0.113.10:8950/stream";
                break;
            case 21:
                radioLink = "http://203.0.113.10:8554/stream";
                break;
            case 22:
                radioLink = "http://203.0.113.10:8161/stream";
                break;
            case 23:
                radioLink = "http://203.0.113.10:8165/stream";
                break;
            case 24:
                radioLink = "http://203.0.113.10:8173/stream";
                break;
            case 25:
                radioLink = "http://203.0.113.10:8157/stream";
                break;
            case 26:
                radioLink = "http://203.0.113.10:8248/stream";
                break;
            case 27:
                radioLink = "http://203.0.113.10:8223/stream";
                break;
            case 28:
                radioLink = "http://203.0.113.10:8143/stream";
                break;
            case 29:
                radioLink = "http://203.0.113.10:8506/stream";
                break;
            case 30:
                radioLink = "http://203.0.113.10:8049/stream";
                break;
            case 31:
                radioLink = "http://203.0.113.10:8946/stream";
                break;
            case 32:
                radioLink = "http://203.0.113.10:8942/stream";
                break;
            case 33:
                radioLink = "http://203.0.113.10:8938/stream";
                break;
            case 34:
                radioLink = "http://203.0.113.10:8871/stream";
                break;
            case 35:
                radioLink = "http://203.0.113.10:8699/stream";
                break;
            case 36:
                radioLink = "http://203.0.113.10:8084/stream";
                break;
            case 37:
                radioLink = "http://203.0.113.10:8227/stream";
                break;
            case 38:
                radioLink = "http://203.0.113.10:8177/stream";
                break;
            case 39:
                radioLink = "http://203.0.113.10:8635/stream";
                break;
            case 40:
                radioLink = "http://203.0.113.10:8704/stream";
                break;
            case 41:
                radioLink = "http://203.0.113.10:8364/stream";
                break;
            case 42:
                radioLink = "http://203.0.113.10:8298/stream";
                break;
            case 43:
                radioLink = "http://203.0.113.10:8746/stream";
                break;
            case 44:
                radioLink = "http://203.0.113.10:8123/stream";
                break;
            case 45:
                radioLink = "http://203.0.113.10:8774/stream";
                break;
            case 46:
                radioLink = "http://203.0.113.10:8413/stream";
                break;
            default:
                break;

        }
    }

    /**
     * The flag becomes true when the new channel differs from the stored one and is not the
     * sentinel 100, and then MainActivity.pressedPauseOnPaid is cleared; this comparison needs the
     * old channel, so it must come before the assignment below.
     */
    public void setchannel(int _channel) {
        if (channel != _channel && _channel != 100) {
            callChangeChannel = true;
            MainActivity.pressedPauseOnPaid = false;
        } else callChangeChannel = false;

        // Channel 18, the default, always sets the flag, so each load with channel 18 asks for a
        // channel change when the radio is on, even if nothing changed.
        if (_channel == 18) callChangeChannel = true;
        channel = _channel;
        // Runs before chooseChannel so a sentinel 100 is already 18 when mapped. Tracing a missing
        // key: "100" leaves the flag false, channel becomes 18 and radioLink the channel 18 link,
        // with no changeChannel call.
        setDefaultValues();
        chooseChannel();

        // changeChannel is requested only when the flag is set, the radio is on and
        // MainActivity.musicHandlerRadio exists; switching from channel 5 to 7 with the radio on
        // sets the flag, selects the channel 7 link and makes the call.
        if (callChangeChannel && radioOn && MainActivity.musicHandlerRadio != null) {
            MainActivity.musicHandlerRadio.changeChannel();
        }
    }
}
