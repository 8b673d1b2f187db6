/*
 * Confirms the place choice by returning selectedFields under the extra "selected fields" and then
 * closing the screen.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

final class PlaceConfirmClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    PlaceConfirmClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("selected fields", activity.selectedFields);
        // -1 is Activity.RESULT_OK, so the caller receives the intent as a successful result.
        activity.setResult(-1, intent);
        activity.onBackPressed();
    }
}
