package com.melvevia.carschool.ui;

import android.view.View;

final class SchoolManagerRetryClickListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerRetryClickListener(SchoolManagerActivity schoolmanageractivity) {
        activity = schoolmanageractivity;
    }

    @Override
    public final void onClick(View view) {
        // Reruns the load through access$100.
        SchoolManagerActivity.access$100(activity);
    }
}
