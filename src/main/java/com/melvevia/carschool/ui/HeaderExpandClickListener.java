/*
 * Expands or collapses a coach row's location text on click. The arrow shows down while the text
 * is limited to one line and up while it is unlimited.
 */
package com.melvevia.carschool.ui;

import android.os.Build;
import android.view.View;

import com.melvevia.carschool.R;

final class HeaderExpandClickListener implements View.OnClickListener {
    final CoachManagerActivity.CoachAdapter.CoachViewHolder holder;
    final CoachManagerActivity.CoachAdapter adapter;

    HeaderExpandClickListener(CoachManagerActivity.CoachAdapter.CoachViewHolder holder,
                              CoachManagerActivity.CoachAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Below Jelly Bean the current line limit cannot be read, so the text is simply opened
        // fully and the arrow is removed for good.
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            // A limit above one, such as Integer.MAX_VALUE, counts as expanded and is cut back to
            // a single line.
            if (holder.locationView.getMaxLines() > 1) {
                holder.locationView.setMaxLines(1);
                holder.expandView.setImageResource(R.drawable.ic_arrow_down);
            } else {
                holder.locationView.setMaxLines(Integer.MAX_VALUE);
                holder.expandView
                        .setImageResource(R.drawable.ic_arrow_up);
            }
        } else {
            holder.locationView.setMaxLines(Integer.MAX_VALUE);
            holder.expandView.setVisibility(View.GONE);
        }
    }
}
