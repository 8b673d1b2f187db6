/*
 * Handles the server's reply to a logo upload in SchoolManagerActivity. Success shows the bitmap,
 * stores the returned URL in the school detail and reopens editing with a save button; failure
 * closes the loading dialog and shows a toast.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SchoolManagerAvatarCallback implements ServerService.Callback {
    final SchoolManagerActivity activity;
    final Bitmap bitmap;

    SchoolManagerAvatarCallback(SchoolManagerActivity activityVal, Bitmap bitmapVal) {
        activity = activityVal;
        bitmap = bitmapVal;
    }

    @Override
    public final void onSuccess(Object result) {
        String url = (String) result;
        activity.dismissLoadingDialog();
        activity.logoImage.setImageBitmap(bitmap);
        // With no school loaded yet, an empty AdminInfo holding an empty SchoolDetail is built so
        // the URL has somewhere to go.
        if (activity.school == null) {
            activity.school = new AdminInfo();
            activity.school.schoolDetail = new SchoolDetail();
        }
        activity.school.schoolDetail.logoUrl = url;
        // logoName is the text after the last slash, so a/b/logo.png gives logo.png; with no
        // slash, lastIndexOf returns -1 and the whole URL is kept.
        activity.school.schoolDetail.logoName = url.substring(url.lastIndexOf("/") + 1);
        // editState becomes 1 and the save button reappears. A successful save later sets 2 and
        // clears the button.
        activity.editState = 1;
        activity.getToolbar().setRightBtnText(R.string.save);
        CustomToast.showTextResWithIcon(activity, R.string.upload_success, R.drawable.ic_success);
    }

    @Override
    public final void onError(int code, String msg) {
        activity.dismissLoadingDialog();
        Log.e("SchoolManagerActivity", "update avatar failed:" + code + "," + msg);
        if (code == -54) CustomToast.showNetworkError(activity);
        else CustomToast.showText(activity, msg);
    }
}
