/*
 * Closes the place selection screen by delegating a click to onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceBackClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceBackClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
