/*
 * Shows the loaded order in CustomerDetailActivity. On any failure it first sets the error flag to
 * false and then reports according to the code.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.OrderItem;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class CustomerDetailLoadCallback implements ServerService.Callback {
    final CustomerDetailActivity activity;

    CustomerDetailLoadCallback(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        final OrderItem order = (OrderItem) obj;
        activity.showOrder(order);
        activity.setErrorVisible(true);
    }

    @Override
    public void onError(int errorCode, String msg) {
        activity.setErrorVisible(false);
        // Code -54 is the network error and gets the standard network toast; other codes apart
        // from -2 show the server message with an alert icon.
        if (errorCode == -54) {
            // 网络错误
            CustomToast.showNetworkError(activity);
        } else if (errorCode == -2) {
            // Code -2 shows the server message and then leaves the screen one second later through
            // DelayedBackRunnable, which gives the toast time to appear.
            CustomToast.showText(activity, msg);
            activity.handler.postDelayed(new DelayedBackRunnable(this), 1000);
        } else {
            CustomToast.showTextWithIcon(activity, msg, R.mipmap.ic_alert);
        }
    }
}
