package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ListLoadListener implements PullToRefreshBase.OnRefreshListener2 {
    final OrderCenterFragment owner;

    ListLoadListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Paging is reset before this load. b() loads without a reset, so it continues from the
        // current page.
        owner.resetPaging();
        owner.loadOrders();
    }

    @Override
    public void b() {
        owner.loadOrders();
    }
}
