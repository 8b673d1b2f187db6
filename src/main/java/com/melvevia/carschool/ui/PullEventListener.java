/*
 * Watches pulls on one order list. When the list reports PULL_TO_REFRESH while being pulled from
 * the end, it posts a PullEventRunnable on the fragment's handler to run 800 ms later. That
 * runnable checks the list again before starting a refresh.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

final class PullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final OrderFragment orderFragment;
	final PullToRefreshListView listView;
	
	PullEventListener(OrderFragment orderFragment, PullToRefreshListView listView) {
		this.orderFragment = orderFragment;
		this.listView = listView;
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		if(state == State.PULL_TO_REFRESH && direction == Mode.PULL_FROM_END) {
			// The state is captured now, but the list's mode is read only when the runnable runs.
			orderFragment.handler.postDelayed(new PullEventRunnable(this, state), 800);
		}
	}

}
