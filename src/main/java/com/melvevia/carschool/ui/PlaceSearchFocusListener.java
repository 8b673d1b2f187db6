/*
 * Shows the search hint only while the search field does not have focus.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PlaceSearchFocusListener implements View.OnFocusChangeListener {
    final SelectPlaceActivity activity;

    PlaceSearchFocusListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.searchEdit.setHint(hasFocus ? "" : "搜索场地");
    }
}
