/*
 * Opens CoachEditActivity from the coach manager, with the extra coach_action set to 1, and waits
 * for a result under request code 1.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

/**
 * 添加教练按钮点击事件处理器
 */
final class CoachAddClickListener implements View.OnClickListener {
    final CoachManagerActivity activity;

    CoachAddClickListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CoachEditActivity.class);
        intent.putExtra("coach_action", 1);
        activity.startActivityForResult(intent, 1);
    }
}
