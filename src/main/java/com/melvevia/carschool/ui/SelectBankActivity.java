/*
 * Shows the bank list loaded through dataService.loadBanks and lets the user mark one. Each
 * BankAdapter row shows a logo, a name and a checkbox. The row whose name equals the
 * "selected_bank_name" extra is checked and stored in selectedBank, and it switches the toolbar's
 * right button to the save text. The adapter reads the banks field, and the logo loader and its
 * options are set up in onCreate before any row binds.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Bank;

import java.net.URLDecoder;
import java.util.ArrayList;

public class SelectBankActivity extends BaseActivity {
	Bank selectedBank;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	String selectedBankName;
	// list
	ListView bankList;
	ArrayList banks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank);
		setToolbarWithIconAndTextRes(
				getResources().getDrawable(R.mipmap.ic_arrow_left),
				new SelectBankBackListener(this), 0,
				new SelectBankConfirmListener(this), R.string.select_bank);
		// Initialises the shared image loader with the default configuration; the options cache
		// logos on disk and show the school logo when a load fails.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(this));
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.showImageOnFail(R.mipmap.ic_school_logo);
		displayOptions = builder.build();
		// May be null, in which case no bank name equals it and no row is checked.
		selectedBankName = getIntent().getStringExtra("selected_bank_name");
		bankList = (ListView) findViewById(R.id.lst_bank_list);
		bankList.setFooterDividersEnabled(false);
		bankList.setOnItemClickListener(new SelectBankItemClickListener(this));
		bindLoadingAndErrorViews(null, new SelectBankActionListener(this));
		loadBanks();
	}

	/**
	 * Shows the loading view and hands the request result to the load callback.
	 */
	final void loadBanks() {
		showLoading();
		dataService.loadBanks(new SelectBankLoadCallback(this));
	}

	final class BankAdapter extends BaseAdapter {
		@Override
		public final Object getItem(int i) {
			return getItemAt(i);
		}

		@Override
		public final int getCount() {
			return banks != null ? banks.size() : 0;
		}

		private Bank getItemAt(int i) {
			return banks != null ? (Bank) banks.get(i) : null;
		}

		@Override
		public final long getItemId(int i) {
			return i;
		}

		@Override
		public final View getView(int i, View view, ViewGroup viewGroup) {
			BankViewHolder viewHolder = null;
			if (view == null) {
				view = LayoutInflater.from(SelectBankActivity.this).inflate(
						R.layout.bank_item_layout, null);
				viewHolder = new BankViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (BankViewHolder) view.getTag();
			}
			viewHolder.bind(getItemAt(i));
			return view;
		}

		private final class BankViewHolder {
			private final ImageView logoView;
			private final TextView nameView;
			private final CheckBox checkBox;

			public BankViewHolder(View parent) {
				logoView = (ImageView) parent.findViewById(R.id.iv_bank_logo);
				nameView = (TextView) parent.findViewById(R.id.tv_bank_name);
				checkBox = (CheckBox) parent.findViewById(R.id.ckb_select);
			}

			/**
			 * Every branch sets the checkbox, so a recycled row never keeps another bank's check.
			 * An empty or null logo URL uses the local logo; otherwise the URL is URL-decoded
			 * before loading.
			 */
			public final void bind(Bank bank) {
				if (TextUtils.isEmpty(bank.logoUrl)) {
					logoView.setImageResource(R.mipmap.ic_school_logo);
				} else {
					imageLoader.displayImage(URLDecoder.decode(bank.logoUrl),
							logoView, displayOptions);
				}
				nameView.setText(bank.name);
				// Selection is matched by name, not id, and applied when the row is bound, so
				// selectedBank is set only after that bank's row has been drawn.
				if (bank.name != null && bank.name.equals(selectedBankName)) {
					selectedBank = bank;
					checkBox.setChecked(true);
					getToolbar().setRightBtnText(R.string.save);
				} else {
					checkBox.setChecked(false);
				}
			}
		}

	}
}
