/*
 * Runs the field picker over three lists: fieldItems from dataService.loadDrivingFields,
 * filterItems of districts loaded the first time the filter panel opens, and selectedFields given
 * by the caller. Every load goes through loadFields, which sends the school, the city, the applied
 * district ids and the keyword together. updateResultView picks the caption and the progress
 * dialog before it reloads. The filter keeps two id lists: selectedFilterIds is what loads use,
 * and tempFilterIds is a copy taken each time the panel opens. Each listener is given this
 * activity when it is built.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.Region;

import java.util.ArrayList;

/**
 * 选择场地: lists the training fields with check boxes, of the school given as "school_id", or of
 * the city given as "city_id". The toolbar searches them by keyword; with a city, its filter
 * panel narrows them to the districts checked. The fields given under "selected fields" start
 * checked; the confirm button returns the checked ones under the same key.
 */
public class SelectPlaceActivity extends BaseActivity {

	/**
	 * Both ids come from the intent's "school_id" and "city_id" and are -1 when absent. A city
	 * other than -1 is what turns on the filter icon in the toolbar.
	 */
	int schoolId;
	int cityId;

	/** The keyword searched for; empty when not searching. */
	String keyword = "";

	ListView listView;
	TextView resultView;
	ArrayList fieldItems;
	ArrayList selectedFields;

	// 区县过滤
	LinearLayout filterPanel;
	LinearLayout itemsLayout;
	GridView filterGrid;
	Button selectAllButton;
	ArrayList filterItems;
	// 选定并且应用的区县ID
	ArrayList selectedFilterIds = new ArrayList<Integer>();
	// 打开过滤面板时的区县ID
	ArrayList tempFilterIds = new ArrayList<Integer>();

	LinearLayout searchLayout;
	EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		schoolId = getIntent().getIntExtra("school_id", -1);
		cityId = getIntent().getIntExtra("city_id", -1);
		// The caller may pass no list; an empty one then means nothing is chosen, and the field is
		// never null after this point.
		selectedFields = (ArrayList) getIntent().getSerializableExtra("selected fields");
		if (selectedFields == null) {
			selectedFields = new ArrayList();
		}

		// A right icon of 0 leaves out the filter icon when no city was given, since the districts
		// are loaded by city id.
		setToolbar(R.drawable.ic_arrow_left, new PlaceBackClickListener(this),
				cityId != -1 ? R.drawable.ic_filter : 0, new PlaceFilterToggleClickListener(this), R.string.select_place);
		toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
		toolbar.setOnRightExtraIconClickListener(new PlaceSearchOpenListener(this));
		searchLayout = toolbar.getSearchLyt();
		searchEdit = toolbar.getSearchEt();
		searchEdit.setHint("搜索场地");
		searchEdit.setOnFocusChangeListener(new PlaceSearchFocusListener(this));
		searchEdit.setOnEditorActionListener(new PlaceSearchEditorListener(this));
		// setFilters replaces any filters the field already had, so this is the only filter on the
		// search text.
		searchEdit.setFilters(new InputFilter[] { new PlaceSearchInputFilter(this) });
		toolbar.getSearchCancelIv().setOnClickListener(new PlaceSearchCloseListener(this));
		toolbar.getSearchBtn().setOnClickListener(new PlaceSearchSubmitListener(this));

		resultView = (TextView) findViewById(R.id.tv_action_result);
		listView = (ListView) findViewById(R.id.lst_select_list);
		// Multiple choice makes the ListView keep a checked state for each position, which
		// FieldAdapter reads when it draws each row.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new PlaceItemClickListener(this));
		findViewById(R.id.btn_confirm).setOnClickListener(new PlaceConfirmClickListener(this));

		filterPanel = (LinearLayout) findViewById(R.id.lyt_filter);
		filterPanel.setOnTouchListener(new PlaceTouchResetListener(this));
		itemsLayout = (LinearLayout) findViewById(R.id.lyt_items);
		itemsLayout.setOnTouchListener(new PlaceTouchConsumer(this));
		((TextView) findViewById(R.id.tv_filter_title)).setText("按区县");
		filterGrid = (GridView) findViewById(R.id.gv_filter_items);
		filterGrid.setOnItemClickListener(new DistrictItemClickListener(this));
		selectAllButton = (Button) findViewById(R.id.btn_select_all);
		selectAllButton.setOnClickListener(new PlaceSelectAllClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new PlaceClearFilterClickListener(this));
		findViewById(R.id.btn_ok).setOnClickListener(new PlaceFilterResetClickListener(this));

