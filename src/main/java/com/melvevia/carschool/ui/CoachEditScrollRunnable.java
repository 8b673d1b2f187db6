/*
 * Runnable that scrolls CoachEditActivity's scroll view down by 10dp, converted to pixels for the
 * screen density, each time it runs.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.util.DensityUtil;

final class CoachEditScrollRunnable implements Runnable {
    final CoachEditActivity activity;

    CoachEditScrollRunnable(CoachEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.scrollView.scrollBy(0, DensityUtil.dip2px(this.activity, 10.0F));
    }
}
