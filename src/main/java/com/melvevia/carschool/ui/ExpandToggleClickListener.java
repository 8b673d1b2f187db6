/*
 * Each click toggles a text view between one line and no limit and flips the arrow icon. Devices
 * below API 16 get a one-way fallback.
 */
package com.melvevia.carschool.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

final class ExpandToggleClickListener implements View.OnClickListener {
    final TextView contentText;
    final OrderFragment.GrabOrderAdapter holder;
    final ImageView expandIcon;

    ExpandToggleClickListener(OrderFragment.GrabOrderAdapter graborderadapter, TextView textview, ImageView imageview) {
        holder = graborderadapter;
        contentText = textview;
        expandIcon = imageview;
    }

    @Override
    public final void onClick(View view) {
        // TextView.getMaxLines exists only from API 16, so older devices cannot read the current
        // state. There the text is expanded for good and the icon is hidden, since a toggle could
        // not tell which way to go.
        if (16 <= Build.VERSION.SDK_INT) {
            if (contentText.getMaxLines() > 1) {
                contentText.setMaxLines(1);
                expandIcon.setImageResource(R.drawable.ic_arrow_down);
            } else {
                contentText.setMaxLines(Integer.MAX_VALUE);
                expandIcon.setImageResource(R.drawable.ic_arrow_up);
            }
        } else {
            contentText.setMaxLines(Integer.MAX_VALUE);
            expandIcon.setVisibility(View.GONE);
        }
    }
}
