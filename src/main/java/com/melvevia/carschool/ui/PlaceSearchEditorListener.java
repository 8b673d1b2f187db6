package com.melvevia.carschool.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class PlaceSearchEditorListener implements TextView.OnEditorActionListener {
    final SelectPlaceActivity activity;

    PlaceSearchEditorListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is IME_ACTION_SEARCH. Other editor actions are consumed too, since true is always
        // returned.
        if (actionId == 3) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.updateResultView();
        }
        return true;
    }
}
