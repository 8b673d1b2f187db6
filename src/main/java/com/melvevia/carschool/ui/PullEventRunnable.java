/*
 * Starts the list's refresh once PullEventListener's delay has passed. It does so only when the
 * captured state is PULL_TO_REFRESH and the list's mode is exactly PULL_FROM_END.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

final class PullEventRunnable implements Runnable {

	final State state;
	final PullEventListener listener;
	
	PullEventRunnable(PullEventListener listener, State state) {
		this.listener = listener;
		this.state = state;
	}
	
	@Override
	public void run() {
		if(state == State.PULL_TO_REFRESH && listener.listView.getMode() == Mode.PULL_FROM_END) {
			listener.listView.setRefreshing(true);					
		}
	}

}
