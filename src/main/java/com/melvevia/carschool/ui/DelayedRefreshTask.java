/*
 * Runs after PullRefreshListener's delay and starts the order list's refresh, but only if the pull
 * state was PULL_TO_REFRESH and the list is still in pull-from-end mode.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DelayedRefreshTask implements Runnable {
    final PullRefreshListener parent;
    final PullToRefreshBase.State mode;

    DelayedRefreshTask(PullRefreshListener parent, PullToRefreshBase.State mode) {
        this.parent = parent;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The list mode is read again here, so a mode change during the delay means no refresh.
        if (mode == PullToRefreshBase.State.PULL_TO_REFRESH
                && parent.owner.orderListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            parent.owner.orderListView.setRefreshing(true);
        }
    }
}
