/*
 * On click, calls submitSchool on SchoolManagerActivity directly, with no checks or dialog of its
 * own.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SchoolManagerRetryClickListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerRetryClickListener(SchoolManagerActivity schoolmanageractivity) {
        activity = schoolmanageractivity;
    }

    @Override
    public final void onClick(View view) {
        // Saves the school (the toolbar's save text).
        activity.submitSchool();
    }
}
