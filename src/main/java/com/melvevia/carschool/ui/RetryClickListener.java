/*
 * Reloads the fragment's lists from its error view: new orders at their recorded page, and grabbed
 * orders from page 0.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RetryClickListener implements OnClickListener {

	final OrderFragment fragment;
	
	RetryClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadNewOrders(fragment.newOrderPageIndex);
		fragment.loadGrabOrders(0);
	}

}
