/*
 * Reloads the coach list when the attached view is clicked, calling loadCoaches again without
 * resetting pageIndex.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * 点击后重新加载教练列表
 */
final class CoachManagerReloadClickListener implements View.OnClickListener {
    final CoachManagerActivity activity;

    CoachManagerReloadClickListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCoaches();
    }
}
