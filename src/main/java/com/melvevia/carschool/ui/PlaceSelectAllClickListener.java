/*
 * Handles the select-all control of the filter grid by comparing the grid's entry count with the
 * size of selectedFilterIds, then calling selectAll or unselectAll.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceSelectAllClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceSelectAllClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int count = activity.filterGrid.getCount();
        if (count == activity.selectedFilterIds.size()) {
            activity.selectAll(count);
        } else {
            activity.unselectAll(count);
        }
    }
}
