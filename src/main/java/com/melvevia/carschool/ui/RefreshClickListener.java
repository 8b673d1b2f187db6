/*
 * Reloads orders on click without resetting pageOffset, so the load continues from the current
 * page, as a pull up does.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final OrderCenterFragment owner;

    RefreshClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadOrders();
    }
}
