/*
 * When the order dialog's grab action fires, opens OrderDetailActivity for the order at the stored
 * position. It passes that order's preOrderId and mobile and waits for a result with request code
 * 1.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;

import com.melvevia.carschool.view.OrderDialog;

final class OpenOrderDetailAction implements OrderDialog.OnGrabListener
{
    final OrderFragment orderFragment;
    final int position;

	OpenOrderDetailAction(OrderFragment orderfragment, int i)
    {
        orderFragment = orderfragment;
        position = i;
    }

	@Override
	public final void onGrab()
    {
        Intent intent = new Intent(orderFragment.activity, OrderDetailActivity.class);
        // The position is read at grab time, so newOrderAdapter must still hold the same order
        // there.
        int i = orderFragment.newOrderAdapter.getOrder(position).preOrderId;
        String s = orderFragment.newOrderAdapter.getOrder(position).mobile;
        intent.putExtra("preOrderId", i);
        intent.putExtra("student_phone", s);
        orderFragment.startActivityForResult(intent, 1);
    }
}
