/*
 * Handles the server's reply to saving the school info in SchoolManagerActivity. Success ends
 * editing, stores the logo URL and school name in the activity's preferences, and leaves the
 * screen; failure logs, closes the dialog and shows a toast.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SchoolManagerSaveCallback implements ServerService.Callback {
    final SchoolManagerActivity activity;

    SchoolManagerSaveCallback(SchoolManagerActivity activityVal) { activity = activityVal; }

    /**
     * On success the save button text is cleared and editState becomes 2. The loading dialog is
     * dismissed before the toast and before leaving the screen.
     */
    @Override
    public final void onSuccess(Object result) {
        activity.getToolbar().setRightBtnText("");
        activity.editState = 2;
        activity.focusEt.requestFocus();
        // The logo URL and school name are stored under user_avatar and user_name; school and its
        // schoolDetail must be non-null here, or this line throws.
        activity.prefs.edit().putString("user_avatar", activity.school.schoolDetail.logoUrl).
                putString("user_name", activity.school.schoolDetail.schoolName).
                apply();
        activity.dismissLoadingDialog();
        CustomToast.showTextWithIcon(activity, "保存成功", R.drawable.ic_success);
        activity.onBackPressed();
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e("SchoolManagerActivity", "save info failed," + code + "," + msg);
        activity.dismissLoadingDialog();
        if (code == -54) CustomToast.showNetworkError(activity);
        else CustomToast.showTextWithIcon(activity, msg, R.mipmap.ic_alert);
    }
}
