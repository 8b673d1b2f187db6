/*
 * Closes OrderDetailActivity when a CustomToast reports that it has timed out.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.view.CustomToast;

final class OrderDetailFinishListener implements CustomToast.OnToastTimeoutListener {
    final OrderDetailActivity owner;

    OrderDetailFinishListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        owner.finish();
    }
}