		bindLoadingAndErrorViews(null, new PlaceRefreshClickListener(this));
		// The loading view is shown once, here. Later reloads through updateResultView show a
		// progress dialog instead, and only for a search or a filter.
		showLoading();
		loadFields();
	}

	/**
	 * Loads with the applied district ids; an empty list is sent as it is.
	 */
	final void loadFields() {
		loadFields(selectedFilterIds);
	}

	final void loadFields(ArrayList districtIds) {
		// The keyword and the district ids travel together, so a search inside an active filter
		// sends both.
		dataService.loadDrivingFields(schoolId, cityId, districtIds, keyword, new PlaceListCallback(this));
	}

	/**
	 * Reloads the fields for the current keyword or filter, with a caption and a progress dialog
	 * for either.
	 */
	final void updateResultView() {
		// The keyword wins over the filter for the caption. With a keyword set and districts 3 and
		// 5 applied, the caption reads 搜索结果 and the dialog 正在搜索, yet the load still carries both
		// the keyword and the two ids. With neither set, the caption hides and no dialog shows.
		if (!TextUtils.isEmpty(keyword)) {
			resultView.setVisibility(View.VISIBLE);
			resultView.setText("搜索结果");
			showLoadingDialog("正在搜索");
		} else if (selectedFilterIds != null && !selectedFilterIds.isEmpty()) {
			resultView.setVisibility(View.VISIBLE);
			resultView.setText("筛选结果");
			showLoadingDialog("正在筛选");
		} else {
			resultView.setVisibility(View.GONE);
		}
		loadFields();
	}

	/**
	 * 显示过滤面板: the districts are loaded the first time it opens.
	 */
	final void showFilterEffect() {
		// A fresh copy, so later changes to selectedFilterIds leave this snapshot of the panel's
		// opening state unchanged.
		tempFilterIds = new ArrayList<Integer>(selectedFilterIds);
		// Districts are loaded only while none are held, so an empty district list is asked for
		// again each time the panel opens.
		if (filterItems == null || filterItems.isEmpty()) {
			dataService.loadDistricts(cityId, new DistrictListCallback(this));
		}
		// The panel fades in while the item area slides down from the top; both animations start
		// together.
		filterPanel.setVisibility(View.VISIBLE);
		filterPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		itemsLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_top));
	}

	/**
	 * 收起过滤面板
	 */
	final void hideFilterEffect() {
		// Runs only while the panel is not GONE. This method leaves the visibility unchanged; the
		// slide-up animation carries PlaceSearchAnimationListener.
		if (filterPanel.getVisibility() != View.GONE) {
			Animation translate = AnimationUtils.loadAnimation(this, R.anim.slide_up_top);
			translate.setAnimationListener(new PlaceSearchAnimationListener(this));
			filterPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
			itemsLayout.startAnimation(translate);
		}
	}

	/**
	 * Clears every district of the filter.
	 */
	final void selectAll(int count) {
		// Only positions 0 to count - 1 are unchecked, while the id list is emptied whole whatever
		// count is.
		selectAllButton.setText("全选");
		selectedFilterIds.clear();
		for (int i = 0; i < count; i++) {
			filterGrid.setItemChecked(i, false);
		}
	}

	/**
	 * Checks every district of the filter.
	 */
	final void unselectAll(int count) {
		// Each checked position adds the id of the filterItems entry at the same index, so count
		// must not exceed filterItems.size(). With count 3, the ids are those of the first three
		// districts in grid order. Clearing first keeps any id from being added twice.
		selectedFilterIds.clear();
		for (int i = 0; i < count; i++) {
			filterGrid.setItemChecked(i, true);
			selectedFilterIds.add(((Region) filterItems.get(i)).id);
		}
		selectAllButton.setText("全不选");
	}

	@Override
	public void onBackPressed() {
		// finish comes before overridePendingTransition so that the slide applies to this closing.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	final class FieldAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fieldItems == null ? 0 : fieldItems.size();
		}

		DrivingField getField(int position) {
			return (DrivingField) fieldItems.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getField(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPlaceActivity.this).inflate(R.layout.check_item_layout, parent, false);
			}
			// A recycled row keeps its old check, so the check box is always set from the
			// ListView's state for this position.
			DrivingField field = getField(position);
			((TextView) convertView.findViewById(R.id.tv_item_name)).setText(field.name);
			((TextView) convertView.findViewById(R.id.tv_item_detail)).setText(field.address);
			((CheckBox) convertView.findViewById(R.id.ckb_select)).setChecked(listView.isItemChecked(position));
			return convertView;
		}
	}

	final class FilterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return filterItems == null ? 0 : filterItems.size();
		}

		@Override
		public Object getItem(int position) {
			return filterItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated with no parent, so the layout params of the XML root are dropped. The
				// root must be a CheckedTextView, as the cast below needs.
				convertView = LayoutInflater.from(SelectPlaceActivity.this).inflate(R.layout.item_filter_layout_multi_choice, null);
			}
			((CheckedTextView) convertView).setText(((Region) filterItems.get(position)).name);
			return convertView;
		}
	}
}
