/*
 * Updates SelectAttrActivity's selection when a list row is tapped, copying the list's checked
 * state for that position into the row's checkbox.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.melvevia.carschool.R;

final class SelectAttrItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAttrActivity activity;

    SelectAttrItemClickListener(SelectAttrActivity activityVal) { activity = activityVal; }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isChecked = activity.attrList.getCheckedItemPositions().get(position);
        ((CheckBox) view.findViewById(R.id.ckb_select)).setChecked(isChecked);
        // attrType 7, 0, 3, 4 or 6 selects one item: the tapped item replaces the whole selection,
        // and the adapter redraws so the other rows refresh.
        if (activity.attrType == 7 || activity.attrType == 0 || activity.attrType == 3 || activity.attrType == 4 || activity.attrType == 6) {
            activity.selectedItems.clear();
            activity.selectedItems.add(activity.attrs.get(position));
            ((SelectAttrActivity.AttrAdapter) activity.attrList.getAdapter()).notifyDataSetChanged();
        } else {
            // Any other type adds or removes the tapped item as its row becomes checked or
            // unchecked.
            if (isChecked) activity.selectedItems.add(activity.attrs.get(position));
            else activity.selectedItems.remove(activity.attrs.get(position));
        }
    }
}
