/*
 * Forwards connectivity broadcasts to the Context given to the constructor, which must implement
 * NetworkChangeListener. On each broadcast the active network is fetched from ConnectivityManager
 * and passed on; it is null when no network is active.
 */
package com.melvevia.carschool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusReceiver extends BroadcastReceiver
{
    public interface NetworkChangeListener
    {
        void onNetworkChanged(NetworkInfo networkInfo);
    }

    private NetworkChangeListener listener;

    /**
     * Checking the type here makes a wrong host fail when the receiver is built, not when the
     * first broadcast arrives.
     */
    public NetworkStatusReceiver(Context activity)
    {
        if (!(activity instanceof NetworkChangeListener))
        {
            throw new ClassCastException(activity.getClass().getName() + " must implements NetworkChangeListener interface");
        }
        listener = (NetworkChangeListener) activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            new StringBuilder("Network changed : connect =").append(networkInfo.isConnected());
        }
        if (listener != null)
        {
            listener.onNetworkChanged(networkInfo);
        }
    }
}
