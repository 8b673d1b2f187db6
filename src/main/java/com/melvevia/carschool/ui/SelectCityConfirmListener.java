package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvevia.carschool.model.Region;

final class SelectCityConfirmListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityConfirmListener(SelectCityActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        // The order is province, city, district. A level reset by a change above it holds an empty
        // Region.
        Region[] selectedCity = {activity.selectedProvince, activity.selectedCity, activity.selectedDistrict};
        Intent i = new Intent();
        i.putExtra("selected_city", selectedCity);
        activity.setResult(Activity.RESULT_OK, i);
        activity.onBackPressed();
    }
}
