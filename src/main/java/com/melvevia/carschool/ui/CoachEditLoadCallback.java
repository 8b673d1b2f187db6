/*
 * Handles the answer to a coach-detail request for CoachEditActivity. On success the result is
 * cast to CoachInfo and shown; on failure the error is logged and the error flag is set according
 * to the code.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

/**
 * 加载教练信息回调函数
 */
final class CoachEditLoadCallback implements ServerService.Callback {
    final CoachEditActivity activity;

    CoachEditLoadCallback(CoachEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.setErrorVisible(true);
        final CoachInfo info = (CoachInfo) obj;
        activity.showCoachInfo(info);
    }

    @Override
    public void onError(int errorCode, String msg) {
        Log.e("CoachEditActivity", "get coach edit info failed," + errorCode + "," + msg);
        // Code -54 is the network error case: it shows the network toast and is the only path that
        // passes false to setErrorVisible, while every other code passes true, as success does.
        if(errorCode == -54) {
            // 网络错误
            CustomToast.showNetworkError(activity);
            activity.setErrorVisible(false);
        } else {
            // 其它错误默认
            activity.setErrorVisible(true);
        }
    }
}
