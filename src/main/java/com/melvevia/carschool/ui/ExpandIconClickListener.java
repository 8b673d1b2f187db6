/*
 * Toggles one coach row's location text between one line and unlimited lines, and swaps its arrow
 * to match. The current state is read from the TextView's max lines, so it belongs to the view
 * rather than to the coach it shows.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class ExpandIconClickListener implements View.OnClickListener {
    final OrderDetailActivity.CoachAdapter.CoachViewHolder holder;
    final OrderDetailActivity.CoachAdapter adapter;

    ExpandIconClickListener(OrderDetailActivity.CoachAdapter.CoachViewHolder holder, OrderDetailActivity.CoachAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // More than one max line means expanded, so the click collapses to one line. Otherwise it
        // removes the limit. The arrow points down when collapsed and up when expanded.
        if (holder.locationView.getMaxLines() > 1) {
            holder.locationView.setMaxLines(1);
            holder.expandIcon.setImageResource(R.drawable.ic_arrow_down);
        } else {
            // Integer.MAX_VALUE lifts the limit and also makes the next click's greater-than-1
            // test true.
            holder.locationView.setMaxLines(Integer.MAX_VALUE);
            holder.expandIcon.setImageResource(R.drawable.ic_arrow_up);
        }
    }
}
