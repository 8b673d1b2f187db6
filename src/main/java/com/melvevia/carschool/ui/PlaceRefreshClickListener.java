/*
 * Reloads the place list through loadFields when the bound view is clicked.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceRefreshClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceRefreshClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadFields();
    }
}
