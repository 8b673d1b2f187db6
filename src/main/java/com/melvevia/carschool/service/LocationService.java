/*
 * Background service that, when created, builds a GpsLocator and a NetworkLocator, creates a
 * remote client and reads the signed-in user id (-1 when absent). Each start command hands this
 * service to a GpsLogger on a new thread. onDestroy unregisters the GPS tracker's listener and
 * drops its references.
 */
package com.melvevia.carschool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.GpsLocator;
import com.melvevia.carschool.model.NetworkLocator;

import java.util.ArrayList;

public class LocationService extends Service
{

    GpsLocator tracker = null;
    NetworkLocator reporter;
    private ServerService apiClient;

    private int    userId;
    ArrayList pendingLocations = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        tracker     = new GpsLocator(this);
        reporter    = new NetworkLocator(this);
        apiClient   = ServerService.createService(this, ServerService.TYPE_REMOTE);

        SharedPreferences preferences = this.getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE);
        userId      = preferences.getInt("user_id", -1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Every start command, sticky restarts included, starts its own GpsLogger thread.
        Thread oThread = new Thread(new GpsLogger(this));
        oThread.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        if (pendingLocations != null && pendingLocations.size() > 0)
        {
            pendingLocations = null;
        }
        if (tracker != null)
        {
            // 停止定位监听
            if (tracker.locationManager != null)
            {
                if (tracker.locationListener != null)
                {
                    // Stops location callbacks to the tracker's listener; the fields are nulled
                    // afterwards so neither is reused.
                    tracker.locationManager.removeUpdates(tracker.locationListener);
                    tracker.locationListener = null;
                }
                tracker.locationManager = null;
            }
            tracker = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
