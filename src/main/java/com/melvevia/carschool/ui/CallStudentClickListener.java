/*
 * Opens the phone dialer for the student on an order when the call control is tapped. It starts
 * the activity through the adapter's outer fragment. With no student or an empty mobile number, it
 * shows a toast instead.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melvevia.carschool.model.OrderInfo;
import com.melvevia.carschool.view.CustomToast;

final class CallStudentClickListener implements View.OnClickListener {
    final OrderInfo student;
    final OrderFragment.GrabOrderAdapter holder;

    CallStudentClickListener(OrderFragment.GrabOrderAdapter graborderadapter, OrderInfo orderinfo) {
        holder = graborderadapter;
        student = orderinfo;
    }

    @Override
    public final void onClick(View view) {
        if (student != null && !TextUtils.isEmpty(student.mobile)) {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The number is appended as it is after tel:, e.g. mobile 12345 gives tel:12345.
            // ACTION_DIAL only fills in the dialer and does not place the call.
            intent.setData(Uri.parse((new StringBuilder("tel:")).append(student.mobile).toString()));
            holder.outer.startActivity(intent);
        } else {
            CustomToast.showText(holder.outer.activity, "\u5B66\u5458\u4E0D\u5B58\u5728\u6216\u5B66\u5458\u7535\u8BDD\u4E3A\u7A7A");
        }
    }
}
