/*
 * Starts a search in SearchActivity when the keyboard's search action is pressed and the box holds
 * text, which is first saved as the keyword.
 */
package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = activity.searchEt.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                activity.keyword = key;
                activity.search();
            }
        }
        // Returns true for every action, so other editor actions are consumed too, and an empty
        // box does nothing.
        return true;
    }
}
