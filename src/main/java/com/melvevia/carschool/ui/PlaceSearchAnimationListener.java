/*
 * Animation listener that hides the filter panel once the animation has finished. Start and repeat
 * events need no action.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.view.animation.Animation;

final class PlaceSearchAnimationListener implements Animation.AnimationListener {
    final SelectPlaceActivity activity;

    PlaceSearchAnimationListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hiding happens at the end, so the panel stays visible for the whole animation.
        activity.filterPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
