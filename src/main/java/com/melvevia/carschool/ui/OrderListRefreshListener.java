/*
 * Connects the order list's pull gestures to OrderFragment's loaders: curIndex 1 selects the
 * grabbed orders, and any other value selects the new orders.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.widget.ListView;

/**
 * Reloads whichever list curIndex selects.
 */
final class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final OrderFragment orderFragment;
	
	OrderListRefreshListener(OrderFragment orderFragment) {
		this.orderFragment = orderFragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Always restarts from page 0.
		if(orderFragment.curIndex == 1) {
			orderFragment.loadGrabOrders(0);
		} else {
			orderFragment.loadNewOrders(0);
		}
	}
	
	/**
	 * Requests the stored page index without advancing it here.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up repeats the last page requested unless loadGrabOrders or loadNewOrders has
		// moved the stored index on since then.
		if(orderFragment.curIndex == 1) {
			orderFragment.loadGrabOrders(orderFragment.grabOrderPageIndex);
		} else {
			orderFragment.loadNewOrders(orderFragment.newOrderPageIndex);
		}
	}

}
