/*
 * Records the tapped coach row as the selected position and redraws the list so the adapter can
 * show it.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailActivity owner;

    OrderItemClickListener(OrderDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted to map list position to data index: position 3 stores 2, and a tap at
        // position 0 stores -1.
        owner.selectedPosition = position - 1;
        owner.coachAdapter.notifyDataSetChanged();
    }
}
