/*
 * Watches pull events on the order list. When a pull from the end reaches the pull-to-refresh
 * state, it posts a DelayedRefreshTask to the fragment's handler.
 */
package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final OrderCenterFragment owner;

    PullRefreshListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State mode, PullToRefreshBase.Mode direction) {
        if (mode == PullToRefreshBase.State.PULL_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Each qualifying event posts a new task, and that task checks the list mode again 800
            // ms later.
            owner.handler.postDelayed(new DelayedRefreshTask(this, mode), 800);
        }
    }
}
