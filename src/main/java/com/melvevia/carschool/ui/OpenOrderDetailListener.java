/*
 * Opens CustomerDetailActivity for the order captured when the listener was created, passing that
 * order's id and its canModifyPrice flag as extras.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

import com.melvevia.carschool.model.OrderItem;

final class OpenOrderDetailListener implements View.OnClickListener {
    final OrderCenterFragment.OrderAdapter.OrderViewHolder holder;
    /**
     * This order is captured at construction; onClick does not read holder.order.
     */
    final OrderItem order;

    OpenOrderDetailListener(OrderCenterFragment.OrderAdapter.OrderViewHolder holder, OrderItem order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent detail = new Intent(
                holder.adapter.fragment.activity,
                CustomerDetailActivity.class);
        detail.putExtra("order_id", order.id);
        detail.putExtra("order_editable", order.canModifyPrice);
        holder.adapter.fragment.startActivity(detail);
    }
}
