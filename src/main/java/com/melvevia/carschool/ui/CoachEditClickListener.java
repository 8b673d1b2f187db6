/*
 * Retries loading the coach's details in CoachEditActivity by calling loadCoachInfo again when the
 * attached view is clicked.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * 点击后重新加载教练信息
 */
final class CoachEditClickListener implements View.OnClickListener {
    final CoachEditActivity activity;

    CoachEditClickListener(CoachEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCoachInfo();
    }
}
