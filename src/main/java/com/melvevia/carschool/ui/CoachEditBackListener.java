/*
 * Click listener that sends a tap on a CoachEditActivity view to the activity's onBackPressed, as
 * the back key would.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class CoachEditBackListener implements android.view.View.OnClickListener {
    final CoachEditActivity activity;

    CoachEditBackListener(CoachEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
