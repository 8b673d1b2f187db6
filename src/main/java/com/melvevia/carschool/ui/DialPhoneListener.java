/*
 * Opens the phone dialer with the tapped order's student number, or shows a toast naming the
 * problem when the holder has no order or the number is empty.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melvevia.carschool.view.CustomToast;

final class DialPhoneListener implements View.OnClickListener {
    final OrderCenterFragment.OrderAdapter.OrderViewHolder holder;

    DialPhoneListener(OrderCenterFragment.OrderAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The null check on order comes first so studentMobile is never read from a null order; a
        // null or empty number both land here.
        if (holder.order == null || TextUtils.isEmpty(holder.order.studentMobile)) {
            CustomToast.showText(
                    holder.adapter.fragment.activity, "学员不存在或学员电话为空");
            return;
        }
        // ACTION_DIAL only fills in the dialer with the number; it places no call by itself.
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("tel:" + holder.order.studentMobile);
        dial.setData(uri);
        holder.adapter.fragment.startActivity(dial);
    }
}
