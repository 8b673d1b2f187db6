/*
 * Applies a city-list reply for the province whose id was given at construction, filling grid 1
 * and making it visible; failures are only logged.
 */
package com.melvevia.carschool.ui;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;

final class SelectCityCityCallback implements ServerService.Callback {
    final SelectCityActivity activity;
    final int index;

    SelectCityCityCallback(SelectCityActivity activityVal, int indexVal) {
        activity = activityVal;
        index = indexVal;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.cities = (ArrayList) result;
        // provinceId takes the id given to this callback, so loading for province 11 sets
        // provinceId to 11.
        activity.provinceId = index;
        ((GridView) activity.grids.get(1)).setAdapter(activity.new CityAdapter(1));
        ((GridView) activity.grids.get(1)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e("SelectCityActivity", "get CITY list failed");
    }
}
