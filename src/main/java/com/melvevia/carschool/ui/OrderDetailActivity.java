/*
 * Shows the coaches available for one pre-order, lets the user pick one and submits a grab request
 * for that coach. onCreate sets up the avatar loader and the list, reads the pre-order id and
 * student phone from the launching Intent, then calls loadCoaches, which asks dataService for the
 * coaches of the school stored in prefs and hands the result to an OrderDetailCallback.
 * CoachAdapter draws either one placeholder row or one row per entry of the shared coaches list,
 * marking the row at selectedPosition. The order button's click reads coaches at selectedPosition
 * and sends the grab request with a GrabOrderCallback.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Coach;
import com.melvevia.carschool.view.CustomToast;

import java.net.URLDecoder;
import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private final String logTag = "OrderDetailActivity";
	/** 图片下载 */
	private ImageLoader imageLoader;
	/** 图片下载显示配置 */
	private DisplayImageOptions displayOptions;

	PullToRefreshListView coachListView;
	OrderDetailActivity.CoachAdapter coachAdapter;
	
	/**
	 * Stays -1 when the Intent carries no "preOrderId"; the same value is used for both loading
	 * and grabbing.
	 */
	int preOrderId = -1;
	/**
	 * Raw list whose entries are cast to Coach when read.
	 */
	ArrayList coaches;
	/**
	 * -1 means no coach is chosen; onClick refuses to submit while it is negative.
	 */
	int selectedPosition = -1;
	private String studentPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Avatars are cached on disk, and a failed download falls back to the default avatar.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.showImageOnFail(R.mipmap.ic_avatar_default);
		displayOptions = builder.build();

		initDisconnectView();
		this.setToolbar(R.mipmap.ic_arrow_left, this, 0,null, R.string.title_select_coach);
		bindLoadingAndErrorViews(null, new ReloadClickListener(this));

		handler = new Handler();
		coachListView = (PullToRefreshListView) findViewById(R.id.lst_detail_coach);
		ListView lv = coachListView.getRefreshableView();
		lv.setDivider(null);

		// Pull gestures are turned off, so the pull and refresh listeners below get no pull input
		// while this mode holds.
		coachListView.setMode(PullToRefreshBase.Mode.DISABLED);
		coachListView.setOnPullEventListener(new OrderPullRefreshListener(this));
		coachListView.setOnRefreshListener(new EmptyPullListener(this));
		coachListView.setOnItemClickListener(new OrderItemClickListener(this));

		coachAdapter = new CoachAdapter();
		coachListView.setAdapter(coachAdapter);
		
		findViewById(R.id.btn_grap_order).setOnClickListener(this);
		
		Intent data = getIntent();
		preOrderId = data.getIntExtra("preOrderId", -1);
		studentPhone = data.getStringExtra("student_phone");
		
		loadCoaches(preOrderId);
	}

	void loadCoaches(int preOrderId)
	{
		// The full loading view is shown only when there is nothing to display yet, so a reload
		// does not blank a list that is already filled.
		if(coaches == null || coaches.isEmpty())
		{
			showLoading();
		}
		
		// Falls back to -1 when no school id has been saved.
		int schoolId = prefs.getInt("user_school_id", -1);
		dataService.loadPreorderCoaches(schoolId, preOrderId, new OrderDetailCallback(this));
	}
	Handler handler;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	
	CustomToast.OnToastTimeoutListener dialogCallback = new OrderDetailFinishListener(this);

	final class CoachAdapter extends BaseAdapter {
		/**
		 * Reset to 0 only in notifyDataSetChanged; getCount can set it to 1 but never back to 0.
		 */
		public int emptyFlag = 0;//0=数据，1=无数据
		
		@Override
		public final int getCount() {
			if(coaches != null && !coaches.isEmpty())
			{
				return coaches.size();
			}
			
			emptyFlag=1;
			return emptyFlag;
		}

		@Override
		public final Object getItem(int position) {
			return getCoach(position);
		}
		
		/**
		 * Returns null when there is no data; getView calls this only when emptyFlag is 0.
		 */
		private Coach getCoach(int position) {
			if(coaches != null && !coaches.isEmpty())
			{
				return (Coach) coaches.get(position);
			}
			
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if(emptyFlag==1){
				TextView tv= new TextView(OrderDetailActivity.this);
				convertView = tv;
				tv.setText("暂无教练");
				tv.setGravity(Gravity.CENTER);
				int pad = getResources().getDimensionPixelSize(R.dimen.margin_large);
				tv.setPadding(pad, pad, pad, pad);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
			}else{
				// A recycled TextView is the old placeholder row and has no coach views, so a
				// fresh coach row is inflated instead.
				if (convertView == null || convertView instanceof TextView) {
					convertView = View.inflate(OrderDetailActivity.this, R.layout.item_coach_layout, null);
					convertView.findViewById(R.id.iv_coach_select).setVisibility(View.VISIBLE);
					
					CoachViewHolder vh = new CoachViewHolder(convertView);
					convertView.setTag(vh);
				}

				// If the tag is missing or of another type, a new holder is built and attached so
				// the lookups below can run.
				CoachViewHolder vh = null;
				try {
					vh = (CoachViewHolder) convertView.getTag();
				} catch (ClassCastException e) {
					String msg = e.getMessage();
				}
				if (vh == null) {
					vh = new CoachViewHolder(convertView);
					convertView.setTag(vh);
				}

				Coach coach = this.getCoach(position);

				if(coach.avatar != null && !coach.avatar.isEmpty())
				{
					// The stored avatar string is URL-decoded before loading; a null or empty
					// avatar shows the default image.
					imageLoader.displayImage(URLDecoder.decode(coach.avatar), vh.avatar, displayOptions);
				}
				else
				{
					vh.avatar.setImageResource(R.mipmap.ic_avatar_default);
				}

				vh.nameView.setText(coach.name);
				// The suffix "年教龄" has three characters, and the grey span covers the last two.
				// For seniority 5 the text "5年教龄" has length 4, so chars 2 to 4 ("教龄") turn grey.
				SpannableString u = new SpannableString(coach.seniority + "年教龄");  
				u.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), u.length()-2, u.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置前景色为灰色  
				vh.yearView.setText(u);
				
				u = new SpannableString(coach.studentCount + "位学员");
				// The grey span covers the whole three-character suffix. For 12 students, "12位学员"
				// has length 5, so the span runs from 2 to 5.
				u.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), u.length()-3, u.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置前景色为灰色  
				vh.passRateView.setText(u);
				
				vh.scoresView.setText("" + coach.score);
				vh.commentCountView.setText("(" + coach.commentCount + "条评论)");
				vh.locationView.setText(coach.drivingFields);
				
				if(selectedPosition == position)
				{
					vh.selectIcon.setImageResource(R.mipmap.ic_coach_selected);
				}
				else
				{
					vh.selectIcon.setImageResource(R.mipmap.ic_coach_unselect);
				}
			}

			return convertView;
		}
		
		final class CoachViewHolder {  
			public ImageView avatar;
			public TextView nameView;
			public TextView yearView;
			public TextView passRateView;
			public TextView scoresView;
			public TextView commentCountView;
			public ImageView selectIcon;
			public TextView locationView;
			final ImageView expandIcon;

			public CoachViewHolder(View view) {
				this.avatar = (ImageView) view.findViewById(R.id.iv_coach_avatar);
				this.nameView = (TextView) view.findViewById(R.id.tv_coach_name);
				this.yearView = (TextView) view.findViewById(R.id.tv_coach_year);
				this.passRateView = (TextView) view.findViewById(R.id.tv_coach_pass);
				this.scoresView = (TextView) view.findViewById(R.id.tv_scores);
				this.commentCountView = (TextView) view.findViewById(R.id.tv_coach_comment);
				this.selectIcon = (ImageView) view.findViewById(R.id.iv_coach_select);
				this.locationView = (TextView) view.findViewById(R.id.tv_coach_location);
				expandIcon = (ImageView) view.findViewById(R.id.iv_expand);
				
				// Both expand listeners get this holder and the adapter.
				locationView.setOnClickListener(new ExpandTextClickListener(CoachViewHolder.this, CoachAdapter.this));
				
				expandIcon.setOnClickListener(new ExpandIconClickListener(CoachViewHolder.this, CoachAdapter.this));
			}
		}
		
		@Override
		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			
			// Recomputes emptyFlag from the current list, so the rows switch between placeholder
			// and coach rows after the data changes.
			if(coaches != null && !coaches.isEmpty())
			{
				this.emptyFlag = 0;
			}
			else
			{
				emptyFlag = 1;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_grap_order:

			int schoolId = prefs.getInt("user_school_id", -1);

			if (selectedPosition < 0) 
			{
				CustomToast.showText(OrderDetailActivity.this, "请选择教练");
			}
			else
			{
				// selectedPosition is used directly as an index into coaches.
				Coach coach = (Coach)coaches.get(selectedPosition);
				int coachId = coach.id;
				// The user's own phone falls back to ""; studentPhone comes from the launching
				// Intent.
				String phone = prefs.getString("user_phone","");
				// The dialog stays up while the request runs; GrabOrderCallback receives the
				// result.
				showLoadingDialog("正在提交订单");
				dataService.grabPreorder(schoolId, coachId, preOrderId, phone, studentPhone, new GrabOrderCallback(this));
			}

			break;
		// The toolbar's left arrow, given this activity as listener in setToolbar, is handled here
		// as a back press.
		case R.id.ib_left_icon:
			this.onBackPressed();
			break;
		}
	}
}
