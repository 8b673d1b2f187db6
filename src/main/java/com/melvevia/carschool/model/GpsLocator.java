/*
 * Tracks the device position from the GPS provider and exposes the newest fix through the public
 * location field. The constructor seeds location with the provider's last known fix, then
 * registers a listener that overwrites it on every update.
 */
package com.melvevia.carschool.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the last location that the GPS provider reports; location stays null until the first fix
 * or when the provider is unavailable.
 */
public class GpsLocator {
	public Location location;
	public LocationManager locationManager;
	public LocationListener locationListener;

	public GpsLocator(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location newLocation) {
				// Every update replaces the previous fix, with no check of accuracy or age.
				location = newLocation;
			}
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Asks for updates at least 5000 ms apart with no distance threshold; nothing in this
			// class removes the listener.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, locationListener);
		} catch (SecurityException | IllegalArgumentException e) {
			// The error is only printed and location keeps what it had: null if the first call
			// threw, the last known fix if only the second did.
			e.printStackTrace();
		}
	}
}
