/*
 * Receives the photo list for a coach. Success stores it in the fragment and installs a fresh
 * PhotoAdapter on the grid; failure only shows the empty view.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.service.ServerService;

import java.util.ArrayList;

/**
 * 加载教练照片列表回调函数
 */
final class PhotoListCallback implements ServerService.Callback {
    final PhotoListFragment fragment;

    PhotoListCallback(PhotoListFragment fragment) {
        this.fragment = fragment;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj) {
        fragment.photos = (ArrayList<Photo>) obj;
        // The adapter reads fragment.photos directly, so the list must be stored before the
        // adapter is attached.
        fragment.photoGrid.setAdapter(fragment.new PhotoAdapter());
    }
    
    @Override
    public void onError(int errorCode, String msg) {
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
