/*
 * Handles the reply to loading the school's admin info: a successful AdminInfo is passed to
 * showSchool, and a failure shows a toast.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SchoolManagerUserInfoCallback implements ServerService.Callback {
    final SchoolManagerActivity activity;

    SchoolManagerUserInfoCallback(SchoolManagerActivity activityVal) { activity = activityVal; }

    /**
     * result must be an AdminInfo, or the cast throws.
     */
    @Override
    public final void onSuccess(Object result) {
        AdminInfo user = (AdminInfo) result;
        activity.showSchool(user);
        // setErrorVisible gets true after success and false in both error branches; only the toast
        // differs between code -54 and other codes.
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int code, String msg) {
        if (code == -54) {
            CustomToast.showNetworkError(activity);
            activity.setErrorVisible(false);
        } else {
            CustomToast.showTextWithIcon(activity, msg, R.mipmap.ic_alert);
            activity.setErrorVisible(false);
        }
    }
}
