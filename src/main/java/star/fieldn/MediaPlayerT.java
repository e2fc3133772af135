/*
 * Holds one lazily created MediaPlayer subclass instance; removePlayer clears the stored reference
 * so the next getMediaPlayerT builds a new one.
 */
package star.fieldn;

import android.media.MediaPlayer;

import java.io.Serializable;

public class MediaPlayerT extends MediaPlayer implements Serializable {
    private static MediaPlayerT mediaPlayerT = null;

    private MediaPlayerT() {}

    static synchronized MediaPlayerT getMediaPlayerT() {
        if (mediaPlayerT == null) {mediaPlayerT = new MediaPlayerT();}
        return mediaPlayerT;
    }

    void removePlayer() {mediaPlayerT = null;}
}
