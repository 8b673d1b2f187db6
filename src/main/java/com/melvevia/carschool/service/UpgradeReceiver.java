/*
 * Passes the VersionInfo from a broadcast's version_info extra to the Context given at
 * construction, which must implement UpgradeListener; if the extra is absent, null is passed.
 */
package com.melvevia.carschool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvevia.carschool.model.VersionInfo;

public class UpgradeReceiver extends BroadcastReceiver
{
    public interface UpgradeListener
    {
        void onUpgradeAvailable(VersionInfo versionInfo);
    }

    private UpgradeListener listener;

    /**
     * Rejects a host that does not implement UpgradeListener when the receiver is built.
     */
    public UpgradeReceiver(Context activity)
    {
        if (!(activity instanceof UpgradeListener))
        {
            throw new ClassCastException(activity.getClass().getName() + " must implements NetworkChangeListener interface");
        }
        listener = (UpgradeListener) activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        VersionInfo versionInfo = (VersionInfo) intent.getSerializableExtra("version_info");
        if (listener != null)
        {
            listener.onUpgradeAvailable(versionInfo);
        }
    }
}
