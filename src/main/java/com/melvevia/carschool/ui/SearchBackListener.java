/*
 * Click handler that routes SearchActivity's back button through its onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SearchBackListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackListener(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
