// Stand-in for Google Play services' Cast: CastPresentation as a platform Presentation.
package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class CastPresentation extends Presentation {

	public CastPresentation(Context outerContext, Display display) {
		super(outerContext, display);
	}
}
