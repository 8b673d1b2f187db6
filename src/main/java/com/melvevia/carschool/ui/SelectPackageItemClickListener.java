/*
 * Keeps SelectPackageActivity's selectedItems in step with the ListView's checked positions. On
 * each row tap it reads the position's new state, mirrors it onto the row's check box, and adds or
 * removes the package at the same index of packageItems.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.melvevia.carschool.R;

final class SelectPackageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The screen whose listView, packageItems and selectedItems this listener reads and changes.
     */
    final SelectPackageActivity activity;

    SelectPackageItemClickListener(SelectPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The ListView has already flipped this position's checked state before calling here, so
        // the checkbox and selectedItems follow that state.
        boolean checked = activity.listView.getCheckedItemPositions().get(i);
        ((CheckBox) view.findViewById(R.id.ckb_select)).setChecked(checked);
        if (checked) {
            activity.selectedItems.add(activity.packageItems.get(i));
        } else {
            // Removal goes through equals on the list item and drops one occurrence.
            activity.selectedItems.remove(activity.packageItems.get(i));
        }
    }
}
