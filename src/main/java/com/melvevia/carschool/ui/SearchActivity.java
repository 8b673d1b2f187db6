/*
 * Searches the orders of the stored school by student name from a search box placed in the
 * toolbar, and lists the matches with the matching part of each name highlighted. search sends
 * keyword and the paging values to dataService.loadOrders, and SearchResultCallback receives the
 * reply. SearchResultAdapter draws results, showing one "no such name" row when there is nothing
 * to show. Package-private fields such as keyword, results and resultAdapter are the state that
 * the separate listener and callback classes, which are given this activity, can reach.
 */
package com.melvevia.carschool.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.OrderItem;
import com.melvevia.carschool.view.CustomToolbar;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {


    EditText searchEt;
    ImageView searchClearIv;
    private Button searchBtn;

    LinearLayout tipsLayout;
    private LinearLayout resultLayout;
    TextView resultTitle;
    private ListView resultList;
    SearchResultAdapter resultAdapter;
    /**
     * Holds OrderItem objects without a type parameter, so the adapter casts each one when it
     * reads it.
     */
    ArrayList results;

    String keyword;
    int selectedIndex;

    private View emptyView;

    /**
     * A page size of Integer.MAX_VALUE at offset 0 asks for every match in a single request.
     */
    int pageSize = Integer.MAX_VALUE;
    int pageOffset = 0;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    /**
     * Uses keyword as it is at call time. A missing stored school id is sent as -1.
     */
    void search() {
        showLoadingDialog("正在搜索");
        int schoolId = prefs.getInt("user_school_id", -1);
        dataService.loadOrders(schoolId, null, keyword, pageSize, pageOffset, new SearchResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = (CustomToolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        toolbar.setLeftBtnIcon(R.drawable.ic_arrow_left);
        toolbar.setOnLeftIconClickListner(new SearchBackListener(this));

        LinearLayout searchLyt = toolbar.getSearchLyt();
        searchLyt.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams searchLytParams = (RelativeLayout.LayoutParams) searchLyt.getLayoutParams();
        searchLytParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        toolbar.getSearchLyt().setLayoutParams(searchLytParams);
        searchEt = toolbar.getSearchEt();
        searchEt.setHint("搜索姓名");
        searchEt.addTextChangedListener(new SearchTextWatcher(this));
        searchEt.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEt.setFilters(new InputFilter[]{new SearchInputFilter(this)});

        searchClearIv = toolbar.getSearchCancelIv();
        // The clear icon starts hidden, with its background removed and the close drawable set.
        searchClearIv.setVisibility(View.GONE);
        searchClearIv.setBackgroundResource(0);
        searchClearIv.setImageResource(R.drawable.close_draw);

        searchBtn = toolbar.getSearchBtn();
        searchBtn.setOnClickListener(new SearchClickListener(this));

        searchClearIv.setOnClickListener(new SearchClearListener(this));

        resultLayout = (LinearLayout) findViewById(R.id.lyt_search_result);

        tipsLayout = (LinearLayout) findViewById(R.id.lyt_tips);
        tipsLayout.setVisibility(View.VISIBLE);

        resultTitle = (TextView) findViewById(R.id.tv_search_result_title);
        resultList = (ListView) findViewById(R.id.lst_search_result);
        resultList.setOnItemClickListener(new SearchResultItemClickListener(SearchActivity.this));
        resultAdapter = new SearchResultAdapter();
        resultList.setAdapter(resultAdapter);
        // Inflated once and reused as the single row whenever there are no results.
        emptyView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.no_such_name_view, null);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(SearchActivity.this));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        imageOptions = builder.build();
    }

    final class SearchResultAdapter extends BaseAdapter {

        private boolean emptyState;

        @Override
        public final Object getItem(int i) {
            return getResult(i);
        }

        /**
         * Reports 1 row when results are null or empty, so the empty view has a slot, and records
         * emptyState as a side effect. getView reads that flag as last set here. For example, null
         * results give 1 row with emptyState true, and 3 results give 3 rows with emptyState
         * false.
         */
        @Override
        public final int getCount() {

            int count = 1;

            if (results == null || results.isEmpty()) {
                emptyState = true;
            } else {
                emptyState = false;
                count = results.size();
            }

            return count;
        }

        /**
         * Returns null when there are no results. getView only calls this when emptyState is
         * false.
         */
        private OrderItem getResult(int index) {
            OrderItem result = null;

            if (results != null && !results.isEmpty()) {
                result = (OrderItem) results.get(index);
            }

            return result;
        }

        private SearchActivity getActivity() {
            return SearchActivity.this;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int index, View convertView, ViewGroup viewGroup) {

            if (emptyState) {
                convertView = emptyView;
            } else {

                SearchActivity.SearchResultAdapter.ViewHolder viewHolder;

                // A recycled view with no tag, such as the empty view, which is never tagged here,
                // is replaced by a freshly inflated order row with its own holder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.simpel_order_item_layout, null);
                    viewHolder = new SearchActivity.SearchResultAdapter.ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (SearchActivity.SearchResultAdapter.ViewHolder) convertView.getTag();
                }

                OrderItem result = getResult(index);

                getActivity().imageLoader.displayImage(result.studentAvatar, viewHolder.avatarView, getActivity().imageOptions);

                String name = result.studentName;
                String key = getActivity().keyword;

                // Colours the first case-sensitive occurrence of the keyword in the theme colour.
                // For example, name "Anna" with key "nn" gives index 1, so characters 1 to 3 are
                // coloured. Without a match, or with an empty key or name, the plain name is
                // shown.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {

                    int id = name.indexOf(key, 0);
                    int length = key.length();
                    CharSequence finalName = name;

                    if (id != -1) {
                        SpannableString spannableName = new SpannableString(name);
                        spannableName.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.base_color_theme)), id, id + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        finalName = spannableName;
                    }

                    viewHolder.nameView.setText(finalName);
                } else {
                    viewHolder.nameView.setText(name);
                }
            }

            return convertView;
        }

        private final class ViewHolder {
            final ImageView avatarView;
            final TextView nameView;

            public ViewHolder(View view) {
                avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }
}
