/*
 * Leaves search mode. It hides the search bar, restores the title and toolbar icons, and clears
 * any typed text or active keyword before refreshing the results.
 */
package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.View;

import com.melvevia.carschool.R;

final class PlaceSearchCloseListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceSearchCloseListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchLayout.setVisibility(View.GONE);
        activity.toolbar.setTitle(R.string.select_place);
        // The filter icon comes back only when cityId is not -1; otherwise the right button keeps
        // the null icon it was given when search mode opened.
        if (activity.cityId != -1) {
            activity.toolbar.setRightBtnIcon((activity.selectedFilterIds == null || activity.selectedFilterIds.isEmpty()) ? R.drawable.ic_filter : R.drawable.ic_filter_used);
        }
        activity.toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
        activity.toolbar.setLeftBtnIcon(R.drawable.ic_arrow_left);
        // The results are refreshed only if there was text or a keyword to clear, so closing an
        // unused search triggers no reload.
        if (!TextUtils.isEmpty(activity.searchEdit.getText().toString()) || !TextUtils.isEmpty(activity.keyword)) {
            activity.searchEdit.setText("");
            activity.keyword = "";
            activity.updateResultView();
        }
    }
}
