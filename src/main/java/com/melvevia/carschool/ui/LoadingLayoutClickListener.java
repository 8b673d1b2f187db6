/*
 * The click is consumed, so while the loading layout is shown, taps don't reach the views beneath
 * it.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * Clicks are ignored. Registering any listener still makes the view clickable.
 */
final class LoadingLayoutClickListener implements View.OnClickListener {
    final OrderCenterFragment owner;

    LoadingLayoutClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {}
}
