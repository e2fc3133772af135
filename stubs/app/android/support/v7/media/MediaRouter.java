// Stand-in for the Android support library: MediaRouter keeping a list of routes and a selected route.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Routes come from the stand-in's own addRoute/removeRoute (the Cast stand-in publishes its devices
 * there) plus the default route, which stands for this device and is selected at first.
 */
public final class MediaRouter {

	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

	private static MediaRouter sInstance;

	private final Context appContext;
	private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", Collections.<String>emptyList(), null);
	private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
	private final List<CallbackRecord> callbacks = new ArrayList<CallbackRecord>();
	private RouteInfo selectedRoute = defaultRoute;

	private MediaRouter(Context appContext) {
		this.appContext = appContext;
		routes.add(defaultRoute);
	}

	/**
	 * The one router of the application. A new application (as each Robolectric test gets) starts
	 * with a fresh router, so routes and callbacks do not carry over.
	 */
	public static MediaRouter getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.appContext != app) sInstance = new MediaRouter(app);
		return sInstance;
	}

	/**
	 * Registers the callback for routes matching the selector; adding the same callback again
	 * replaces its selector. This router discovers nothing itself (routes are added to it), so the
	 * flags change nothing.
	 */
	public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
		// Neither this nor selectRoute checks the thread, while the support library throws
		// IllegalStateException off the main thread.
		for (CallbackRecord record : callbacks) {
			if (record.callback == callback) {
				record.selector = selector;
				return;
			}
		}
		callbacks.add(new CallbackRecord(selector, callback));
	}

	public void removeCallback(Callback callback) {
		for (int i = 0; i < callbacks.size(); i++) {
			if (callbacks.get(i).callback == callback) {
				callbacks.remove(i);
				return;
			}
		}
	}

	/** All routes, the default route first. */
	public List<RouteInfo> getRoutes() {
		return Collections.unmodifiableList(new ArrayList<RouteInfo>(routes));
	}

	public RouteInfo getDefaultRoute() {
		return defaultRoute;
	}

	public RouteInfo getSelectedRoute() {
		return selectedRoute;
	}

	/**
	 * Makes the route the selected one: each callback whose selector matches the old route gets
	 * onRouteUnselected, then each callback whose selector matches the new route gets
	 * onRouteSelected. The default route matches no selector that asks for a category, so going
	 * back to it reports only the unselect. Selecting the selected route does nothing.
	 */
	public void selectRoute(RouteInfo route) {
		// A null route is not refused here, so the selection becomes null; the support library
		// throws IllegalArgumentException.
		if (route == selectedRoute) return;
		RouteInfo oldRoute = selectedRoute;
		selectedRoute = route;
		// copies, as a callback may add or remove callbacks while it runs
		for (CallbackRecord record : new ArrayList<CallbackRecord>(callbacks)) {
			if (oldRoute.matchesSelector(record.selector)) record.callback.onRouteUnselected(this, oldRoute);
		}
		for (CallbackRecord record : new ArrayList<CallbackRecord>(callbacks)) {
			if (route.matchesSelector(record.selector)) record.callback.onRouteSelected(this, route);
		}
	}

	/** The stand-in's own means for a route provider (the Cast stand-in) to offer a route. */
	public void addRoute(RouteInfo route) {
		routes.add(route);
	}

	/**
	 * The stand-in's own means to withdraw a route. If it was selected, the default route is
	 * selected first, as when a real device goes away.
	 */
	public void removeRoute(RouteInfo route) {
		if (route == selectedRoute) selectRoute(defaultRoute);
		routes.remove(route);
	}

	public static abstract class Callback {
		public void onRouteSelected(MediaRouter router, RouteInfo route) {
		}

		public void onRouteUnselected(MediaRouter router, RouteInfo route) {
		}
	}

	public static final class RouteInfo {
		private final String id;
		private final String name;
		private final List<String> controlCategories;
		private final Bundle extras;

		/** The stand-in's own constructor for a route provider; extras may be null. */
		public RouteInfo(String id, String name, List<String> controlCategories, Bundle extras) {
			this.id = id;
			this.name = name;
			this.controlCategories = new ArrayList<String>(controlCategories);
			this.extras = extras;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/** The provider's extras (a Cast route carries its CastDevice); null for the default route. */
		public Bundle getExtras() {
			return extras;
		}

		public boolean supportsControlCategory(String category) {
			return controlCategories.contains(category);
		}

		/** True when the route supports at least one of the selector's categories. */
		public boolean matchesSelector(MediaRouteSelector selector) {
			for (String category : selector.getControlCategories()) {
				if (supportsControlCategory(category)) return true;
			}
			return false;
		}
	}

	private static final class CallbackRecord {
		MediaRouteSelector selector;
		final Callback callback;

		CallbackRecord(MediaRouteSelector selector, Callback callback) {
			this.selector = selector;
			this.callback = callback;
		}
	}
}
