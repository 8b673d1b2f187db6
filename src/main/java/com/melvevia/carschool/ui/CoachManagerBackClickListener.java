/*
 * Routes a click on the coach manager's back view to the activity's own back handling, so it acts
 * like the system back key.
 */
package com.melvevia.carschool.ui;

import android.view.View;

// 返回按钮点击事件处理器
final class CoachManagerBackClickListener implements View.OnClickListener {
    final CoachManagerActivity activity;

    CoachManagerBackClickListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
