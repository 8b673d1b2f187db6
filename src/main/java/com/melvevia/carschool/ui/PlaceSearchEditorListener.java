/*
 * On the keyboard's search action, applies the search field text as the keyword and refreshes the
 * results.
 */
package com.melvevia.carschool.ui;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

final class PlaceSearchEditorListener implements TextView.OnEditorActionListener {
    final SelectPlaceActivity activity;

    PlaceSearchEditorListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other editor actions are consumed too, since true is always returned.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.updateResultView();
        }
        return true;
    }
}
