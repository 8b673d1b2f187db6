package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.g.b;
import com.handmark.pulltorefresh.library.g.j;

/**
 * Delayed step of PullEventListener. The list mode is checked again at run time, since it can
 * change during the delay.
 */
final class PullEventRunnable implements Runnable {

	final j state;
	final PullEventListener listener;
	
	PullEventRunnable(PullEventListener listener, j state) {
		this.listener = listener;
		this.state = state;
	}
	
	@Override
	public void run() {
		if(state == j.PULL_TO_REFRESH && listener.listView.getMode() == b.PULL_FROM_END) {
			listener.listView.setRefreshing(true);					
		}
	}

}
