/*
 * Syncs a tapped place row's checkbox and selectedFields with the ListView's check state.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.melvevia.carschool.R;

final class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPlaceActivity activity;

    PlaceItemClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Reads the checked state the ListView holds for this row, which its choice mode has
        // already toggled by the time this listener runs.
        boolean checked = activity.listView.getCheckedItemPositions().get(i);
        ((CheckBox) view.findViewById(R.id.ckb_select)).setChecked(checked);
        if (checked) {
            activity.selectedFields.add(activity.fieldItems.get(i));
        } else {
            // The item is removed using its equals method, so the object in selectedFields must
            // match this row's object.
            activity.selectedFields.remove(activity.fieldItems.get(i));
        }
    }
}
