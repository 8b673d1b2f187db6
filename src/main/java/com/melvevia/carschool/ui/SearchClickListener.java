/*
 * Runs SearchActivity's search with the typed text as the new keyword when the button is clicked.
 */
package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activityVal) { activity = activityVal; }

    /**
     * Same rule as the keyboard search action: empty text is ignored and the previous keyword
     * stays.
     */
    @Override
    public final void onClick(View v) {
        String key = activity.searchEt.getText().toString();
        // Whitespace counts as text: "  " is not empty, so it becomes the keyword and a search
        // runs.
        if (!TextUtils.isEmpty(key)) {
            activity.keyword = key;
            activity.search();
        }
    }
}
