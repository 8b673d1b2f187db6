/*
 * Drives the loading spinner for one pager page while the image loader fetches its picture. When
 * loading starts, the loading view is shown and spun with the rotate360 animation, loaded through
 * the adapter's activity. On success or failure the spinner is hidden and its animation cleared.
 * Only success puts the bitmap into the image view, scaled with CENTER_INSIDE so the whole picture
 * fits inside it. A failure is logged with the URI and reason and leaves the image view as it was.
 */
package com.melvevia.carschool.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melvevia.carschool.R;

	final class BrowseImageLoadingListener extends SimpleImageLoadingListener
	{

		/**
		 * Used to reach the hosting activity, which supplies the context for loading the
		 * animation.
		 */
		final com.melvevia.carschool.ui.BrowseImageActivity.PhotoPagerAdapter adapter;
		final ImageView imageView;
		final ImageView loadingView;

		/**
		 * Arguments come in the order adapter, loading view, image view; swapping the two views
		 * would put the bitmap into the spinner.
		 */
		BrowseImageLoadingListener(com.melvevia.carschool.ui.BrowseImageActivity.PhotoPagerAdapter photopageradapter, ImageView loadingimageview, ImageView imageview)
		{
			super();
			adapter = photopageradapter;
			loadingView = loadingimageview;
			imageView = imageview;
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
		{
			(new StringBuilder("mHeight =>")).append(adapter.activity.screenHeight);
			(new StringBuilder("bitmap height=>")).append(bitmap.getHeight());
			loadingView.setVisibility(View.GONE);
			// Stops the rotation started in onLoadingStarted as well as hiding the spinner.
			loadingView.clearAnimation();
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
		}

		@Override
		public final void onLoadingFailed(String imageUri, View view, FailReason failure)
		{
			Log.e("BrowseImageActivity", (new StringBuilder("loading failed")).append(imageUri).append(",REASON:").append(failure.toString()).toString());
			loadingView.setVisibility(View.GONE);
			loadingView.clearAnimation();
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view)
		{
			super.onLoadingStarted(imageUri, view);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.rotate360));
		}
	}
