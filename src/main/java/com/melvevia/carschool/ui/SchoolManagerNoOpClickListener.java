/*
 * Does nothing on click. A view given this listener becomes clickable, so its taps are absorbed
 * without any action.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SchoolManagerNoOpClickListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerNoOpClickListener(SchoolManagerActivity schoolmanageractivity) {
        activity = schoolmanageractivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
