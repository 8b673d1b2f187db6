/*
 * Retries loading coaches when clicked, using the activity's preOrderId as read at click time
 * rather than when the listener was created.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final OrderDetailActivity owner;

    ReloadClickListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadCoaches(owner.preOrderId);
    }
}
