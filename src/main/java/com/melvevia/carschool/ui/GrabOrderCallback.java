/*
 * Handles the server reply to a grab-order request in OrderDetailActivity. Both paths first
 * dismiss the loading dialog. Success shows a confirming toast and sets the activity result to OK.
 * An error logs the code and description, then picks a toast by status code.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class GrabOrderCallback implements ServerService.Callback {
    final OrderDetailActivity owner;

    GrabOrderCallback(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.dismissLoadingDialog();
        CustomToast.showTextWithCallback(owner,
                "抢单成功!", R.mipmap.ic_grap_check, owner.dialogCallback);
        // The result is set while the toast is still showing, so it is already in place whenever
        // the activity finishes afterwards.
        owner.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onError(int statusCode, String errorDescription) {
        Log.e(TAG, "onFailure:" + statusCode + ", " + errorDescription);
        owner.dismissLoadingDialog();

        // 网络错误
        if (statusCode == -54) {
            // Status -54 gets the network_error string and nothing more, so errorDescription is
            // not shown in this case.
            CustomToast.showTextResWithIcon(owner, R.string.network_error,  R.mipmap.ic_alert);
            return;
        }
        // 错误
        if (statusCode == 1) {
            // Only status 1 hands owner.dialogCallback to the toast; every other code shows the
            // server's text with the alert icon and no callback.
            CustomToast.showTextWithCallback(owner,
                    errorDescription, R.mipmap.ic_alert, owner.dialogCallback);
        } else {
            CustomToast.showTextWithIcon(owner, errorDescription, R.mipmap.ic_alert);
        }
    }

    /**
     * The log tag is the activity's name, not this class's.
     */
    private static final String TAG = "OrderDetailActivity";
}
