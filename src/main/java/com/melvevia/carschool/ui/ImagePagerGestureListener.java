/*
 * Handles gestures on the photo pager of BrowseImageActivity: a single tap leaves the screen, and
 * a double tap switches the current photo's scale mode. The switch reloads the current photo
 * through the activity's imageLoader at a square target size, and ImageLoadCallback receives the
 * view and the new scale type.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.ImageView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.view.GestureViewPager;

final class ImagePagerGestureListener implements GestureViewPager.OnGestureListener {
    final BrowseImageActivity activity;

    ImagePagerGestureListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleClick() {
        int currentItem = activity.viewPager.getCurrentItem();
        // photos and pageViews share the pager position as index.
        String imageUri = ((Photo) activity.photos.get(currentItem)).url;
        ImageView imageView = (ImageView) ((View) activity.pageViews.get(currentItem)).findViewById(R.id.iv_photo);
        int targetSize;
        ImageView.ScaleType scaleType;
        // FIT_CENTER switches to CENTER_INSIDE with a screenWidth square, and any other type
        // switches to FIT_CENTER with a screenHeight square. For example, a screenWidth of 1080
        // requests 1080×1080.
        if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            targetSize = activity.screenWidth;
            scaleType = ImageView.ScaleType.CENTER_INSIDE;
        } else {
            targetSize = activity.screenHeight;
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        activity.imageLoader.loadImage(imageUri, new com.nostra13.universalimageloader.core.assist.ImageSize(targetSize, targetSize), activity.displayOptions, new ImageLoadCallback(this, imageView, scaleType));
        // The double tap is reported as handled.
        return true;
    }

    @Override
    public final boolean onSingleClick() {
        activity.onBackPressed();
        return true;
    }
}
