package star.fieldn;

import android.view.Display;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

/**
 * Runs the cast session started by CastRemoteDisplayActivity and shows the galaxy flight on the
 * remote display through FirstScreenPresentation.
 */
public class PresentationService extends CastRemoteDisplayLocalService {

	private FirstScreenPresentation presentation;

	@Override
	public void onCreatePresentation(Display display) {
		// display is the cast receiver's screen. The presentation is kept so it can be dismissed
		// later.
		presentation = new FirstScreenPresentation(this, display);
		presentation.show();
	}

	@Override
	public void onDismissPresentation() {
		// null when the service is stopped before its session started
		if (presentation != null) {
			presentation.dismiss();
			presentation = null;
		}
	}
}
