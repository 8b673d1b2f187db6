/*
 * Compares the view's scroll position with lastScrollY on each message. Once two reads 5 ms apart
 * match, it posts nothing more and stops.
 */
package com.melvevia.carschool.view;

import android.os.Handler;
import android.os.Message;

/**
 * Follows a fling after the finger lifts: while the scroll position still moves, it looks again
 * 5 ms later.
 */
final class ScrollHandler extends Handler {
	final HoldScrollView view;

	ScrollHandler(HoldScrollView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		int scrollY = view.getScrollY();
		if (view.lastScrollY != scrollY) {
			view.lastScrollY = scrollY;
			sendMessageDelayed(obtainMessage(), 5);
		}
	}
}
