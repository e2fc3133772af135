/*
 * Taps audio output with the platform Visualizer and keeps the newest waveform and FFT captures in
 * static arrays, which rendering code can read without a reference to this object. The constructor
 * clears both arrays and then calls link to start capture. The listeners set on the player only
 * stop capture or mark playback as ended, while capture itself follows the static sessionId.
 */
package star.fieldn;

import android.media.MediaPlayer;

import java.io.Serializable;

public class VisualizerHandler implements Serializable {

    /**
     * The audio session that link attaches the Visualizer to; the player's own session is never
     * read.
     */
    public static int sessionId = 0;
    android.media.audiofx.Visualizer mVisualizer;

    MediaPlayerT mediaPlayerT;
    MusicHandlerRadio musicHandlerRadio;

    public static byte[] mBytes;
    public static byte[] mFFTBytes;

    public VisualizerHandler(MediaPlayerT _mediaPlayerT,
                                MusicHandlerRadio _musicHandlerRadio) {

        mediaPlayerT = _mediaPlayerT;
        musicHandlerRadio = _musicHandlerRadio;
        mBytes = null;
        mFFTBytes = null;

        // Capture starts only when a player is present and music is enabled; otherwise mVisualizer
        // stays null and release has nothing to release.
        if (mediaPlayerT != null && SettingsHandlerGJ.musicAllowed)
            link(mediaPlayerT);
    }

    public void link(final MediaPlayer player) {

        mVisualizer = null;

        mVisualizer = new android.media.audiofx.Visualizer(sessionId);

        try {
            // Capture size can only change while the effect is disabled, so it is switched off
            // first; index 1 of getCaptureSizeRange is the largest allowed size.
            mVisualizer.setEnabled(false);
            mVisualizer.setCaptureSize(android.media.audiofx.Visualizer.getCaptureSizeRange()[1]);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        android.media.audiofx.Visualizer.OnDataCaptureListener captureListener = new android.media.audiofx.Visualizer.OnDataCaptureListener() {

            public void onWaveFormDataCapture(android.media.audiofx.Visualizer visualizer,
                                              byte[] bytes, int samplingRate) {

                updateVisualizer(bytes);
            }

            public void onFftDataCapture(android.media.audiofx.Visualizer visualizer,
                                         byte[] bytes, int samplingRate) {

                updateVisualizerFFT(bytes);
            }
        };

        // Asks for both waveform and FFT callbacks at half the highest supported rate.
        mVisualizer.setDataCaptureListener(captureListener,
                android.media.audiofx.Visualizer.getMaxCaptureRate() / 2, true, true);

        mVisualizer.setEnabled(true);

        if (player != null)
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mVisualizer.setEnabled(false);
                }
            });

        if (player != null)
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {

                    mp.release();
                    // Recorded as ended, so no screen later pauses or stops the released player.
                    MusicHandlerRadio.state = MusicHandlerRadio.END;

                    return false;
                }
            });
    }

    public void updateVisualizer(byte[] bytes) {

        // Replaces the previous capture, so readers see the latest array, or null before the first
        // capture arrives.
        mBytes = bytes;

    }

    public void updateVisualizerFFT(byte[] bytes) {

        mFFTBytes = bytes;
    }

    public void release() {

        if (mVisualizer != null) mVisualizer.release();
    }
}
