/*
 * Consumes every touch on the bound view by returning true, so touches do not reach the views
 * underneath.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;

final class PlaceTouchConsumer implements View.OnTouchListener {
    final SelectPlaceActivity activity;

    PlaceTouchConsumer(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
