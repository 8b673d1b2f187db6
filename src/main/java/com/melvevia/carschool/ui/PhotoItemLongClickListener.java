/*
 * Ignores long presses on photos: returning false leaves the event unhandled, so the grid applies
 * its default behavior.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhotoListFragment fragment;

    PhotoItemLongClickListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int pos, long id) {
        return false;
    }
}
