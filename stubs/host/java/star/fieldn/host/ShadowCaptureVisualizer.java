// Stand-in for the audio driver's answers to android.media.audiofx.Visualizer under the Robolectric host.
package star.fieldn.host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's own Visualizer shadow captures through setSource / triggerDataCapture, but leaves
 * the static driver queries unanswered (null / 0). These answer them as a device's driver would.
 */
@Implements(Visualizer.class)
public class ShadowCaptureVisualizer extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		// Fixed here, while a device answers from its audio driver.
		return new int[] {128, 1024};
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
