/*
 * Runs after OrderPullRefreshListener's 800 ms delay and starts the coach list's refresh, but only
 * when the pull state is PULL_TO_REFRESH and the list is still in pull-from-end mode.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OrderDelayedRefreshTask implements Runnable {
    final OrderPullRefreshListener parent;
    final PullToRefreshBase.State mode;

    OrderDelayedRefreshTask(OrderPullRefreshListener parent, PullToRefreshBase.State mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == PullToRefreshBase.State.PULL_TO_REFRESH
                && parent.owner.coachListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            parent.owner.coachListView.setRefreshing(true);
        }
    }
}
