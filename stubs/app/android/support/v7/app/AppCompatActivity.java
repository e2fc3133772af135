// Stand-in for the Android support library: AppCompatActivity as a plain platform Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

	/**
	 * Makes the toolbar the activity's action bar through the platform. The activity's theme must
	 * have no window action bar, or the platform throws.
	 */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}
}
