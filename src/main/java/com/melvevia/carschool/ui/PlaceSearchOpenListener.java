/*
 * Enters search mode. It closes an open filter panel, shows the search bar, blanks the toolbar
 * icons and title, and drops any active filters so the search runs unfiltered.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceSearchOpenListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceSearchOpenListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The panel is hidden only when it is open, so its hide effect does not run on an already
        // hidden panel.
        if (activity.itemsLayout != null && activity.filterPanel.getVisibility() == View.VISIBLE) {
            activity.hideFilterEffect();
        }
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.toolbar.setRightBtnIcon(null);
        activity.toolbar.setRightBtnExtraIcon(null);
        activity.toolbar.setLeftBtnIcon(null);
        activity.toolbar.setTitle("");
        // Active filters are cleared and every grid entry is reselected before the results
        // refresh; with no filters, no refresh happens here.
        if (activity.selectedFilterIds != null && activity.selectedFilterIds.size() > 0) {
            activity.selectedFilterIds.clear();
            activity.selectAll(activity.filterGrid.getCount());
            activity.updateResultView();
        }
    }
}
