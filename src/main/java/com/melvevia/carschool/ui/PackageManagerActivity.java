/*
 * Lists the school's service packages. onCreate wires the toolbar buttons, the item click and
 * long-click handlers and a refresh handler, then calls loadPackages, which asks dataService for
 * the packages of the school id stored in prefs. PackageAdapter draws each row from the packages
 * list, styling the description and the price. Any RESULT_OK from an activity started here
 * triggers a reload.
 */
package com.melvevia.carschool.ui;

import android.text.Spanned;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;

import java.util.ArrayList;

public class PackageManagerActivity extends BaseActivity {
    /**
     * With offset 0 and Integer.MAX_VALUE as the page size, one request asks for every package.
     */
    private int pageSize = Integer.MAX_VALUE;
    private int pageOffset = 0;
    ListView packageList;
    ArrayList packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_manage);
        setToolbar(R.mipmap.ic_arrow_left, new PackageManagerBackClickListener(this), R.drawable.ic_add,
              new PackageAddClickListener(this), R.string.package_manager);
        packageList = (ListView) findViewById(R.id.lst_package_list);
        packageList.setFooterDividersEnabled(false);
        packageList.setOnItemClickListener(new PackageItemClickListener(this));
        packageList.setOnItemLongClickListener(new PackageItemLongClickListener(this));
        bindLoadingAndErrorViews(null, new PackageManagerRefreshClickListener(this));
        loadPackages();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    final void loadPackages() {
        int schoolId = prefs.getInt("user_school_id", -1);
        // Without a stored school id (-1), nothing is requested and no loading view is shown.
        if (schoolId != -1) {
            // The loading view appears only when there are no rows yet, so a reload keeps the
            // current list on screen.
            if (packages == null || packages.isEmpty()) {
                showLoading();
            }
            dataService.loadPackages(schoolId, pageSize, pageOffset, new PackageListCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on any RESULT_OK, whatever the request code.
        if (resultCode == -1) {
            loadPackages();
        }
    }

    /**
     * Reads the outer packages field on every call instead of keeping its own copy.
     */
    final class PackageAdapter extends BaseAdapter {
        @Override
        public final Object getItem(int position) {
            return getPackage(position);
        }

        PackageAdapter() {
        }

        PackageAdapter(byte ignored) {
            this();
        }

        @Override
        public final int getCount() {
            return packages != null ? packages.size() : 0;
        }

        private ServicePackage getPackage(int position) {
            // Returns null when there is no list; getCount then reports 0.
            return packages != null ? (ServicePackage) packages.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reuse their ViewHolder through the view tag.
                convertView = LayoutInflater.from(PackageManagerActivity.this).inflate(R.layout.package_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ServicePackage servicePackage = getPackage(position);
            String remark = servicePackage.description;
            // remark must be non-null. Text before the first "(" is black and the rest is gray.
            // For example, "C1 (weekend)" gives a black "C1 " and a gray "(weekend)".
            if (remark.indexOf("(") >= 0) {
                SpannableString spanText = new SpannableString(remark);
                spanText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, remark.indexOf("("), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), remark.indexOf("("),
                      spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.extraText.setText(spanText);
            } else {
                holder.extraText.setText(remark);
            }
            holder.nameText.setText(servicePackage.name);
            // The price text gets a "元" suffix, and only that last character is styled: black and
            // 8dp. For example, "199元" styles index 3 to 4.
            SpannableString spanStr = new SpannableString(servicePackage.price + "元");
            spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), spanStr.length() - 1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(8, true), spanStr.length() - 1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(spanStr);
            return convertView;
        }

        private final class ViewHolder {
            final TextView extraText;
            final TextView nameText;
            final TextView priceText;

            public ViewHolder(View convertView) {
                extraText = (TextView) convertView.findViewById(R.id.tv_package_extra);
                nameText = (TextView) convertView.findViewById(R.id.tv_package_name);
                priceText = (TextView) convertView.findViewById(R.id.tv_package_price);
            }
        }
    }
}
