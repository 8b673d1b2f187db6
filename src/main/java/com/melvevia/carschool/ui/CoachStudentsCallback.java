/*
 * Receives coach data for CoachDetailActivity. On success it passes the CoachInfo to the
 * activity's static showCoachDetail and then calls setErrorVisible(true). On failure it logs,
 * calls setErrorVisible(false) and shows a toast.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class CoachStudentsCallback implements ServerService.Callback {
    final CoachDetailActivity activity;

    CoachStudentsCallback(CoachDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not a CoachInfo throws ClassCastException.
        CoachInfo coachInfo = (CoachInfo) result;
        CoachDetailActivity.showCoachDetail(this.activity, coachInfo);
        this.activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("CoachDetailActivity", "get students list failed : " + code + ", " + message);
        this.activity.setErrorVisible(false);
        // Code -54 gets the network error toast; any other code shows the server's message with
        // the alert icon.
        if (code == -54) {
            CustomToast.showNetworkError(this.activity);
        } else {
            CustomToast.showTextWithIcon(this.activity, message, R.mipmap.ic_alert);
        }
    }
}
