package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ListLoadListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OrderCenterFragment owner;

    ListLoadListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging is reset before this load. A pull up loads without a reset, so it continues from the
        // current page.
        owner.pageOffset = 0;
        owner.loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadOrders();
    }
}
