/*
 * Closes the filter panel on the first touch down and applies tempFilterIds. The fields are
 * reloaded with those ids, and every touch event is consumed.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;

final class PlaceTouchResetListener implements View.OnTouchListener {
    final SelectPlaceActivity activity;

    PlaceTouchResetListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts, so one gesture applies the filters once instead of on each move
        // or up event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideFilterEffect();
            activity.selectedFilterIds = activity.tempFilterIds;
            activity.loadFields(activity.selectedFilterIds);
        }
        return true;
    }
}
