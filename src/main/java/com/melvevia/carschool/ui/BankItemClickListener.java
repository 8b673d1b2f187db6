package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.melvevia.carschool.model.Paging;

final class BankItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPlaceActivity activity;

    BankItemClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The grid has already toggled the CheckedTextView. Filter ids are the pageNo of each
        // Paging item.
        if (((CheckedTextView) view).isChecked()) {
            activity.selectedFilterIds.add(Integer.valueOf(((Paging) activity.filterItems.get(i)).pageNo));
        } else {
            // An Integer object is passed so that remove(Object) is used, not remove(int index).
            activity.selectedFilterIds.remove(new Integer(((Paging) activity.filterItems.get(i)).pageNo));
        }
        // The button reads 全不选 only when every grid cell's id is selected; otherwise it reads 全选.
        if (activity.selectedFilterIds.size() == activity.filterGrid.getCount()) {
            activity.selectAllButton.setText("全不选");
        } else {
            activity.selectAllButton.setText("全选");
        }
    }
}
