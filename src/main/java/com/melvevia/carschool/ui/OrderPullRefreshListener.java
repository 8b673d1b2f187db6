/*
 * Watches pull events on the coach list. When a pull from the end reaches the pull-to-refresh
 * state, it posts an OrderDelayedRefreshTask to the activity's handler.
 */
package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OrderPullRefreshListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final OrderDetailActivity owner;

    OrderPullRefreshListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State mode, PullToRefreshBase.Mode direction) {
        if (mode == PullToRefreshBase.State.PULL_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Each qualifying event posts another task. After 800 ms the task checks the list mode
            // again before refreshing.
            owner.handler.postDelayed(
                    new OrderDelayedRefreshTask(this, mode), 800);
        }
    }
}
