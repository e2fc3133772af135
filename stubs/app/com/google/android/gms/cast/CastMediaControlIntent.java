// Stand-in for Google Play services' Cast: CastMediaControlIntent's route category.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

	/** The MediaRouter control category of Cast devices that can run the given receiver app. */
	public static String categoryForCast(String applicationId) {
		// A null id is not refused here; Play services throws IllegalArgumentException.
		return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
	}
}
