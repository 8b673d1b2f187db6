package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表刷新事件监听器
 */
final class CoachListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Both refresh handlers reload the list; only a pull down starts again from the first page.
     */
    final CoachManagerActivity activity;

    CoachListRefreshListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 0;
        activity.loadCoaches();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCoaches();
    }
}
