package star.fieldn;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the visualizers and the wallpaper. It edits the same preferences file that
 * SettingsHandlerGJ reads, so every change reaches the registered listeners at once.
 */
public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so the screen reads and writes that file
		// and not the default one.
		getPreferenceManager().setSharedPreferencesName(SettingsHandlerGJ.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}
}
