// Stand-in for Google Play services' Cast: CastDevice, a Cast receiver known by id and name.
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.media.MediaRouter;

import java.util.Collections;

/**
 * A run or test makes a device with the constructor and offers it with publish; until then there
 * are no Cast routes.
 */
public class CastDevice implements Parcelable {
	private static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

	private final String deviceId;
	private final String friendlyName;

	/**
	 * Unlike the Play services class, equals is not overridden, so two devices with one id are
	 * unequal; compare getDeviceId.
	 */
	public CastDevice(String deviceId, String friendlyName) {
		this.deviceId = deviceId;
		this.friendlyName = friendlyName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	/** Stores this device in the bundle, where getFromBundle finds it. */
	public void putInBundle(Bundle bundle) {
		bundle.putParcelable(EXTRA_CAST_DEVICE, this);
	}

	/** The device stored by putInBundle, or null for a null bundle or one without a device. */
	public static CastDevice getFromBundle(Bundle bundle) {
		if (bundle == null) return null;
		bundle.setClassLoader(CastDevice.class.getClassLoader());
		return bundle.getParcelable(EXTRA_CAST_DEVICE);
	}

	/**
	 * The stand-in's own means to make a device appear: publishes a MediaRouter route named after
	 * the device, supporting categoryForCast(applicationId) and carrying the device in its extras.
	 */
	public static void publish(Context context, CastDevice device, String applicationId) {
		Bundle extras = new Bundle();
		device.putInBundle(extras);
		MediaRouter.getInstance(context).addRoute(new MediaRouter.RouteInfo(device.getDeviceId(), device.getFriendlyName(),
				Collections.singletonList(CastMediaControlIntent.categoryForCast(applicationId)), extras));
	}

	/**
	 * The stand-in's own means to make a device go away: removes its routes, which unselects one
	 * that was selected.
	 */
	public static void unpublish(Context context, CastDevice device) {
		MediaRouter router = MediaRouter.getInstance(context);
		for (MediaRouter.RouteInfo route : router.getRoutes()) {
			CastDevice routeDevice = getFromBundle(route.getExtras());
			if (routeDevice != null && routeDevice.getDeviceId().equals(device.getDeviceId())) router.removeRoute(route);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(deviceId);
		out.writeString(friendlyName);
	}

	public static final Parcelable.Creator<CastDevice> CREATOR = new Parcelable.Creator<CastDevice>() {
		@Override
		public CastDevice createFromParcel(Parcel in) {
			return new CastDevice(in.readString(), in.readString());
		}

		@Override
		public CastDevice[] newArray(int size) {
			return new CastDevice[size];
		}
	};
}
