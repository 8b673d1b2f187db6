/*
 * Full-screen photo pager. onCreate reads a serialized photo list and a starting index from the
 * intent, and leaves through onBackPressed when the list is empty or missing. Otherwise it sets up
 * the image loader and the screen size before initViews builds the radio indicators and the
 * adapter. The adapter inflates each page on first request, caches it in pageViews by position and
 * never removes it, showing the thumbnail first and then loading the full image.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.view.GestureViewPager;

import java.util.ArrayList;

public class BrowseImageActivity extends BaseActivity {

	ArrayList photos;
	private int photoCount = 0;
	private int startIndex = 0;
	GestureViewPager viewPager;

	/**
	 * 显示photo的操作配置
	 */
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	int screenWidth;
	int screenHeight;

	ArrayList indicators;
	private RadioGroup indicatorGroup;

	ArrayList pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_activity);

		// "photo_list" is expected to hold Photo objects; "first_index" defaults to 0 and must be
		// below the list size, since it indexes both the indicators and the pager.
		photos = (ArrayList) getIntent().getSerializableExtra("photo_list");

		startIndex = getIntent().getIntExtra("first_index", 0);

		if (photos != null) {
			photoCount = photos.size();
		}

		if (photoCount <= 0) {
			Log.e("BrowseImageActivity", "no photo to display");
			// With no photos the screen closes straight away, without building any views.
			this.onBackPressed();
		} else {
			// initViews fills pageViews with one null slot per photo, so the adapter's
			// set(position) always has a slot to write into.
			pageViews = new ArrayList(photoCount);

			imageLoader = ImageLoader.getInstance();

			imageLoader.init(ImageLoaderConfiguration.createDefault(this));

			DisplayImageOptions.Builder cBuilder = new DisplayImageOptions.Builder();
			cBuilder.cacheOnDisk(true);
			displayOptions = cBuilder.build();

			screenWidth = DensityUtil.getScreenWidth(this);
			screenHeight = DensityUtil.getScreenHeight(this);

			new StringBuilder().append("screen width =>").append(screenWidth);

			initViews();

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	private void initViews() {
		viewPager = (GestureViewPager) findViewById(R.id.vp_photos_list);

		indicatorGroup = (RadioGroup) findViewById(R.id.rgp_photo);
		// Indicators are only added for two or more photos; a single photo gets one null page slot
		// and no indicator.
		if (photos.size() > 1) {
			indicators = new ArrayList(photoCount);
			for (int i = 0; i < photoCount; i++) {
				RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.custom_radio_btn_layout, null);
				indicatorGroup.addView(btn);
				indicators.add(btn);
				pageViews.add(null);
			}
			((RadioButton) indicators.get(startIndex)).setChecked(true);
		} else {
			pageViews.add(null);
		}

		viewPager.setAdapter(new PhotoPagerAdapter());
		viewPager.setOnPageChangeListener(new BrowseImagePageChangeListener(this));
		viewPager.setCurrentItem(startIndex);
		viewPager.setOnGestureListener(new ImagePagerGestureListener(this));
	}

	final class PhotoPagerAdapter extends PagerAdapter {
		final BrowseImageActivity activity = BrowseImageActivity.this;

		private PhotoPagerAdapter() {

		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View pageView;
			// A cached page is returned without being added again, since destroyItem never removes
			// pages from the container.
			if (position < pageViews.size() && pageViews.get(position) != null) {
				pageView = (View) pageViews.get(position);
			} else {
				// 用的是同一个布局
				pageView = LayoutInflater.from(BrowseImageActivity.this).inflate(R.layout.photo_browse_layout, null);
				ImageView imgView = (ImageView) pageView.findViewById(R.id.iv_photo);
				ImageView loadingView = (ImageView) pageView.findViewById(R.id.iv_progress);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				String thuPath = ((Photo) photos.get(position)).thumbnailUrl; // 缩略图地址
				String path = ((Photo) photos.get(position)).url; // 原图地址

				new StringBuilder().append("thuPath=>").append(thuPath).append(",path=>").append(path);

				// 优先加载缩略图
				imageLoader.displayImage(thuPath, imgView, displayOptions);

				// The full-size image is requested only when its URL is not empty, at a target of
				// screenWidth by screenWidth; the listener receives both the progress view and the
				// image view.
				if (!TextUtils.isEmpty(path)) {
					// 加载原图
					com.nostra13.universalimageloader.core.assist.ImageSize imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(screenWidth, screenWidth);
					imageLoader.loadImage(path, imageSize, displayOptions,
							new BrowseImageLoadingListener(this, loadingView, imgView));
				}
				// Caching the page by position lets later instantiateItem calls reuse it.
				pageViews.set(position, pageView);
				container.addView(pageView);
			}

			return pageView;
		}

		/**
		 * Left empty so pages stay attached and cached; every page that has been viewed stays in
		 * memory for the life of the activity.
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public final int getCount() {
			return photoCount;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// Each page view is itself the key object returned by instantiateItem, so an identity
			// comparison is enough.
			return view == object;
		}
	}

}
