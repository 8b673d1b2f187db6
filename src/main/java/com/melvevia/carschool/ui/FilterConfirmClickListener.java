/*
 * Confirms the order centre's filter: the filter items collapse, the toolbar's right icon is set
 * from the chosen ids, then applyFilter runs.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.R;

final class FilterConfirmClickListener implements View.OnClickListener {
    final OrderCenterFragment owner;

    FilterConfirmClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.collapseFilterItems();
        // The icon reflects whether any filter id is selected. A null set counts as empty.
        int iconId = owner.selectedFilterIds == null || owner.selectedFilterIds.isEmpty() ? R.drawable.ic_filter : R.drawable.ic_filter_used;
        owner.toolbar.setRightBtnIcon(iconId);
        // applyFilter runs last, after the panel and the icon already show the new selection.
        owner.applyFilter();
    }
}
