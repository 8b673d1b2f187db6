/*
 * Calls onOffLine on the Context given to the constructor, which must implement OffLineListener,
 * for every broadcast this receiver gets, whatever the intent holds.
 */
package com.melvevia.carschool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OffLineReceiver extends BroadcastReceiver
{
    public interface OffLineListener
    {
        void onOffLine();
    }

    private OffLineListener listener;

    /**
     * Rejects a host that does not implement OffLineListener at construction.
     */
    public OffLineReceiver(Context activity)
    {
        if (!(activity instanceof OffLineListener))
        {
            throw new ClassCastException(activity.getClass().getName() + " must implements OffLineListener interface");
        }
        listener = (OffLineListener) activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int flag = intent.getIntExtra("offline_type", 0);

        if (listener != null)
        {
            listener.onOffLine();
        }
    }
}
