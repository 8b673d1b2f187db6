/*
 * Handles the call button in one student row. It reads the student bound to the row's ViewHolder
 * and opens the dialer with that number, or shows a toast when the student or the number is
 * missing.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melvevia.carschool.view.CustomToast;

	final class StudentCallClickListener implements View.OnClickListener {

		final StudentFragment.StudentAdapter.ViewHolder holder;

		StudentCallClickListener(StudentFragment.StudentAdapter.ViewHolder viewholder) {
			super();
			holder = viewholder;
		}

		@Override
		public void onClick(View view) {
			if (holder.student == null || TextUtils.isEmpty(holder.student.mobile))
			{
				CustomToast.showText(holder.adapter.fragment.activity, "\u5B66\u5458\u4E0D\u5B58\u5728\u6216\u5B66\u5458\u7535\u8BDD\u4E3A\u7A7A");
				return;
			} else
			{
				// open the dialer with the student's number
				Intent intent = new Intent("android.intent.action.DIAL");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse((new StringBuilder("tel:")).append(holder.student.mobile).toString()));
				holder.adapter.fragment.startActivity(intent);
				return;
			}
		}
	}
