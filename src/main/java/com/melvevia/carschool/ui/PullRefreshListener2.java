package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.g.f;

/**
 * Reloads whichever list curIndex selects.
 */
final class PullRefreshListener2 implements f {

	final OrderFragment orderFragment;
	
	PullRefreshListener2(OrderFragment orderFragment) {
		this.orderFragment = orderFragment;
	}
	
	@Override
	public void a() {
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
	public void b() {
		if(orderFragment.curIndex == 1) {
			orderFragment.loadGrabOrders(orderFragment.grabOrderPageIndex);
		} else {
			orderFragment.loadNewOrders(orderFragment.newOrderPageIndex);
		}
	}

}
