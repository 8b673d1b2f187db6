/*
 * Click handler that asks SchoolManagerActivity to load the school again through loadSchool; it
 * keeps no state of its own.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SchoolManagerActionListener implements View.OnClickListener {
    final SchoolManagerActivity activity;

    SchoolManagerActionListener(SchoolManagerActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) { activity.loadSchool(); }
}
