/*
 * Runs 800 ms after a pull from the end of the list. It starts refreshing only if the list is
 * still in PULL_FROM_END mode, because the mode may have changed in the meantime.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

final class PullRefreshDelayRunnable implements Runnable {
    final CoachListPullListener listener;
    final State state;

    PullRefreshDelayRunnable(CoachListPullListener listener, State state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        // 处于下拉刷新状态，且下拉视图位于底部时，直接加载更多数据
        if (state == State.PULL_TO_REFRESH
                && listener.activity.listView.getMode() == Mode.PULL_FROM_END) {
            listener.activity.listView.setRefreshing(true);
        }
    }
}
