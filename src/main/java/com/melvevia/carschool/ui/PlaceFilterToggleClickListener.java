/*
 * Toggles the filter panel. Opening shows it; closing hides it, adopts tempFilterIds as
 * selectedFilterIds and reloads the fields with those ids.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceFilterToggleClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceFilterToggleClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.filterPanel.getVisibility() == View.VISIBLE) {
            activity.hideFilterEffect();
            // The same list object is assigned, not a copy, so later changes to either name affect
            // both.
            activity.selectedFilterIds = activity.tempFilterIds;
            activity.loadFields(activity.selectedFilterIds);
            return;
        }
        activity.showFilterEffect();
    }
}
