/*
 * Takes one snapshot of the network provider's last known fix at construction. It registers no
 * listener, so location never changes afterwards.
 */
package com.melvevia.carschool.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last location known to the network provider, read once when made; null when there is none.
 */
public class NetworkLocator {
	public Location location;

	public NetworkLocator(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException | IllegalArgumentException e) {
			// A missing permission or provider is printed and leaves location null.
			e.printStackTrace();
		}
	}
}
