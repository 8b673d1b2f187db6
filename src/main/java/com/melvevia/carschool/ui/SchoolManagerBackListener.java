/*
 * Back-button handler that finishes SchoolManagerActivity and then applies the slide_in_left and
 * slide_out_right animations in place of the default transition.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class SchoolManagerBackListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerBackListener(SchoolManagerActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
