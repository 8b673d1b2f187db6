/*
 * Closes the filter panel and resets its selection, restores the filter icon, then applies the
 * filter.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class FilterClickListener implements View.OnClickListener {
    final OrderCenterFragment owner;

    FilterClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.collapseFilterItems();
        // Passes the grid's full item count to clearFirst, the same call SelectAllClickListener
        // makes for deselect-all.
        owner.clearFirst(owner.filterGrid.getCount());
        owner.toolbar.setRightBtnIcon(R.drawable.ic_filter);
        owner.applyFilter();
    }
}
