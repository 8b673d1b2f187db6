package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.melvevia.carschool.model.ApiResult;

/**
 * 图片加载监听器
 */
final class PhotoImageLoadListener extends com.a.a.b.f.c {
    /**
     * Handles image loading for one grid cell.
     */
    final PhotoListFragment.PhotoAdapter.PhotoViewHolder holder;
    final ApiResult photo;

    PhotoImageLoadListener(PhotoListFragment.PhotoAdapter.PhotoViewHolder holder, ApiResult photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void a(String imgUrl, View parent) {

    }

    @Override
    public void a(String imgUrl, Bitmap loadedImage) {
        new StringBuilder().append(imgUrl).append("loadedImage =>").append(loadedImage);
        // Only a non-null bitmap replaces the cell image.
        if (loadedImage != null) {
            holder.imageView.setImageBitmap(loadedImage);
        }
    }
    
    @Override
    public void b(String imageUri, View  view) {
        super.b(imageUri, view);
        // 用未解码的地址重新加载图片
        holder.adapter.getFragment().imageLoader.a(photo.data, holder.imageView, 
                holder.adapter.getFragment().displayOptions, new PhotoRetryLoadListener(this));
    }

    @Override
    public void a(final String imgUrl, final View parent, com.a.a.b.a.b failReason) {
        super.a(imgUrl, parent, failReason);
    }
}
