/*
 * Listens to the second load started after a cancel. Its empty completion handler leaves the
 * display to displayImage, which binds the bitmap to the ImageView itself.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片再次加载监听器
 */
final class PhotoRetryLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoImageLoadListener parent;

    PhotoRetryLoadListener(PhotoImageLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {

    }
}
