package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.support.v4.view.w;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ApiResult;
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
	c_2 displayOptions;
	d_2 imageLoader;

	int screenWidth;
	int screenHeight;

	ArrayList indicators;
	private RadioGroup indicatorGroup;

	ArrayList pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_activity);

		// Each element is read as ApiResult: data holds the thumbnail address and message the
		// original.
		photos = (ArrayList) getIntent().getSerializableExtra("photo_list");

		startIndex = getIntent().getIntExtra("first_index", 0);

		if (photos != null) {
			photoCount = photos.size();
		}

		// A missing or empty list leaves at once; no views or loader are set up.
		if (photoCount <= 0) {
			Log.e("BrowseImageActivity", "no photo to display");
			this.onBackPressed();
		} else {
			pageViews = new ArrayList(photoCount);

			imageLoader = d_2.a();

			imageLoader.a(e_2.a(this));

			c_2.a cBuilder = new c_2.a();
			cBuilder.i = true;
			displayOptions = cBuilder.a();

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
		// pageViews gets one null per photo so the adapter can set(position). A single photo gets
		// no indicators. first_index must lie within 0..photoCount-1.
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

	final class PhotoPagerAdapter extends w {
		private PhotoPagerAdapter() {

		}

		@Override
		public final Object a(ViewGroup container, int position) {
			View pageView;
			// Views are cached per position. A cached view is returned without being added to the
			// container again.
			if (position < pageViews.size() && pageViews.get(position) != null) {
				pageView = (View) pageViews.get(position);
			} else {
				// 用的是同一个布局
				pageView = LayoutInflater.from(BrowseImageActivity.this).inflate(R.layout.photo_browse_layout, null);
				ImageView imgView = (ImageView) pageView.findViewById(R.id.iv_photo);
				ImageView loadingView = (ImageView) pageView.findViewById(R.id.iv_progress);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				String thuPath = ((ApiResult) photos.get(position)).data; // 缩略图地址
				String path = ((ApiResult) photos.get(position)).message; // 原图地址

				new StringBuilder().append("thuPath=>").append(thuPath).append(",path=>").append(path);

				// 优先加载缩略图
				imageLoader.a(thuPath, imgView, displayOptions);

				if (!TextUtils.isEmpty(path)) {
					// 加载原图
					com.a.a.b.a.e imageSize = new com.a.a.b.a.e(screenWidth, screenWidth);
					imageLoader.a(path, imageSize, displayOptions,
							new BrowseImageLoadingListener(this, loadingView, imgView));
				}
				pageViews.set(position, pageView);
				container.addView(pageView);
			}

			return pageView;
		}

		@Override
		public final void b() {
		}

		@Override
		public final int a() {
			return photoCount;
		}

		@Override
		public final boolean a(View view, Object object) {
			// Pages are identified by the view itself, which is what the method above returns.
			return view == object;
		}
	}

}
