/*
 * Image-loader listener that toggles CoachEditActivity's photo view and its hint. A loaded image
 * shows the photo and hides the hint; a cancelled or failed load hides the photo and shows the
 * hint.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.view.View;

final class CoachImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final CoachEditActivity activity;

    CoachImageLoadListener(CoachEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // The hint becomes INVISIBLE, so it keeps its space in the layout.
        this.activity.photoView.setVisibility(View.VISIBLE);
        this.activity.photoHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {
        // GONE rather than INVISIBLE, so the empty photo takes no space while the hint is shown.
        this.activity.photoView.setVisibility(View.GONE);
        this.activity.photoHint.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        this.activity.photoView.setVisibility(View.GONE);
        this.activity.photoHint.setVisibility(View.VISIBLE);
    }
}
