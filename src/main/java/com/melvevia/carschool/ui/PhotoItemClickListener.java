/*
 * Opens BrowseImageActivity for a tapped photo. The fragment's whole photo list goes in as
 * photo_list and the tapped grid position as first_index, so browsing starts at that photo.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoListFragment fragment;

    PhotoItemClickListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
            long id) {
        final Intent intent = new Intent(fragment.getActivity(), BrowseImageActivity.class);
        intent.putExtra("photo_list", fragment.photos);
        intent.putExtra("first_index", pos);
        fragment.startActivity(intent);
    }
}
