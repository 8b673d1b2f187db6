/*
 * Shows a driving school's coaches in a pull-to-refresh list and requests one page of them each
 * time the screen comes back to the foreground. onCreate sets up the shared ImageLoader, the
 * toolbar, the loading and error views and the list listeners. onResume resets pageIndex to 0 and
 * calls loadCoaches, which passes a CoachListCallback built from this activity to dataService.
 * CoachAdapter reads the activity's coaches list directly. Its emptyState flag decides whether
 * getView builds one "no coaches" placeholder row or one inflated row per coach, and it reuses row
 * view holders through each view's tag.
 */
package com.melvevia.carschool.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Coach;

import java.net.URLDecoder;
import java.util.ArrayList;

public class CoachManagerActivity extends BaseActivity {

    private final String TAG = "CoachManagerActivity";

    PullToRefreshListView listView;

    CoachAdapter adapter;

    /**
     * Raw list that the adapter reads directly; getCoach casts each element to Coach, so anything
     * else stored here fails only when the row is rendered.
     */
    ArrayList coaches;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    Handler handler;

    /**
     * Page size and zero-based page index sent with every loadCoaches request; onResume always
     * resets the index to the first page.
     */
    private int pageSize = 10;
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_manager);

        // Initialises the process-wide ImageLoader singleton with a default configuration; the
        // options below cache avatars on disk and show the default avatar when a download fails.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.showImageOnFail(R.mipmap.ic_avatar_default);
        imageOptions = builder.build();

        initDisconnectView();
        setToolbar(R.mipmap.ic_arrow_left, new CoachManagerBackClickListener(this),
                R.drawable.ic_add, new CoachAddClickListener(this),
                R.string.cocah_manager);

        // No retry view is passed in; the reload listener is how the user retries after the error
        // view is shown.
        bindLoadingAndErrorViews(null, new CoachManagerReloadClickListener(this));

        handler = new Handler();
        listView = (PullToRefreshListView) findViewById(R.id.lst_coach_manager);
        ((ListView)listView.getRefreshableView()).setDivider(null);
        listView.setOnPullEventListener(new CoachListPullListener(this));
        listView.setOnRefreshListener(new CoachListRefreshListener(this));
        listView.setOnItemClickListener(new CoachItemClickListener(this));
        ((ListView)listView.getRefreshableView()).setOnItemLongClickListener(new CoachItemLongClickListener(this));
        // The adapter exists before any data arrives; getCount reports one row for a null list, so
        // the placeholder appears until coaches are loaded.
        adapter = new CoachAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    final class CoachAdapter extends BaseAdapter {

        /**
         * 1 means getView builds the placeholder text row; 0 means it builds coach rows.
         * notifyDataSetChanged recomputes it from the coaches list.
         */
        public int emptyState = 0;

        @Override
        public final int getCount() {
            // Count starts at 1 so a null or empty list still yields a single row for the
            // placeholder, e.g. 0 coaches gives 1 row and 3 coaches give 3 rows.
            int count = 1;
            if (coaches == null || coaches.isEmpty()) {
                emptyState = 1;
            } else {
                count = coaches.size();
            }
            return count;
        }

        @Override
        public final Object getItem(int i) {
            return getCoach(i);
        }

        /**
         * Returns null only when the list is null or empty; the index itself is not range-checked.
         */
        private Coach getCoach(int index) {
            if (coaches != null && !coaches.isEmpty()) {
                return (Coach) coaches.get(index);
            }
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View contentView, ViewGroup viewGroup) {
            View view;
            // The placeholder TextView is created fresh on every call and is never recycled.
            if (emptyState == 1) {
                view = new TextView(CoachManagerActivity.this);
                ((TextView) view).setText("暂无教练");
                ((TextView) view).setGravity(Gravity.CENTER);
                int padding = getResources().getDimensionPixelSize(R.dimen.margin_large);
                view.setPadding(padding, padding, padding, padding);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
            } else {
                view = contentView;
                CoachViewHolder viewHolder;
                // 先验证缓存View不为空
                if (view == null || view instanceof TextView) {
                    view = View.inflate(CoachManagerActivity.this, R.layout.item_coach_layout, null);
                    // 设置Tag并保存ViewHolder信息
                    viewHolder = new CoachViewHolder(view);
                    view.setTag(viewHolder);
                }
                // 如果缓存有效，直接使用缓存View
                try {
                    // If the tag holds something other than a CoachViewHolder, the cast fails and
                    // a new holder is built and stored below, so fields are always bound to a
                    // holder for this view.
                    viewHolder = (CoachViewHolder) view.getTag();
                } catch (ClassCastException e) {
                    viewHolder = null;
                    e.getMessage();
                }
                if (viewHolder == null) {
                    viewHolder = new CoachViewHolder(view);
                    view.setTag(viewHolder);
                }
                Coach coach = getCoach(i);
                if (coach.avatar != null && !coach.avatar.isEmpty()) {
                    // 加载图片
                    getActivity().imageLoader.displayImage(URLDecoder.decode(coach.avatar), viewHolder.avatarView, getActivity().imageOptions);
                } else {
                    viewHolder.avatarView.setImageResource(R.mipmap.ic_avatar_default);
                }
                viewHolder.nameView.setText(coach.name);
                // The span covers the last two characters, e.g. seniority 5 gives "5年教龄" (length
                // 4), so characters 2 to 4, "教龄", get the fixed colour and the number and "年" keep
                // the default colour.
                SpannableString ageString = new SpannableString(coach.seniority + "年教龄");
                ageString.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), ageString.length() - 2, ageString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.yearView.setText(ageString);
                // Here the span covers all three suffix characters, e.g. studentCount 12 gives
                // "12位学员" (length 5), so characters 2 to 5 are coloured.
                SpannableString studentString = new SpannableString(coach.studentCount + "位学员");
                studentString.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), studentString.length() - 3, studentString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.passView.setText(studentString);
                viewHolder.scoresView.setText("" + coach.score);
                viewHolder.commentView.setText("(" + coach.commentCount + "条评论)");
                viewHolder.locationView.setText(coach.drivingFields);
            }
            return view;
        }

        @Override
        public final void notifyDataSetChanged() {
            // Calls super first, then recomputes emptyState, so a list that has become empty
            // switches back to the placeholder row and a filled list switches to coach rows.
            super.notifyDataSetChanged();
            if (coaches == null || coaches.isEmpty()) {
                emptyState = 1;
            } else {
                emptyState = 0;
            }
        }

        private CoachManagerActivity getActivity() {
            return CoachManagerActivity.this;
        }

        /**
         * Caches the child views of one inflated coach row; it is created once per inflated view
         * and stored in that view's tag.
         */
        final class CoachViewHolder {

            public ImageView avatarView;
            public TextView nameView;
            public TextView yearView;
            public TextView passView;
            public TextView scoresView;
            public TextView commentView;
            public TextView locationView;
            public ImageView selectView;
            final ImageView expandView;

            public CoachViewHolder(View view) {
                avatarView = (ImageView) view.findViewById(R.id.iv_coach_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_coach_name);
                yearView = (TextView) view.findViewById(R.id.tv_coach_year);
                passView = (TextView) view.findViewById(R.id.tv_coach_pass);
                scoresView = (TextView) view.findViewById(R.id.tv_scores);
                commentView = (TextView) view.findViewById(R.id.tv_coach_comment);
                locationView = (TextView) view.findViewById(R.id.tv_coach_location);
                selectView = (ImageView) view.findViewById(R.id.iv_coach_select);
                expandView = (ImageView) view.findViewById(R.id.iv_expand);

                // Both listeners receive this holder and the adapter, so clicks on the location
                // text and the expand icon are handled with access to this row's views.
                locationView.setOnClickListener(new HeaderExpandClickListener(this, CoachAdapter.this));

                expandView.setOnClickListener(new DetailExpandClickListener(this, CoachAdapter.this));
            }
        }
    }

    final void loadCoaches() {
        // The full-screen loading state is shown only when there is nothing on screen yet, so
        // reloading an existing list leaves the rows visible.
        if (coaches == null || coaches.isEmpty()) {
            showLoading();
        }
        // School id comes from preferences and is -1 when none has been saved.
        int schoolId = prefs.getInt("user_school_id", -1);
        dataService.loadCoaches(schoolId, pageIndex, pageSize, new CoachListCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restarts from the first page.
        pageIndex = 0;
        loadCoaches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
