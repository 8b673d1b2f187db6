/*
 * Handles the server's answer to an image upload started from CoachEditActivity. On success it
 * shows the uploaded bitmap, stores the returned URL and its last path segment on the activity's
 * coachInfo, and marks the screen as changed. On failure it logs and shows a toast. target picks
 * the photo slot (2) or the avatar slot (any other value).
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class AvatarUploadCallback implements ServerService.Callback {
    final CoachEditActivity activity;
    final int target;
    final Bitmap bitmap;

    AvatarUploadCallback(CoachEditActivity activity, int target, Bitmap bitmap) {
        this.activity = activity;
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is taken as the uploaded file's URL string; any other type throws
        // ClassCastException.
        String url = (String) result;
        this.activity.dismissLoadingDialog();
        // Created on demand so the URL can be stored even when the activity holds no coach data
        // yet.
        if (this.activity.coachInfo == null) {
            this.activity.coachInfo = new CoachInfo();
        }

        if (this.target == 2) {
            this.activity.photoView.setImageBitmap(this.bitmap);
            this.activity.photoView.setVisibility(View.VISIBLE);
            this.activity.photoHint.setVisibility(View.INVISIBLE);
            this.activity.coachInfo.coachCertificate = url;
            // The file name is the text after the last slash, e.g. .../img/a1.jpg gives a1.jpg;
            // with no slash lastIndexOf returns -1 and the whole URL is kept.
            this.activity.coachInfo.certificateFileName = url.substring(url.lastIndexOf("/") + 1);
        } else {
            this.activity.avatarView.setImageBitmap(this.bitmap);
            this.activity.coachInfo.avatar = url;
            this.activity.coachInfo.avatarFileName = url.substring(url.lastIndexOf("/") + 1);
        }

        // Only the first change relabels the toolbar's right button as save; later uploads leave
        // it as it is.
        if(this.activity.changeState != 1) {
            this.activity.changeState = 1;
            this.activity.getToolbar().setRightBtnText(R.string.save);
        }

        CustomToast.showTextResWithIcon(this.activity, R.string.upload_success, R.drawable.ic_success);
    }

    @Override
    public final void onError(int code, String message) {
        this.activity.dismissLoadingDialog();
        Log.e("CoachEditActivity", "update avatar failed:" + code + "," + message);
        // Code -54 gets the network error toast; any other code shows the server's message as it
        // is.
        if(code == -54) {
            CustomToast.showNetworkError(this.activity);
        } else {
            CustomToast.showText(this.activity, message);
        }

    }
}
