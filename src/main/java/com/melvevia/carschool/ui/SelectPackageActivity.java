/*
 * Shows the school's packages as a multi-choice list. onCreate wires the toolbar, the list and the
 * refresh view, then loadPackages asks dataService for the packages of the school id kept in prefs
 * while the loading view shows. PackageAdapter draws rows from packageItems and takes each row's
 * check from the ListView. The item click listener reads listView and packageItems directly and
 * keeps selectedItems in step with those checks.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;

/**
 * 选择套餐: lists the school's service packages with check boxes. The packages given under
 * "selected fields" start checked; the save button returns the checked ones under the same key.
 */
public class SelectPackageActivity extends BaseActivity {

	ListView listView;

	/** The school's packages. */
	ArrayList packageItems;

	/** The packages checked on this screen. */
	ArrayList selectedItems = new ArrayList();

	/** The packages chosen before this screen opened. */
	ArrayList selectedFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		setToolbarWithIconAndTextRes(getResources().getDrawable(R.mipmap.ic_arrow_left), new SelectPackageBackListener(this),
				R.string.save, new SelectPackageConfirmListener(this), R.string.select_package);
		selectedFields = (ArrayList) getIntent().getSerializableExtra("selected fields");
		listView = (ListView) findViewById(R.id.lst_select_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new SelectPackageItemClickListener(this));
		// The layout's own confirm button is hidden; the toolbar's save button set above takes its
		// place.
		findViewById(R.id.btn_confirm).setVisibility(View.GONE);
		bindLoadingAndErrorViews(null, new PackageRefreshClickListener(this));
		loadPackages();
	}

	/**
	 * Shows the loading view itself, so every call gets it, not only the first. The school id
	 * comes from prefs and is -1 when none is stored.
	 */
	final void loadPackages() {
		showLoading();
		dataService.loadPackages(prefs.getInt("user_school_id", -1), Integer.MAX_VALUE, 0, new PackageLoadCallback(this));
	}

	@Override
	public void onBackPressed() {
		// finish comes first: overridePendingTransition applies to the transition that finish has
		// just started, sliding this screen out to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	final class PackageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return packageItems == null ? 0 : packageItems.size();
		}

		ServicePackage getPackageItem(int position) {
			return (ServicePackage) packageItems.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getPackageItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPackageActivity.this).inflate(R.layout.check_item_layout, parent, false);
			}
			// A recycled row keeps the check of the row it showed before, so the check box is set
			// from the ListView's state for this position every time.
			ServicePackage item = getPackageItem(position);
			((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.name);
			((TextView) convertView.findViewById(R.id.tv_item_detail)).setText(item.price + "元");
			((CheckBox) convertView.findViewById(R.id.ckb_select)).setChecked(listView.isItemChecked(position));
			return convertView;
		}
	}
}
