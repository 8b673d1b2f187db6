package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.g.b;
import com.handmark.pulltorefresh.library.g.j;

/**
 * Runs 800 ms after the pull; the list mode is read again because it may change in that time.
 */
final class PullRefreshDelayRunnable implements Runnable {
    final CoachListPullListener listener;
    final j state;

    PullRefreshDelayRunnable(CoachListPullListener listener, j state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        // 处于下拉刷新状态，且下拉视图位于底部时，直接加载更多数据
        if (state == j.PULL_TO_REFRESH
                && listener.activity.listView.getMode() == b.PULL_FROM_END) {
            // Only refreshes if the list is still in PULL_FROM_END mode when the delay ends.
            listener.activity.listView.setRefreshing(true);
        }
    }
}
