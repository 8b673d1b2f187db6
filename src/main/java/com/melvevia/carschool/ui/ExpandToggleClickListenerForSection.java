/*
 * Toggles a text view for a NewOrderAdapter section on each click. Collapsed means one line and a
 * down arrow; expanded means no line limit and an up arrow.
 */
package com.melvevia.carschool.ui;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

final class ExpandToggleClickListenerForSection implements View.OnClickListener {
    final TextView contentText;
    final OrderFragment.NewOrderAdapter sectionHolder;
    final ImageView expandIcon;

    ExpandToggleClickListenerForSection(OrderFragment.NewOrderAdapter sectionholder, TextView textview, ImageView imageview) {
        sectionHolder = sectionholder;
        contentText = textview;
        expandIcon = imageview;
    }

    @Override
    public final void onClick(View view) {
        // On API levels under 16 the line count cannot be queried. The text is then opened fully
        // and the arrow is removed, because a later click would have no state to reverse.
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
