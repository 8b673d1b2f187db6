/*
 * Click listener that calls CoachDetailActivity's loadCoachDetail again, so each tap starts a
 * fresh load of the coach detail.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class CoachDetailRefreshListener implements android.view.View.OnClickListener {
    final CoachDetailActivity activity;

    CoachDetailRefreshListener(CoachDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadCoachDetail();
    }
}
