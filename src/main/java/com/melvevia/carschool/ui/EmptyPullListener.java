package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks are empty, so a refresh gesture on the list it serves loads nothing.
 */
final class EmptyPullListener implements PullToRefreshBase.OnRefreshListener2 {
    final OrderDetailActivity owner;

    EmptyPullListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a() {}

    @Override
    public void b() {}
}
