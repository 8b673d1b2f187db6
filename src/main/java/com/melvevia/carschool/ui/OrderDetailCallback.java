/*
 * Handles the coach-list reply in OrderDetailActivity. Both paths end the list's refresh animation
 * first. Success appends the returned list to owner.coaches and redraws it. Failure sets the error
 * view from whether any coaches are already held, then toasts by status code.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

final class OrderDetailCallback implements ServerService.Callback {
    final OrderDetailActivity owner;

    OrderDetailCallback(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.coachListView.onRefreshComplete();
        // The reply is an Object array whose element 1 holds the list; element 0 is not read here.
        Object[] result = (Object[]) obj;
        // With no list yet, the returned list itself becomes owner.coaches, so later successes
        // append into that same object.
        if (owner.coaches != null) {
            owner.coaches.addAll((ArrayList) result[1]);
        } else {
            owner.coaches = (ArrayList) result[1];
        }
        owner.coachAdapter.notifyDataSetChanged();
        owner.setErrorVisible(true);
    }

    @Override
    public void onError(int statusCode, String errorDescription) {
        owner.coachListView.onRefreshComplete();
        // Rows already loaded are kept, and the call matches the one made on success; only a null
        // or empty list gets setErrorVisible(false).
        if (owner.coaches != null && !owner.coaches.isEmpty()) {
            owner.setErrorVisible(true);
        } else {
            owner.setErrorVisible(false);
        }
        Log.e(TAG, "get students list failed : " + statusCode + ", " + errorDescription);

        // 网络错误
        if (statusCode == -54) {
            CustomToast.showTextResWithIcon(owner, R.string.network_error,  R.mipmap.ic_alert);
            return;
        }
        // 错误
        if (statusCode == 1) {
            CustomToast.showTextWithCallback(owner,
                    errorDescription, R.mipmap.ic_alert, owner.dialogCallback);
        } else {
            // Codes other than -54 and 1 show a fixed server-busy message instead of
            // errorDescription.
            CustomToast.showTextWithIcon(owner, "服务器繁忙", R.mipmap.ic_alert);
        }
    }

    private static final String TAG = "OrderDetailActivity";
}
