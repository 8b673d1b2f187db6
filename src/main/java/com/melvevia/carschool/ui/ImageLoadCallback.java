/*
 * Image-loading listener that, when a bitmap finishes loading, places it in the ImageView given at
 * construction and then applies the stored scale type, so the final scaling is set only once a
 * loaded image is shown.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载回调.
 * 
 */
final class ImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	
	final ImagePagerGestureListener owner;

	final ImageView imageView;
    final ImageView.ScaleType scaleType;
 
    ImageLoadCallback(ImagePagerGestureListener owner, ImageView imageView, ImageView.ScaleType scaleType) {
    	this.owner = owner;
        this.imageView = imageView;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
    	new StringBuilder("mHeight =>").append(owner.activity.screenHeight);
    	new StringBuilder("bitmap height=>").append(loadedBitmap.getHeight());
    	imageView.setImageBitmap(loadedBitmap);
    	// The scale type is applied after the bitmap is set, so it governs the newly loaded image.
    	imageView.setScaleType(scaleType);
    }
}
