/*
 * Each run scrolls the school manager's scroll view down by 10 dp, converted to pixels for the
 * device's screen density.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.util.DensityUtil;

final class SchoolManagerScrollRunnable implements Runnable {
    final SchoolManagerActivity activity;

    SchoolManagerScrollRunnable(SchoolManagerActivity schoolmanageractivity) {
        activity = schoolmanageractivity;
    }

    @Override
    public final void run() {
        activity.scrollView.scrollBy(0, DensityUtil.dip2px(activity, 10F));
    }
}
