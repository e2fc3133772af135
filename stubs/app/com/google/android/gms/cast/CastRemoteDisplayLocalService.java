// Stand-in for Google Play services' Cast: CastRemoteDisplayLocalService showing on a display the host has.
package com.google.android.gms.cast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.support.v7.media.MediaRouter;
import android.view.Display;

import com.google.android.gms.common.api.Status;

/**
 * startService asks the platform to start the subclass; the host (a run or test) then creates it
 * and delivers the start command. The remote display is a display the host has added besides the
 * default one, and the session runs on it only while the Cast device is still published. The
 * stand-in posts no notification.
 */
public abstract class CastRemoteDisplayLocalService extends Service {
	// the stand-in's own error codes for onRemoteDisplaySessionError
	private static final int STATUS_DEVICE_NOT_PUBLISHED = 1;
	private static final int STATUS_NO_REMOTE_DISPLAY = 2;

	private static CastRemoteDisplayLocalService sInstance;
	private static String sApplicationId;
	private static CastDevice sDevice;
	private static Callbacks sCallbacks;

	public interface Callbacks {
		void onServiceCreated(CastRemoteDisplayLocalService service);

		void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service);

		void onRemoteDisplaySessionError(Status errorReason);

		void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service);
	}

	public static final class NotificationSettings {
		private PendingIntent notificationPendingIntent;

		private NotificationSettings() {
		}

		public static final class Builder {
			private final NotificationSettings settings = new NotificationSettings();

			/** The intent the session's notification would open. */
			public Builder setNotificationPendingIntent(PendingIntent pendingIntent) {
				settings.notificationPendingIntent = pendingIntent;
				return this;
			}

			public NotificationSettings build() {
				return settings;
			}
		}
	}

	/** Keeps the session's device and callbacks and starts the service class. */
	public static void startService(Context context, Class<? extends CastRemoteDisplayLocalService> serviceClass,
			String applicationId, CastDevice device, NotificationSettings notificationSettings, Callbacks callbacks) {
		// notificationSettings is ignored, while Play services builds the session's notification
		// from it.
		sApplicationId = applicationId;
		sDevice = device;
		sCallbacks = callbacks;
		context.startService(new Intent(context, serviceClass));
	}

	/** Ends the running session, if any: dismisses the presentation and stops the service. */
	public static void stopService() {
		CastRemoteDisplayLocalService service = sInstance;
		if (service == null) return;
		// cleared first, so a callback that stops again finds nothing running
		sInstance = null;
		service.onDismissPresentation();
		sCallbacks.onRemoteDisplaySessionEnded(service);
		service.stopSelf();
	}

	/** The running service, or null. */
	public static CastRemoteDisplayLocalService getInstance() {
		return sInstance;
	}

	/** Shows the app's presentation on the remote display. */
	public abstract void onCreatePresentation(Display display);

	public abstract void onDismissPresentation();

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		sCallbacks.onServiceCreated(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Display display = findRemoteDisplay();
		if (!isDevicePublished()) {
			failSession(STATUS_DEVICE_NOT_PUBLISHED);
		} else if (display == null) {
			failSession(STATUS_NO_REMOTE_DISPLAY);
		} else {
			onCreatePresentation(display);
			sCallbacks.onRemoteDisplaySessionStarted(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Stops before reporting, so the error callback sees no running service. */
	private void failSession(int statusCode) {
		sInstance = null;
		stopSelf();
		sCallbacks.onRemoteDisplaySessionError(new Status(statusCode));
	}

	/** True while the MediaRouter has a route of the session's device for the session's app id. */
	private boolean isDevicePublished() {
		String category = CastMediaControlIntent.categoryForCast(sApplicationId);
		for (MediaRouter.RouteInfo route : MediaRouter.getInstance(this).getRoutes()) {
			CastDevice device = CastDevice.getFromBundle(route.getExtras());
			if (device != null && device.getDeviceId().equals(sDevice.getDeviceId()) && route.supportsControlCategory(category)) return true;
		}
		return false;
	}

	/** A presentation display if there is one, else any display other than the default one, else null. */
	private Display findRemoteDisplay() {
		DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
		Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		if (presentationDisplays.length > 0) return presentationDisplays[0];
		for (Display display : displayManager.getDisplays()) {
			if (display.getDisplayId() != Display.DEFAULT_DISPLAY) return display;
		}
		return null;
	}
}
