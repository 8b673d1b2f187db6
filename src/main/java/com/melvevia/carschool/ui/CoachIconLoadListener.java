/*
 * Image-loader listener for CoachDetailActivity. Once a bitmap has loaded, it sets that bitmap as
 * a 14dp square icon at the left of the school text view. Start, failure and cancel do nothing, so
 * the text view keeps whatever drawables it already had.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.melvevia.carschool.util.DensityUtil;

final class CoachIconLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final CoachDetailActivity activity;

    CoachIconLoadListener(CoachDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String uri, View view) {
    }

    @Override
    public final void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), bitmap);
        int size = DensityUtil.dip2px(this.activity, 14.0F);
        // setCompoundDrawables uses the drawable's current bounds, so they must be set first; left
        // at their empty default, the icon would take no space.
        drawable.setBounds(0, 0, size, size);
        this.activity.schoolView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {
    }
}
