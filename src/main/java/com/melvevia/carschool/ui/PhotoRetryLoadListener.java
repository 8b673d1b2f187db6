package com.melvevia.carschool.ui;

import android.graphics.Bitmap;

/**
 * 图片再次加载监听器
 */
final class PhotoRetryLoadListener extends com.a.a.b.f.c {
    /**
     * Listener for the single retry load; it does nothing, so a failed retry is never retried
     * again.
     */
    final PhotoImageLoadListener parent;

    PhotoRetryLoadListener(PhotoImageLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(String imgUrl, Bitmap loadedImage) {

    }
}
