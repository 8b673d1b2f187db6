/*
 * Finishes a coach deletion started by DeleteConfirmListener. It reaches the activity through the
 * confirm listener's outer long-click listener.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class DeleteCallback implements ServerService.Callback {
    final DeleteConfirmListener confirmListener;

    DeleteCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(Object obj) {
        CustomToast.showTextWithIcon(confirmListener.outer.activity, "删除成功",
                R.drawable.ic_success);
        // Uses the same position-minus-one offset as the confirm listener, so a long press on pos
        // 2 removes coaches index 1. The adapter is notified only after the removal.
        confirmListener.outer.activity.coaches.remove(confirmListener.position - 1);
        confirmListener.outer.activity.adapter.notifyDataSetChanged();
        confirmListener.outer.activity.dismissLoadingDialog();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Both paths close the loading dialog: first on failure, and last on success after the
        // list is updated.
        confirmListener.outer.activity.dismissLoadingDialog();
        Log.e("CoachManagerActivity", "get banks failed =>" + errorCode + "," + msg);
        if (errorCode == -54) {
            // 网络错误
            CustomToast.showNetworkError(confirmListener.outer.activity);
        } else {
            CustomToast.showTextWithIcon(confirmListener.outer.activity,
                    msg, R.mipmap.ic_alert);
        }
    }
}
