/*
 * Clears the place filter. It hides the filter panel, selects every filter grid entry, resets the
 * toolbar to the unused filter icon and refreshes the result view.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class PlaceClearFilterClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceClearFilterClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideFilterEffect();
        activity.selectAll(activity.filterGrid.getCount());
        activity.toolbar.setRightBtnIcon(R.drawable.ic_filter);
        activity.updateResultView();
    }
}
