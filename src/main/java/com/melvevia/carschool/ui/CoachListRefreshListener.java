package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.g.f;

/**
 * 列表刷新事件监听器
 */
final class CoachListRefreshListener implements f {
    /**
     * Both refresh handlers reload the list; only a() calls show() first.
     */
    final CoachManagerActivity activity;

    CoachListRefreshListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.show();
        activity.loadCoaches();
    }

    @Override
    public void b() {
        activity.loadCoaches();
    }
}
