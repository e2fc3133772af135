// Stand-in for the Android support library: MenuItemCompat on the platform MenuItem.
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public class MenuItemCompat {

	/** The action provider the menu inflater built for the item, or null. */
	public static ActionProvider getActionProvider(MenuItem item) {
		return item.getActionProvider();
	}
}
