/*
 * Lets the user pick values of one attribute kind, chosen by the integer "attr_type" extra, from a
 * list whose rows each show a name and a checkbox. onCreate derives the toolbar title and the
 * lookup key from that kind. It then builds the two sex items locally (type 4), requests class
 * types (type 0), or calls loadAttrs for every other kind. Values chosen earlier arrive as the
 * "selected_fields" extra. Once items are in attrs and an AttrAdapter is set, applySelection
 * checks the matching rows and copies them into selectedItems.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Iterator;

public class SelectAttrActivity extends BaseActivity {
	/**
	 * Decides the title, key, choice mode and checkbox style. It is -1 when the extra is missing,
	 * which matches no branch and leaves the default title and a null key.
	 */
	int attrType;
	private String attrKey;

	ArrayList attrs;
	private ArrayList selectedFields;
	ListView attrList;
	ArrayList selectedItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_attrs);
		attrType = getIntent().getIntExtra("attr_type", -1);
		String title = "选择属性";
		if (attrType == 7) {
			title = "考试地点";
			attrKey = "SiteExam";
		} else if (attrType == 0) {
			title = "班别";
			// For types 0 and 1 the key is the numeric "attr_pid" extra as text, so a missing
			// extra yields the key "-1".
			attrKey = getIntent().getIntExtra("attr_pid", -1) + "";
		} else if (attrType == 1) {
			title = "班别属性";
			attrKey = getIntent().getIntExtra("attr_pid", -1) + "";
		} else if (attrType == 2) {
			title = "适宜人群";
			attrKey = "People";
		} else if (attrType == 3) {
			title = "拿证时长";
			attrKey = "PassCycle";
		} else if (attrType == 4) {
			title = "选择性别";
			attrKey = "Sex";
		} else if (attrType == 5) {
			title = "选择车型";
			attrKey = "LicenseType";
		} else if (attrType == 6) {
			title = "选择车型";
			// Types 5 and 6 share the same key; they differ only in that type 6 is put in
			// single-choice mode below.
			attrKey = "LicenseType";
		}
		setToolbarWithIconAndText(getResources().getDrawable(R.mipmap.ic_arrow_left), new SelectAttrBackListener(this), "保存", new SelectAttrConfirmListener(this), title);
		// 从前一个页面传递过来的数据
		selectedFields = (ArrayList) getIntent().getSerializableExtra("selected_fields");
		// Collects the items matched by applySelection, so it must exist before that runs.
		if (selectedItems == null) {
			selectedItems = new ArrayList();
		}
		attrList = (ListView) findViewById(R.id.lst_attr_list);
		attrList.setFooterDividersEnabled(false);
		attrList.setOnItemClickListener(new SelectAttrItemClickListener(this));
		// 这些类型只能单选
		if (attrType == 7 || attrType == 0 || attrType == 3 || attrType == 4 || attrType == 6) {
			attrList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		bindLoadingAndErrorViews(null, new SelectAttrActionListener(this));
		// Type 0 is also handled inside loadAttrs, but here it calls loadClassTypes directly.
		if (attrType == 4 || attrType == 0) { //性别是静态的
			if (attrType == 4) {
				ArrayList list = new ArrayList(2);
				for (int i = 1; i <= 2; i++) {
					ServicePackage.UserItem item = new ServicePackage.UserItem();
					item.id = i;
					if (i == 1) {
						item.name = "男";
					} else {
						item.name = "女";
					}
					list.add(item);
				}
				attrs = list;
				// applySelection runs after setAdapter because it marks rows through the
				// ListView's checked state.
				AttrAdapter adapter = new AttrAdapter();
				attrList.setAdapter(adapter);
				adapter.applySelection();
			} else if (attrType == 0) {
				showLoading();
				dataService.loadClassTypes(attrKey, new SelectAttrClassTypesCallback(this));
			}
		} else {
			loadAttrs();
		}
	}

	/**
	 * Shows the loading view and picks the request by type: class types for type 0, otherwise
	 * attributes under attrKey, with results handed to the callback objects.
	 */
	final void loadAttrs() {
		showLoading();
		if (attrType == 0) {
			dataService.loadClassTypes(attrKey, new SelectAttrClassTypesCallback(this));
		} else {
			dataService.loadAttributes(attrKey, new SelectAttrAttributesCallback(this));
		}
	}

	/**
	 * Reads the activity's attrs field on every call, so a replaced list is seen on the next
	 * refresh.
	 */
	final class AttrAdapter extends BaseAdapter {
		@Override
		public final Object getItem(int i) {
			return getItemAt(i);
		}

		@Override
		public final int getCount() {
			return attrs != null ? attrs.size() : 0;
		}

		private SelectAttrActivity getActivity() {
			return SelectAttrActivity.this;
		}

		/**
		 * Returns null only while attrs is null; an index outside the list throws.
		 */
		private ServicePackage.UserItem getItemAt(int i) {
			return attrs != null ? (ServicePackage.UserItem) attrs.get(i) : null;
		}

		@Override
		public final long getItemId(int i) {
			return i;
		}

		@Override
		public final View getView(int i, View view, ViewGroup viewGroup) {
			AttrViewHolder viewHolder = null;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.attr_item_layout, null);
				viewHolder = new AttrViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (AttrViewHolder) view.getTag();
			}
			ServicePackage.UserItem item = getItemAt(i);
			viewHolder.nameView.setText(item.name);
			// The checkbox follows the ListView's checked positions rather than the item, so a
			// recycled row shows the state of the row it now holds.
			viewHolder.checkBox.setChecked(getActivity().attrList
					.getCheckedItemPositions().get(i));
			return view;
		}

		/**
		 * For each row it scans the earlier choices and stops at the first match, so one call
		 * checks a row and adds it to selectedItems at most once. Type 5 matches by name: row "c1"
		 * becomes "C1" and is checked if it contains a passed name such as "C1". Other types
		 * compare ids.
		 */
		public final void applySelection() {
			if (selectedFields != null && !selectedFields.isEmpty()) {
				int size = getCount();
				for (int i = 0; i < size; i++) {
					ServicePackage.UserItem item = getItemAt(i);
					Iterator it = selectedFields.iterator();
					while (it.hasNext()) {
						ServicePackage.UserItem info = (ServicePackage.UserItem) it.next();
						new StringBuilder("info.id=>").append(info.id)
								.append(";info.name=>").append(info.name);
						new StringBuilder("item.id=>").append(item.id)
								.append(";item.name=>").append(item.name);
						if (attrType == 5) {
							if (!TextUtils.isEmpty(item.name) && item.name.toUpperCase().contains(info.name)) {
								attrList.setItemChecked(i, true);
								selectedItems.add(item);
								break;
							}
						} else {
							if (info.id == item.id) {
								attrList.setItemChecked(i, true);
								selectedItems.add(item);
								break;
							}
						}
					}
				}
			}
		}

		private final class AttrViewHolder {
			final TextView nameView;
			final CheckBox checkBox;

			public AttrViewHolder(View parent) {
				nameView = (TextView) parent.findViewById(R.id.tv_attr_name);
				checkBox = (CheckBox) parent.findViewById(R.id.ckb_select);
				// Uses the same type set as the single-choice list mode and gives those rows the
				// custom check drawable.
				if (attrType == 7 || attrType == 0 || attrType == 3 || attrType == 4 || attrType == 6) {
					checkBox.setButtonDrawable(R.drawable.custom_checkbox_draw);
				}
			}
		}
	}
}
