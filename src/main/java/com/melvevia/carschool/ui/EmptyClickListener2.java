package com.melvevia.carschool.ui;

import android.view.View;

/**
 * Clicks are ignored. Registering any listener still makes the view clickable.
 */
final class EmptyClickListener2 implements View.OnClickListener {
    final OrderCenterFragment owner;

    EmptyClickListener2(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {}
}
