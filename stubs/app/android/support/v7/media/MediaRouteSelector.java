// Stand-in for the Android support library: MediaRouteSelector as a list of control categories.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {
	private final List<String> controlCategories;

	private MediaRouteSelector(List<String> controlCategories) {
		this.controlCategories = Collections.unmodifiableList(controlCategories);
	}

	/** The categories a route must support (any one of them) to match. */
	public List<String> getControlCategories() {
		return controlCategories;
	}

	public static final class Builder {
		private final List<String> controlCategories = new ArrayList<String>();

		public Builder addControlCategory(String category) {
			// A null category is accepted here; the support library throws
			// IllegalArgumentException.
			if (!controlCategories.contains(category)) controlCategories.add(category);
			return this;
		}

		public MediaRouteSelector build() {
			return new MediaRouteSelector(new ArrayList<String>(controlCategories));
		}
	}
}
