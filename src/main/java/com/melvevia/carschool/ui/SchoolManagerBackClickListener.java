/*
 * Hands the school manager screen's back control to onBackPressed, so it matches the system back
 * key.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SchoolManagerBackClickListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerBackClickListener(SchoolManagerActivity schoolmanageractivity) {
        activity = schoolmanageractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
