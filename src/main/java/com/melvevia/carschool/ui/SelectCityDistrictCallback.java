/*
 * Applies a district-list reply for the city whose id was given at construction, filling grid 2
 * and making it visible; failures are only logged.
 */
package com.melvevia.carschool.ui;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;

final class SelectCityDistrictCallback implements ServerService.Callback {
    final SelectCityActivity activity;
    final int index;

    SelectCityDistrictCallback(SelectCityActivity activityVal, int indexVal) {
        activity = activityVal;
        index = indexVal;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.districts = (ArrayList) result;
        // cityId takes the id given to this callback, which is the value
        // SelectCityGridItemClickListener compares on the next city tap.
        activity.cityId = index;
        ((GridView) activity.grids.get(2)).setAdapter(activity.new CityAdapter(2));
        ((GridView) activity.grids.get(2)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e("SelectCityActivity", "get CITY list failed");
    }
}
