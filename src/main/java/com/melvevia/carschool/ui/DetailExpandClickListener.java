/*
 * Toggles a coach row's location text between one line and its full length, and flips the arrow
 * icon to match.
 */
package com.melvevia.carschool.ui;

import android.os.Build;
import android.view.View;

import com.melvevia.carschool.R;

final class DetailExpandClickListener implements View.OnClickListener {
    final CoachManagerActivity.CoachAdapter.CoachViewHolder holder;
    final CoachManagerActivity.CoachAdapter adapter;

    DetailExpandClickListener(CoachManagerActivity.CoachAdapter.CoachViewHolder holder,
                              CoachManagerActivity.CoachAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // TextView.getMaxLines only exists from Jelly Bean on, so older systems cannot read the
        // current state. They expand the text once and hide the arrow, which makes the expansion
        // permanent.
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            // More than one allowed line means the text is expanded, for example at
            // Integer.MAX_VALUE, so this branch collapses it.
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
