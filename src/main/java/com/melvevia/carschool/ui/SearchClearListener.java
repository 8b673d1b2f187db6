/*
 * Clear-button handler for SearchActivity: it empties the search box and the stored keyword, and
 * shows the tips layout again.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearListener(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.searchEt.setText("");
        activity.keyword = "";
        activity.tipsLayout.setVisibility(View.VISIBLE);
    }
}
