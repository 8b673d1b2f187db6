package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.g.b;
import com.handmark.pulltorefresh.library.g.d;
import com.handmark.pulltorefresh.library.g.j;

/**
 * Acts only on a pull from the end while in the pull-to-refresh state. The refresh is then
 * triggered 800 ms later on the fragment's Handler.
 */
final class PullEventListener implements d {

	final OrderFragment orderFragment;
	final PullToRefreshListView listView;
	
	PullEventListener(OrderFragment orderFragment, PullToRefreshListView listView) {
		this.orderFragment = orderFragment;
		this.listView = listView;
	}
	
	@Override
	public void a(j state, b direction) {
		if(state == j.PULL_TO_REFRESH && direction == b.PULL_FROM_END) {
			orderFragment.handler.postDelayed(new PullEventRunnable(this, state), 800);
		}
	}

}
