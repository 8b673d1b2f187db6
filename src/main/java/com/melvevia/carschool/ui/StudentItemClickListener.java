/*
 * Keeps selectedFilterIds in step with a tapped filter cell, then relabels the select-all button
 * to match.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.melvevia.carschool.model.Option;

final class StudentItemClickListener implements AdapterView.OnItemClickListener {
    final OrderCenterFragment owner;

    StudentItemClickListener(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedTextView textView = (CheckedTextView) view;
        // Adds or removes the option's id according to the checked state the cell reports when
        // this handler runs.
        if (textView.isChecked()) {
            owner.selectedFilterIds.add(Integer.valueOf(((Option) owner.filterOptions.get(position)).id));
        } else {
            // Passing an Integer object selects remove(Object), so on a List the id is removed by
            // value, not used as an index.
            owner.selectedFilterIds.remove(new Integer(((Option) owner.filterOptions.get(position)).id));
        }
        // 全选和全不选
        if (owner.selectedFilterIds.size() == owner.filterGrid.getCount()) {
            // When every cell is selected the button reads 全不选 (select none); otherwise it reads
            // 全选 (select all).
            owner.selectAllButton.setText("全不选");
        } else {
            owner.selectAllButton.setText("全选");
        }
    }
}
