/*
 * Each click expands or collapses a text view for a NewOrderAdapter row. It switches between one
 * line with a down arrow and no limit with an up arrow.
 */
package com.melvevia.carschool.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

final class ExpandToggleClickListenerForHeader implements View.OnClickListener {
    final TextView contentText;
    final OrderFragment.NewOrderAdapter sectionHolder;
    final ImageView expandIcon;

    ExpandToggleClickListenerForHeader(OrderFragment.NewOrderAdapter sectionholder, TextView textview, ImageView imageview) {
        sectionHolder = sectionholder;
        contentText = textview;
        expandIcon = imageview;
    }

    @Override
    public final void onClick(View view) {
        // getMaxLines is unavailable below API 16, so the current state cannot be read there. On
        // those devices the first click expands the text and removes the icon, leaving nothing to
        // toggle back.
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
