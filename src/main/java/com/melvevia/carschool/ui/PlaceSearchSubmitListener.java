/*
 * Applies the search field text as the keyword when the search button is clicked.
 */
package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.View;

final class PlaceSearchSubmitListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceSearchSubmitListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String input = activity.searchEdit.getText().toString();
        // The click is skipped when both the field and the keyword are empty. Empty input with an
        // existing keyword clears the search.
        if (TextUtils.isEmpty(input) && TextUtils.isEmpty(activity.keyword)) {
            return;
        }
        activity.keyword = input;
        activity.updateResultView();
    }
}
