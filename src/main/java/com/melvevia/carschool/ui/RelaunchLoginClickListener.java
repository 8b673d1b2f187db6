/*
 * Sends the user to LoginActivity on click from any BaseActivity, replacing the current task.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

final class RelaunchLoginClickListener implements View.OnClickListener {
    final BaseActivity activity;

    RelaunchLoginClickListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Login starts in a fresh task with earlier screens cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are needed for the
        // earlier screens to be removed.
        activity.startActivity(intent);
    }
}
