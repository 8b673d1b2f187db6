/*
 * Click listener that makes a view on CoachDetailActivity act like the system back key by calling
 * the activity's onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class CoachDetailBackListener implements android.view.View.OnClickListener {
    final CoachDetailActivity activity;

    CoachDetailBackListener(CoachDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
