/*
 * Click handler that calls SelectCityActivity.restoreSelection, which holds all the logic.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectCityActionListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityActionListener(SelectCityActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) { activity.restoreSelection(); }
}
