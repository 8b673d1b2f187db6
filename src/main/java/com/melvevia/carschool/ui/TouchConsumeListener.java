/*
 * Returning true consumes every touch on the attached view, so that view's own touch handling
 * never runs and the gesture goes no further.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    final OrderCenterFragment owner;

    TouchConsumeListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }
}
