/*
 * Toggles every filter cell: when all are already selected it clears them, otherwise it selects
 * them all.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final OrderCenterFragment owner;

    SelectAllClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int count = owner.filterGrid.getCount();
        // The cells count as all selected only when the size of selectedFilterIds equals the
        // grid's item count.
        if (count == owner.selectedFilterIds.size()) {
            // 全不选
            owner.clearFirst(count);
        } else {
            owner.selectFirst(count);
        }
    }
}
