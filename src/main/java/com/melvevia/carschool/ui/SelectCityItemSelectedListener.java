/*
 * Selection listener for SelectCityActivity whose two callbacks are both empty, so it does nothing
 * when an item is selected or the selection clears.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SelectCityActivity activity;

    SelectCityItemSelectedListener(SelectCityActivity activityVal) { activity = activityVal; }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
