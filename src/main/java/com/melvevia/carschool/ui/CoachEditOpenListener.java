/*
 * Click listener that opens CoachEditActivity for the coach shown in CoachDetailActivity. It
 * passes the coach id and an action value of 2, and starts the activity for a result under request
 * code 1.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

final class CoachEditOpenListener implements android.view.View.OnClickListener {
    final CoachDetailActivity activity;

    CoachEditOpenListener(CoachDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, CoachEditActivity.class);
        intent.putExtra("coach_id", this.activity.coachId);
        intent.putExtra("coach_action", 2);
        this.activity.startActivityForResult(intent, 1);
    }
}
