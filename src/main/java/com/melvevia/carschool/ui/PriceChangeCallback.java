/*
 * Reports the result of a price change on CustomerDetailActivity, with both outcomes closing the
 * loading dialog first. Success shows a confirmation and leaves the screen. Failure logs the error
 * and shows the network toast for code -54, or the server message otherwise.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class PriceChangeCallback implements ServerService.Callback {
    final CustomerDetailActivity activity;

    PriceChangeCallback(CustomerDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object obj) {
        activity.dismissLoadingDialog();
        CustomToast.showTextWithIcon(activity, "修改价格成功", R.drawable.ic_success);
        activity.onBackPressed();
    }

    @Override
    public void onError(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        Log.e("StudentDetailActivity", "change price failed");
        if(errorCode == -54) {
            // 网络错误
            CustomToast.showNetworkError(activity);
        } else {
            CustomToast.showTextWithIcon(activity, msg, R.mipmap.ic_alert);
        }
    }
}
