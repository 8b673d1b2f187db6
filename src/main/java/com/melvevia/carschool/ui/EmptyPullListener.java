/*
 * Refresh listener for OrderDetailActivity whose pull-down and pull-up callbacks both do nothing,
 * so a pull on its list starts no load through it.
 */
package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class EmptyPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OrderDetailActivity owner;

    EmptyPullListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
}
