// Stand-in for the Android support library: Toolbar as the platform Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform Toolbar; the support library's Toolbar extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

	/** Used by the layout inflater for <android.support.v7.widget.Toolbar>. */
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
