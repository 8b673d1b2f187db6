/*
 * Every five seconds, in a loop with no exit, takes service.tracker.location, falls back to
 * service.reporter.location when it is null, and logs the provider, latitude and longitude under
 * the "Gps" tag. An interrupt only prints its stack trace, and the loop goes on.
 */
package com.melvevia.carschool.service;

import android.location.Location;
import android.util.Log;

final class GpsLogger implements Runnable {
	final LocationService service;
	
	GpsLogger(LocationService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		do {
			Location location = service.tracker.location;
			if(location == null) {
				location = this.service.reporter.location;
			}
			if(location != null) {
				Log.e("Gps", "location:" + location.getProvider() + "," + location.getLatitude() + "," + location.getLongitude());
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}while(true);
	}
}
