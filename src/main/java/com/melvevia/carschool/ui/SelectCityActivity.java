/*
 * Province, city and district picker: three GridViews, one per level, sit in pages of a ViewPager
 * with matching radio tabs and a sliding indicator. Starting ids come from intent extras.
 * restoreSelection loads provinces plus the child lists for any id above 0, and moving to a page
 * loads that level for the currently selected parent. Index 0, 1 and 2 mean province, city and
 * district alike in grids, pager pages, tabs and CityAdapter levels. CityAdapter checks the row
 * whose id matches the stored id, and the first time each starting id is drawn it records that
 * Region and rewrites the summary text.
 */
package com.melvevia.carschool.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Region;
import com.melvevia.carschool.util.DensityUtil;

import java.util.ArrayList;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * -1 means no choice; only ids above 0 cause child levels to load.
	 */
	int provinceId;
	Region selectedProvince;
	Region selectedCity;
	int cityId;
	Region selectedDistrict;
	int districtId;
	// 选择的结果
	private LinearLayout selectedCityLayout;
	TextView selectedCityText;
	private ImageView arrowView;
	private LinearLayout areaLayout;
	// 省、市、区页面数据源
	ArrayList provinces;
	ArrayList cities;
	ArrayList districts;
	ArrayList grids;
	ViewPager pager;
	private ImageView indicator;
	private RadioButton provinceTab;
	private RadioButton cityTab;
	private RadioButton districtTab;
	/**
	 * Gap from the start of each third-width tab to the indicator, which keeps the indicator
	 * centred under its tab.
	 */
	private float indicatorOffset;
	private float indicatorWidth;
	// 水平方向有4个item，一个有3个间隙
	private float gridItemWidth;
	// 要不要把初始选择省市区显示在页面
	private boolean provinceSelected;
	private boolean citySelected;
	private boolean districtSelected;
	
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty Regions give the summary text objects to read names from before all levels are
		// resolved.
		selectedProvince = new Region();
		selectedCity = new Region();
		selectedDistrict = new Region();
		provinceId = -1;
		cityId = -1;
		provinceSelected = false;
		citySelected = false;
		districtSelected = false;
		setContentView(R.layout.activity_select_city);
		setToolbarWithIconAndTextRes(
				getResources().getDrawable(R.mipmap.ic_arrow_left),
				new SelectCityBackListener(this), 0,
				new SelectCityConfirmListener(this), R.string.select_province_city);
		provinceId = getIntent().getIntExtra("province_id", -1);
		cityId = getIntent().getIntExtra("city_id", -1);
		districtId = getIntent().getIntExtra("district_id", -1);
		selectedCityLayout = (LinearLayout) findViewById(R.id.lyt_selected_city);
		selectedCityLayout.setOnClickListener(this);
		selectedCityText = (TextView) findViewById(R.id.tv_selected_city);
		arrowView = (ImageView) findViewById(R.id.iv_select_arrow);
		areaLayout = (LinearLayout) findViewById(R.id.lyt_select_area);
		provinceTab = (RadioButton) findViewById(R.id.rbtn_tab_province);
		provinceTab.setOnClickListener(this);
		cityTab = (RadioButton) findViewById(R.id.rbtn_tab_city);
		cityTab.setOnClickListener(this);
		districtTab = (RadioButton) findViewById(R.id.rbtn_tab_district);
		districtTab.setOnClickListener(this);
		// Created once and kept for the activity's life; each grid's click listener gets its own
		// level index.
		grids = new ArrayList(3);
		for (int i = 0; i < 3; i++) {
			GridView grid = (GridView) LayoutInflater.from(this).inflate(R.layout.area_gridview, null);
			grid.setOnItemClickListener(new SelectCityGridItemClickListener(this, grid, i));
			grid.setOnItemSelectedListener(new SelectCityItemSelectedListener(this));
			grids.add(i, grid);
		}
		pager = (ViewPager) findViewById(R.id.vp_area_grid);
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setAdapter(new AreaPagerAdapter());
		indicator = (ImageView) findViewById(R.id.iv_indicator);
		indicatorWidth = getResources().getDimension(R.dimen.tab_indicator_width);
		// Example: a 1080 px screen, margin_large 30 px and a 100 px indicator give tabs of (1080
		// − 60) / 3 = 340 px and an offset of (340 − 100) / 2 = 120 px.
		indicatorOffset = (((DensityUtil.getScreenWidth(this) - 2 * getResources().getDimension(R.dimen.margin_large)) / 3F) - indicatorWidth) / 2F;
		currentTab = 0;
		// 手机密度,view之间3个4dp间距
		gridItemWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 4F) * 3 - 2 * getResources().getDimension(R.dimen.margin_large)) / 4F;
		new StringBuilder("indicator width =>").append(indicatorWidth);
		new StringBuilder("offset =>").append(indicatorOffset);
		// Places the indicator under the first tab; currentTab is 0, so the animation starts and
		// ends there.
		moveIndicator(0);
		bindLoadingAndErrorViews(null, new SelectCityActionListener(this));
		restoreSelection();
	}
	
	/**
	 * The requests run independently, so the province, city and district lists can arrive in any
	 * order.
	 */
	final void restoreSelection() {
		loadProvinces();
		if (provinceId > 0) {
			loadCities(provinceId);
		}
		if (cityId > 0) {
			loadDistricts(cityId);
		}
	}

	/**
	 * Requests only when no provinces are held, so returning to the first page does not refetch.
	 */
	private void loadProvinces() {
		if (provinces == null || provinces.isEmpty()) {
			showLoading();
			dataService.loadProvinces(new SelectCityProvincesCallback(this));
		}
	}

	/**
	 * Reuses the held cities only when they exist and the request is for the stored provinceId.
	 * Otherwise it hides the city grid and requests the list, passing the id to the callback.
	 */
	void loadCities(int provinceId) {
		if (cities == null || cities.isEmpty() || provinceId != this.provinceId) {		
			((GridView) grids.get(1)).setVisibility(View.INVISIBLE);
			dataService.loadCities(provinceId, new SelectCityCityCallback(this, provinceId)
		);
		}
	}

	/**
	 * Applies the same rule one level down, keyed by cityId and using the district grid.
	 */
	void loadDistricts(int cityId) {
		if (districts == null || districts.isEmpty() || cityId != this.cityId) {
			((GridView) grids.get(2)).setVisibility(View.INVISIBLE);
			dataService.loadDistricts(cityId, new SelectCityDistrictCallback(this, cityId));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Because indicatorWidth + 2 × indicatorOffset is one tab width, a tab's indicator x is its
	 * start plus the offset; with the numbers above, tab 1 is 100 + 240 + 120 = 460 px. currentTab
	 * is updated before the animation so the next move starts from this tab, and fill-after keeps
	 * the indicator there.
	 */
	private void moveIndicator(int pos) {
		new StringBuilder("CurIndex = >").append(currentTab).
				append(",postion=>").append(pos);
		float curPost = currentTab * indicatorWidth + currentTab * 2 * indicatorOffset + indicatorOffset;
		float nextPos = pos * indicatorWidth + pos * 2 * indicatorOffset + indicatorOffset;
		new StringBuilder("curPos => ").append(curPost).append(",nextPos =>")
			.append(nextPos);
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, curPost, Animation.ABSOLUTE, nextPos, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F);
		currentTab = pos;
		animation.setDuration(300);
		animation.setFillAfter(true);
		indicator.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.lyt_selected_city == viewId) {
			// Toggles the picker area and picks the arrow icon from its new visibility.
			areaLayout.setVisibility(areaLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			arrowView.setImageResource(areaLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_down : R.mipmap.ic_arrow_right);
		 }
		// Changing the page triggers PageChangeListener, which loads the level and syncs the tab
		// and indicator.
		if (R.id.rbtn_tab_province == viewId) {
			pager.setCurrentItem(0);
		} else if (R.id.rbtn_tab_city == viewId) {
			pager.setCurrentItem(1);
		} else if (R.id.rbtn_tab_district == viewId) {
			pager.setCurrentItem(2);
		}
	}
	
	/**
	 * Builds each page once and keeps it: destroyItem does nothing, and instantiateItem returns
	 * the cached page on later calls. A page is a FrameLayout holding the level's grid with the
	 * error layout added on top.
	 */
	final class AreaPagerAdapter extends PagerAdapter {
		private final ArrayList pageViews = new ArrayList(3);
		
		public final int getCount() {
			return 3;
		}
		
		public final void destroyItem(ViewGroup container, int position, Object object) {}
		
		public final Object instantiateItem(ViewGroup parent, int position) {
			if (position >= pageViews.size() || pageViews.get(position) == null) {
				FrameLayout frameLayout = new FrameLayout(SelectCityActivity.this);
				frameLayout.addView((View) grids.get(position), new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				LinearLayout errLayout = (LinearLayout) LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.error_layout, null);
				errLayout.setOnClickListener(new SelectCityNoopClickListener(this));
				frameLayout.addView(errLayout);
				parent.addView(frameLayout);
				// Cached at its position so the list index matches the page position.
				pageViews.add(position, frameLayout);
				return frameLayout;
			} else {
				return pageViews.get(position);
			}
		}
		
		public final boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself as the key object.
			return view == obj;
		}
	}
	
	private final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public final void onPageSelected(int position) {
			if (position == 0) {
				loadProvinces();
			} else if (position == 1) {
				// Child levels are loaded for the currently selected parent, using its id;
				// a parent not yet chosen has id 0.
				if (selectedProvince != null && selectedProvince.id > 0) {
					loadCities(selectedProvince.id);
				}
			} else if (position == 2) {
				if (selectedCity != null && selectedCity.id > 0) {
					loadDistricts(selectedCity.id);
				}
			}
			// Keeps the tabs in step when the page changes by swiping.
			if (position == 0) {
				provinceTab.setChecked(true);
			} else if (position == 1) {
				cityTab.setChecked(true);
			} else if (position == 2) {
				districtTab.setChecked(true);
			}
			new StringBuilder("CurIndex = >").append(currentTab).
					append(",postion=>").append(position);
			moveIndicator(position);

		}

	}
	
	final class CityAdapter extends BaseAdapter {
	    private ArrayList items;
	    private final int level;

		/**
		 * Takes the list the activity holds at construction time; if that field is later replaced
		 * by a new list, a new adapter is needed to show it.
		 */
		public CityAdapter(int level) {
			this.level = level;
			if (this.level == 0) {
				items = provinces;
			} else if (this.level == 1) {
				items = cities;
			} else if (this.level == 2) {
				items = districts;
			}
		}

		public final Object getItem(int position) {
			return getItemAt(position);
		}

		public final int getCount() {
			return items != null ? items.size() : 0;
		}

		public final Region getItemAt(int position) {
			// Returns null for positions past the end instead of throwing.
			return items != null && items.size() > position ? (Region) items.get(position) : null;
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// New cells are fixed to gridItemWidth so that four fit across the grid.
			if (convertView == null && !(convertView instanceof CheckedTextView)) {
				CheckedTextView ctv = new CheckedTextView(SelectCityActivity.this);
				ctv.setTextColor(Color.parseColor("#646464"));
				ctv.setGravity(Gravity.CENTER);
				ctv.setPadding(0, DensityUtil.dip2px(SelectCityActivity.this, 8F), 0, DensityUtil.dip2px(SelectCityActivity.this, 8F));
				ctv.setLayoutParams(new AbsListView.LayoutParams((int) gridItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView = ctv;
			}
			((CheckedTextView) convertView).setText(((Region) items.get(position)).name);
			// Rows are reused, so each is checked only when it holds the current choice.
			((CheckedTextView) convertView).setChecked(((Region) items.get(position)).id == (level == 0 ? provinceId : level == 1 ? cityId : districtId));
			// Each flag lets its level's starting id be applied once: the matching Region becomes
			// the selection, and the summary joins the three names with spaces and trims the ends.
			// Later draws use only the id comparison above.
			if (!provinceSelected && level == 0 && provinceId == ((Region) items.get(position)).id) {
				provinceSelected = true;
				selectedProvince = (Region) items.get(position);
				((CheckedTextView) convertView).setChecked(true);
				selectedCityText.setText((selectedProvince.name + " " + selectedCity.name + " " + selectedDistrict.name).trim());
			} else if (!citySelected && level == 1 && cityId == ((Region) items.get(position)).id) {
				citySelected = true;
				selectedCity = (Region) items.get(position);
				((CheckedTextView) convertView).setChecked(true);
				selectedCityText.setText((selectedProvince.name + " " + selectedCity.name + " " + selectedDistrict.name).trim());
			} else if (!districtSelected && level == 2 && districtId == ((Region) items.get(position)).id) {
				selectedDistrict = (Region) items.get(position);
				districtSelected = true;
				((CheckedTextView) convertView).setChecked(true);
				selectedCityText.setText((selectedProvince.name + " " + selectedCity.name + " " + selectedDistrict.name).trim());
			}
			// The text color follows the checked state: theme color when checked, gray otherwise.
			if (((CheckedTextView) convertView).isChecked()) {
				((CheckedTextView) convertView).setTextColor(getResources().getColor(R.color.base_color_theme));
			} else {
				((CheckedTextView) convertView).setTextColor(Color
						.parseColor("#646464"));
			}
			return convertView;
		}

	}
}
