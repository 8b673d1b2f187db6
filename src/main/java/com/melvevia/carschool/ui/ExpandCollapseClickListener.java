/*
 * Each click toggles a text view between one line and no line limit, and swaps the arrow icon to
 * match: down while collapsed, up while expanded.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

final class ExpandCollapseClickListener implements View.OnClickListener {
    final TextView contentText;
    final OrderFragment.GrabOrderAdapter holder;
    final ImageView expandIcon;

    ExpandCollapseClickListener(OrderFragment.GrabOrderAdapter graborderadapter, TextView textview, ImageView imageview) {
        holder = graborderadapter;
        contentText = textview;
        expandIcon = imageview;
    }

    @Override
    public final void onClick(View view) {
        // The line limit itself is the only state kept. Any limit above one counts as expanded, so
        // the first click on a multi-line view collapses it.
        if (contentText.getMaxLines() > 1) {
            contentText.setMaxLines(1);
            expandIcon.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Integer.MAX_VALUE removes the line limit.
            contentText.setMaxLines(Integer.MAX_VALUE);
            expandIcon.setImageResource(R.drawable.ic_arrow_up);
        }
    }
}
