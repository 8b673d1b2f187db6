/*
 * Click handler that routes SelectCityActivity's back button through its onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectCityBackListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityBackListener(SelectCityActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
