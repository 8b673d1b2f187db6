/*
 * Puts a loaded photo thumbnail into its grid cell's ImageView. If a load is cancelled, it starts
 * a second load of the same photo with the undecoded URL through displayImage.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.melvevia.carschool.model.Photo;

/**
 * 图片加载监听器
 */
final class PhotoImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoListFragment.PhotoAdapter.PhotoViewHolder holder;
    final Photo photo;

    PhotoImageLoadListener(PhotoListFragment.PhotoAdapter.PhotoViewHolder holder, Photo photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onLoadingStarted(String imgUrl, View parent) {

    }

    @Override
    public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
        new StringBuilder().append(imgUrl).append("loadedImage =>").append(loadedImage);
        // A null bitmap leaves the cell's current image in place.
        if (loadedImage != null) {
            holder.imageView.setImageBitmap(loadedImage);
        }
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View  view) {
        // The retry uses the fragment's shared loader and options together with a
        // PhotoRetryLoadListener, which does nothing on cancel, so a second cancel does not start
        // yet another load.
        super.onLoadingCancelled(imageUri, view);
        // 用未解码的地址重新加载图片
        holder.adapter.getFragment().imageLoader.displayImage(photo.thumbnailUrl, holder.imageView, 
                holder.adapter.getFragment().displayOptions, new PhotoRetryLoadListener(this));
    }

    @Override
    public void onLoadingFailed(final String imgUrl, final View parent, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imgUrl, parent, failReason);
    }
}
