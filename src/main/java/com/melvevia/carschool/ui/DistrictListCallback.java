/*
 * Receives the district list from ServerService and installs it in SelectPlaceActivity's filter
 * grid.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.service.ServerService;

import java.util.ArrayList;

final class DistrictListCallback implements ServerService.Callback {
    final SelectPlaceActivity activity;

    DistrictListCallback(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the filter grid with the server list.
     */
    @Override
    public final void onSuccess(Object data) {
        // The list is stored before a new adapter is set. DistrictItemClickListener indexes this
        // same filterItems by grid position, so the list and the adapter must change together.
        activity.filterItems = (ArrayList) data;
        activity.filterGrid.setAdapter(activity.new FilterAdapter());
    }

    /**
     * Failures are ignored; the grid keeps whatever adapter it had.
     */
    @Override
    public final void onError(int code, String message) {
    }
}
