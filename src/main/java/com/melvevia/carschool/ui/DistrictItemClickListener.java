/*
 * Keeps SelectPlaceActivity's selectedFilterIds in step with the checked cells of the district
 * grid, and relabels the select-all button after each click. Position i indexes filterItems
 * directly, so filterItems must stay in the grid adapter's order.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.melvevia.carschool.model.Region;

final class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPlaceActivity activity;

    DistrictItemClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The grid has already toggled the CheckedTextView. Filter ids are the ids of the
        // districts.
        if (((CheckedTextView) view).isChecked()) {
            activity.selectedFilterIds.add(Integer.valueOf(((Region) activity.filterItems.get(i)).id));
        } else {
            // An Integer object is passed so that remove(Object) is used, not remove(int index).
            activity.selectedFilterIds.remove(new Integer(((Region) activity.filterItems.get(i)).id));
        }
        // The button reads 全不选 only when every grid cell's id is selected; otherwise it reads 全选.
        if (activity.selectedFilterIds.size() == activity.filterGrid.getCount()) {
            activity.selectAllButton.setText("全不选");
        } else {
            activity.selectAllButton.setText("全选");
        }
    }
}
