/*
 * Closes the filter panel without applying tempFilterIds. The toolbar shows the used-filter icon
 * only while selectedFilterIds holds at least one id, and the result view is then refreshed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class PlaceFilterResetClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceFilterResetClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideFilterEffect();
        activity.toolbar.setRightBtnIcon((activity.selectedFilterIds == null || activity.selectedFilterIds.isEmpty()) ? R.drawable.ic_filter : R.drawable.ic_filter_used);
        activity.updateResultView();
    }
}
