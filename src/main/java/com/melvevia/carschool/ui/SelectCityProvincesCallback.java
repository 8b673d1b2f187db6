/*
 * Applies the province-list reply to SelectCityActivity: on success the provinces are stored and
 * grid 0 is filled with a CityAdapter.
 */
package com.melvevia.carschool.ui;

import android.widget.GridView;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SelectCityProvincesCallback implements ServerService.Callback {
    final SelectCityActivity activity;

    SelectCityProvincesCallback(SelectCityActivity activityVal) { activity = activityVal; }

    @Override
    public final void onSuccess(Object result) {
        activity.provinces = (ArrayList) result;
        ((GridView) activity.grids.get(0)).setAdapter(activity.new CityAdapter(0));
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int code, String msg) {
        if (code == -54) CustomToast.showNetworkError(activity);
        else CustomToast.showText(activity, msg);
        // Failures always show a toast, the network-error one for code -54; setErrorVisible gets
        // false only when no provinces are held, and true, as on success, when an earlier list
        // exists.
        if (activity.provinces == null || activity.provinces.isEmpty()) activity.setErrorVisible(false);
        else activity.setErrorVisible(true);
    }
}
