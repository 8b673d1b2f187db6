/*
 * Shows two pull-to-refresh order lists in a two-page ViewPager: new orders that can be grabbed
 * (page 0) and grabbed orders (page 1). onCreateView builds both lists, the pager, the tab headers
 * and a sliding indicator. onResume clears both lists and reloads page 0 of each through
 * ServerService, with callback objects built around this fragment. Tab taps, swipes and
 * onActivityResult all go through the pager, whose page listener calls updateTabs and
 * moveIndicator, sharing curIndex. Rows tag their clickable views with the list position so
 * onClick can find the order.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.OrderInfo;
import com.melvevia.carschool.service.JPushReceiver;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.CustomToolbar;
import com.melvevia.carschool.view.OrderDialog;

import java.net.URLDecoder;
import java.util.ArrayList;

public final class OrderFragment extends Fragment implements OnClickListener {
	
	public static OrderFragment newInstance() {
		return new OrderFragment();
	}

	/**
	 * Set in onAttach by casting the host, so the host must be a BaseActivity or the cast throws
	 * ClassCastException; loads, adapters and RetryClickListener all use it.
	 */
	BaseActivity activity;

	private SharedPreferences prefs;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ServerService orderService;
	
	private CustomToolbar toolbar; 

	private RelativeLayout newOrderLayout, mineOrderLayout;
	private TextView newOrderTabText;
	TextView finishedTabText, tv_newOrder;

	private final int defaultTab = 1;
	private ViewPager viewPager;
	
	private ImageView indicator;
	
	/**
	 * Not assigned in this class, so it can be null; onResume, getOrder and getCount check for
	 * that, and onClick casts its elements to OrderInfo.
	 */
	ArrayList newOrders;
	NewOrderAdapter newOrderAdapter;
	
	ArrayList grabOrders;
	GrabOrderAdapter grabOrderAdapter;
	//Handler
	Handler handler;
	
	/**
	 * Rows requested per server page, the same for both lists.
	 */
	private int pageSize = 10;

	/**
	 * Index 0 holds the new-order list and index 1 the grabbed-order list; OrderPagerAdapter looks
	 * pages up by the same index.
	 */
	ArrayList listViews;

	/**
	 * loadNewOrders and loadGrabOrders store the page they request here, so RetryClickListener can
	 * ask for the same new-order page again.
	 */
	int ongoingPage = 0, newOrderPageIndex = 0, grabOrderPageIndex = 0,
			finishedPage = 0;
	
	/**
	 * The page the indicator currently sits on. OrderListRefreshListener also reads it to decide which
	 * list to reload.
	 */
	int curIndex;
	/**
	 * indicatorOffset is the gap on each side of the indicator inside one half-screen tab; both
	 * values feed the position formula in moveIndicator.
	 */
	private float indicatorOffset, indicatorWidth;
	
	/**
	 * Set again on every reload in onResume(), so the loading view shows once per reload cycle, not on
	 * each page fetch.
	 */
	private boolean firstLoad = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		// Must run before any row calls displayImage for an avatar.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// Avatars are cached on disk, and a failed load shows the default avatar, the same image
		// used when the avatar field is empty.
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.showImageOnFail(R.mipmap.ic_avatar_default);
		displayOptions = optionsBuilder.build();
		
		orderService = ServerService.createService(activity, ServerService.TYPE_REMOTE);

		// Read by both loaders for user_school_id; when that key is missing, -1 is sent to the
		// server.
		prefs = activity.getSharedPreferences(AppConfig.appPackage,
				Context.MODE_PRIVATE);
		newOrderPageIndex = 0;
		grabOrderPageIndex = 0;
		
		// Created in onCreate on the main thread, so PullEventListener's delayed runnables run on
		// the main thread.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_order, container, false);
		toolbar = (CustomToolbar) view.findViewById(R.id.common_toolbar);
		// Null is passed for every toolbar button, so only the title is set here.
		toolbar.setLeftBtnIcon(null);
		toolbar.setTitle(R.string.title_order_new);
		toolbar.setRightBtnIcon(null);
		toolbar.setRightBtnExtraIcon(null);
		toolbar.setRightBtnText(null);
		
		newOrderLayout = (RelativeLayout) view.findViewById(R.id.ryt_new_order);
		newOrderTabText = (TextView) view.findViewById(R.id.tv_new_order);
		tv_newOrder = (TextView) view.findViewById(R.id.tv_extra_ongoing);
		newOrderLayout.setOnClickListener(this);

		mineOrderLayout = (RelativeLayout) view.findViewById(R.id.ryt_mine_order);
		finishedTabText = (TextView) view.findViewById(R.id.tv_finished);
		mineOrderLayout.setOnClickListener(this);

		listViews = new ArrayList(2);
		
		// Builds exactly two lists, both in Mode.BOTH so they can be pulled from the top or the
		// bottom. Each list gets its own PullEventListener and a refresh listener holding this
		// fragment.
		for (int i = 0; i < 2; i++) {
			PullToRefreshListView listView = (PullToRefreshListView) LayoutInflater
					.from(activity).inflate(R.layout.pull_refresh_listview,
							null);
			ListView list = (ListView) listView.getRefreshableView();
			// Removes the row dividers of the inner ListView.
			list.setDivider(null);
			
			listView.setOnPullEventListener(new PullEventListener(this, listView));
			
			listView.setOnRefreshListener(new OrderListRefreshListener(this));
			
			if (i == 0) {
				newOrderAdapter = new NewOrderAdapter();
				listView.setAdapter(newOrderAdapter);
				listView.setMode(Mode.BOTH);
			} else {
				grabOrderAdapter = new GrabOrderAdapter();
				listView.setAdapter(grabOrderAdapter);
				listView.setMode(Mode.BOTH);
			}
			
			// The insert position matches i, so each index lines up with its adapter above.
			listViews.add(i, listView);
		}

		viewPager = (ViewPager) view.findViewById(R.id.vp_order_list);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setAdapter(new OrderPagerAdapter());
		
		indicator = (ImageView) view.findViewById(R.id.iv_indicator);
		indicatorWidth = activity.getResources().getDimension(R.dimen.tab_indicator_width);

		// Centres the indicator within each half of the screen: on a 1080 px wide screen with a
		// 200 px indicator, (540 - 200) / 2 = 170 px on each side.
		indicatorOffset = (DensityUtil.getScreenWidth(activity) / 2.0F - indicatorWidth) / 2;
		new StringBuilder("indicator width =>").append(indicatorWidth);
		new StringBuilder("offset =>").append(indicatorOffset);
		// curIndex is still 0 here, so the animation runs from the tab 0 position to itself and
		// only places the indicator.
		moveIndicator(0);
		updateTabs(0);
		
		// The retry view reloads both lists through RetryClickListener.
		activity.bindLoadingAndErrorViews(view, new RetryClickListener(this));
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// While the tab is shown, both lists are cleared and reloaded from page 0.
		if(!isHidden()) {
			// When the flag is not -1, the fragment switches to the new-order tab once and then
			// resets the flag, so later resumes keep the current tab.
			if(JPushReceiver.newOrderOpened != -1) {
				newOrderLayout.performClick();
				JPushReceiver.newOrderOpened = -1;
			}
			// Clearing before the reload stops stale rows from showing while page 0 loads;
			// notifyDataSetChanged then shows the single placeholder row.
			if(newOrders != null) {
				newOrders.clear();
				newOrderAdapter.notifyDataSetChanged();
			}
			if(grabOrders != null) {
				grabOrders.clear();
				grabOrderAdapter.notifyDataSetChanged();
			}
			newOrderPageIndex = 0;
			grabOrderPageIndex = 0;
			firstLoad = true;
			loadNewOrders(newOrderPageIndex);
			loadGrabOrders(grabOrderPageIndex);
		}
	}
	
	/**
	 * Records the requested page before the call, so a retry can repeat it. This is the only
	 * loader that shows the loading view, and only on the first call after firstLoad is set to
	 * true.
	 */
	void loadNewOrders(int page) {
		if(firstLoad) {
			activity.showLoading();
			firstLoad = false;
		}
		int schoolId = prefs.getInt("user_school_id", -1);
		int pageSize = this.pageSize;
		newOrderPageIndex = page;
		int pageIndex = newOrderPageIndex;
		
		orderService.loadNewPreorders(schoolId, pageSize, pageIndex, new OrderListLoadCallback(this));
	}
	
	/**
	 * Works like loadNewOrders for grabbed orders, but never shows the loading view; the callback
	 * is also given the requested page.
	 */
	void loadGrabOrders(int page) {
		int schoolId = prefs.getInt("user_school_id", -1);
		int pageSize = this.pageSize;
		grabOrderPageIndex = page;
		int pageIndex = grabOrderPageIndex;
		
		orderService.loadGrabbedPreorders(schoolId, pageSize, pageIndex, new GrabbedOrderListCallback(this, page));		
	}
	
	@Override
	public void onClick(View v) {
		// One handler for both tab headers and for views inside rows that the adapters tagged with
		// their Integer position.
		int id = v.getId();

		if (R.id.ryt_new_order == id) {
			viewPager.setCurrentItem(0);
			updateTabs(0);
		} else if (R.id.ryt_mine_order == id) {
			viewPager.setCurrentItem(1);
			updateTabs(1);
		} else if(R.id.btn_grap_order == id) {
			Intent orderDetailIntent = new Intent(getActivity(), OrderDetailActivity.class);
			// The tag is the position set on the grab button in NewOrderAdapter.getView; it is
			// used to read the order id and student phone.
			int position = (Integer) v.getTag();
			int orderId = newOrderAdapter.getOrder(position).preOrderId;
			String phone = newOrderAdapter.getOrder(position).mobile;
			orderDetailIntent.putExtra("preOrderId", orderId);
			orderDetailIntent.putExtra("student_phone", phone);
			// Request code 1 matches the check in onActivityResult, which switches to the
			// grabbed-order tab on RESULT_OK.
			startActivityForResult(orderDetailIntent, 1);
		} else if(R.id.iv_new_order_phone == id) {
			// On a new order, the phone icon only shows a toast; calling is wired up only in
			// grabbed-order rows, through CallStudentClickListener.
			CustomToast.showTextWithCallback(getActivity(), "请先抢单!", R.mipmap.ic_alert, null);
		} else if(R.id.lyt_grap_order_condition == id) {
			int position = (Integer) v.getTag();
			OrderInfo order = (OrderInfo) grabOrders.get(position);
			// Grabbed orders open the dialog with no action and false; new orders pass an action
			// that opens the detail screen, and true.
			OrderDialog.show(getActivity(), order, null, false);
		} else if(R.id.lyt_new_order_condition == id) {
			int position = (Integer) v.getTag();
			OrderInfo order = (OrderInfo) newOrders.get(position);
			OrderDialog.show(getActivity(), order, new OpenOrderDetailAction(this, position), true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires request code 1, which only the grab-order button uses, and RESULT_OK. The tab
		// switch goes through the header click so the pager and tabs stay in sync.
		if(resultCode == Activity.RESULT_OK && requestCode == 1) {
			mineOrderLayout.performClick();
		}
	}
	
	/**
	 * Adapter for grabbed orders; when there are none it shows one "暂无订单" placeholder row instead
	 * of an empty list.
	 */
	final class GrabOrderAdapter extends BaseAdapter {
		final OrderFragment outer = OrderFragment.this;

		// 1 while there are no orders and a single placeholder row is shown
		public int emptyFlag = 0;
		/**
		 * Returns null when the list is null or empty; with data present, an index past the end
		 * throws from ArrayList.get.
		 */
		private OrderInfo getOrder(int index) {
			OrderInfo orderInfo = null;
			if(grabOrders != null && !grabOrders.isEmpty()) {
				orderInfo = (OrderInfo) grabOrders.get(index);
			}
			return orderInfo;
		}
		
		@Override
		public int getCount() {
			int count = 1;
			if(grabOrders == null || grabOrders.isEmpty()) {
				emptyFlag = 1;
			} else {
				emptyFlag = 0;
				count = grabOrders.size();
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The placeholder is built fresh on each call instead of reusing convertView.
			if(emptyFlag == 1) {
				TextView emptyView = new TextView(activity);
				convertView = emptyView;
				emptyView.setText("暂无订单");
				emptyView.setGravity(Gravity.CENTER);
				int padding = activity.getResources().getDimensionPixelSize(R.dimen.margin_large);
				emptyView.setPadding(padding, padding,padding, padding);
				emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_small));
			} else {
				// A recycled placeholder TextView has none of the order fields, so it is replaced
				// by a newly inflated order row.
				if(convertView == null || convertView instanceof TextView) {
					convertView = View.inflate(activity, R.layout.item_my_order_layout, null);
				}
				
				LinearLayout criteriaLayout = (LinearLayout) convertView.findViewById(R.id.lyt_grap_order_condition);
				// Stores the position so onClick can take the order from grabOrders.
				criteriaLayout.setTag(Integer.valueOf(position));
				criteriaLayout.setOnClickListener(OrderFragment.this);
				
				OrderInfo order = getOrder(position);
				ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_grap_order_avatar);
				if(order.avatar != null && !order.avatar.isEmpty()) {
					// The avatar value is URL-decoded before loading; the one-argument
					// URLDecoder.decode uses the platform default charset.
					imageLoader.displayImage(URLDecoder.decode(order.avatar), avatarView, displayOptions);
				} else {
					avatarView.setImageResource(R.mipmap.ic_avatar_default);
				}
				((TextView) convertView.findViewById(R.id.tv_grap_order_name)).setText(order.name);
				TextView messageView = (TextView) convertView.findViewById(R.id.tv_grap_order_message);
				ImageView expandView = (ImageView) convertView.findViewById(R.id.iv_expand2);
				// New listeners are attached on every bind, so a recycled row always points at its
				// current views.
				messageView.setOnClickListener(new ExpandCollapseClickListener(this, messageView, expandView));
				expandView.setOnClickListener(new ExpandToggleClickListener(this, messageView, expandView));
				
				((TextView) convertView.findViewById(R.id.tv_grap_order_time)).setText(FormatUtils.formatTimestamp(order.createTime));
				((TextView) convertView.findViewById(R.id.tv_grap_order_coach)).setText(order.coachName);
				((TextView) convertView.findViewById(R.id.tv_grap_order_state)).setText(order.status);
				((TextView) convertView.findViewById(R.id.tv_license_type)).setText(order.licenseType);
				((TextView) convertView.findViewById(R.id.tv_grap_order_class_type)).setText(order.classType);
				((TextView) convertView.findViewById(R.id.tv_grap_order_place)).setText(order.area);
				((TextView) convertView.findViewById(R.id.tv_grap_order_exam_site)).setText(order.siteExam);
				((TextView) convertView.findViewById(R.id.tv_grap_order_message)).setText(order.demand);
				((TextView) convertView.findViewById(R.id.tv_grap_order_money)).setText(order.price);
				((ImageView) convertView.findViewById(R.id.iv_grap_order_phone)).setOnClickListener(new CallStudentClickListener(this, order));
			}
			return convertView;
		}
	}
	
	/**
	 * Adapter for new orders. It uses the same placeholder and emptyFlag rules as
	 * GrabOrderAdapter, and adds a grab button and a countdown.
	 */
	final class NewOrderAdapter extends BaseAdapter {
		// 1 while there are no orders and a single placeholder row is shown
		public int emptyFlag = 0;
		
		/**
		 * Package-visible because onClick reads the order id and phone through it; returns null
		 * while the list is empty.
		 */
		public OrderInfo getOrder(int index) {
			OrderInfo orderInfo = null;
			if(newOrders != null && !newOrders.isEmpty()) {
				orderInfo = (OrderInfo) newOrders.get(index);
			}
			return orderInfo;
		}
		
		@Override
		public int getCount() {
			int count = 1;
			if(newOrders == null || newOrders.isEmpty()) {
				emptyFlag = 1;
			} else {
				emptyFlag = 0;
				count = newOrders.size();
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(emptyFlag == 1) {
				TextView emptyView = new TextView(activity);
				convertView = emptyView;
				emptyView.setText("暂无订单");
				emptyView.setGravity(Gravity.CENTER);
				int padding = activity.getResources().getDimensionPixelSize(R.dimen.margin_large);
				emptyView.setPadding(padding, padding,padding, padding);
				emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_small));
			} else {
				// Same rule as the grabbed adapter: a recycled placeholder is swapped for a real
				// order row.
				if(convertView == null || convertView instanceof TextView) {
					convertView = View.inflate(activity, R.layout.item_order_layout, null);
				}
				OrderInfo order = getOrder(position);
				
				ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_student_avatar);
				if(order.avatar != null && !order.avatar.isEmpty()) {
					imageLoader.displayImage(URLDecoder.decode(order.avatar), avatarView, displayOptions);
				} else {
					avatarView.setImageResource(R.mipmap.ic_avatar_default);
				}
				
				((TextView) convertView.findViewById(R.id.tv_student_name)).setText(order.name);
				((TextView) convertView.findViewById(R.id.tv_order_time)).setText(FormatUtils.formatTimestamp(order.createTime));
				((TextView) convertView.findViewById(R.id.tv_condition_license_type)).setText(order.licenseType);
				((TextView) convertView.findViewById(R.id.tv_condition_class_type)).setText(order.classType);
				((TextView) convertView.findViewById(R.id.tv_condition_place)).setText(order.area);
				((TextView) convertView.findViewById(R.id.tv_condition_site)).setText(order.siteExam);
				((TextView) convertView.findViewById(R.id.tv_order_money)).setText(order.price);
				
				TextView messageView = (TextView) convertView.findViewById(R.id.tv_condition_message);
				messageView.setText(order.demand);
					
				ImageView expandView = (ImageView) convertView.findViewById(R.id.iv_expand);
				messageView.setOnClickListener(new ExpandToggleClickListenerForSection(this, messageView, expandView));
				expandView.setOnClickListener(new ExpandToggleClickListenerForHeader(this, messageView, expandView));
				
				Button grapButton = (Button) convertView.findViewById(R.id.btn_grap_order);
				// The position tag lets onClick build the detail intent for this order.
				grapButton.setTag(Integer.valueOf(position));
				grapButton.setOnClickListener(OrderFragment.this);
				
				convertView.findViewById(R.id.iv_new_order_phone).setOnClickListener(OrderFragment.this);
				
				long currentTime = System.currentTimeMillis() / 1000;
				// remainingTime is treated as seconds. For 5400, 5400/3600 = 1 hour and 5400/60%60
				// = 30 minutes are shown. Zero or less shows "已过期" and hides the grab button.
				if(order.remainingTime > 0) {
					String remainTimeText = "剩余时间" + order.remainingTime/3600 + "小时" +order.remainingTime/60%60 + "分钟";
					((TextView) convertView.findViewById(R.id.tv_remaine_time)).setText(remainTimeText);
					grapButton.setVisibility(View.VISIBLE);
				} else {
					((TextView) convertView.findViewById(R.id.tv_remaine_time)).setText("已过期");
					grapButton.setVisibility(View.GONE);
				}
				new StringBuilder().append(currentTime);
				
				LinearLayout orderLayout = (LinearLayout) convertView.findViewById(R.id.lyt_new_order_condition);
				// Tapping the order area opens the dialog for this position in newOrders.
				orderLayout.setTag(Integer.valueOf(position));
				orderLayout.setOnClickListener(OrderFragment.this);
			}
			return convertView;
		}
	}
	
	/**
	 * Animates the indicator from the tab in curIndex to the given tab. A tab's left edge is index
	 * * (indicatorWidth + 2 * offset) + offset. With a width of 200 and an offset of 170, tab 0 is
	 * at 170 and tab 1 at 200 + 340 + 170 = 710.
	 */
	private void moveIndicator(int postion) {
		new StringBuilder("CurIndex = >").append(curIndex).append(",postion=>").append(postion);
		float curPos = curIndex * indicatorWidth + curIndex * 2 * indicatorOffset + indicatorOffset;
		float nextPos = postion * indicatorWidth + postion * 2 * indicatorOffset + indicatorOffset;
		new StringBuilder("curPos => ").append(curPos).append(",nextPos =>").append(nextPos);
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, curPos,
				Animation.ABSOLUTE, nextPos, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		// Updated only after curPos is computed, so the animation starts from the previous tab.
		curIndex = postion;
		animation.setDuration(300);
		// A TranslateAnimation does not move the view itself, so fill-after keeps the indicator
		// drawn at the end position.
		animation.setFillAfter(true);

		indicator.startAnimation(animation);
	}

	/**
	 * Colours the chosen tab's text in the theme colour and greys the other; the new-order badge
	 * is red on tab 0 and grey on tab 1. Any index other than 0 or 1 changes nothing.
	 */
	private void updateTabs(int index) {
		if (index == 0) {
			tv_newOrder.setBackgroundResource(R.drawable.bg_round_icon_red);
			newOrderTabText.setTextColor(activity.getResources().getColor(
					R.color.base_color_theme));
			finishedTabText.setTextColor(Color.parseColor("#999999"));
		} else if (index == 1) {
			tv_newOrder.setBackgroundResource(R.drawable.bg_round_icon_gray);
			newOrderTabText.setTextColor(Color.parseColor("#999999"));
			finishedTabText.setTextColor(activity.getResources().getColor(
					R.color.base_color_theme));
		}
	}

	/**
	 * Wraps each list in a LinearLayout the first time its page is requested and caches it.
	 * destroyItem does nothing, so pages stay in the container, and later calls return the cached
	 * page without adding it again.
	 */
	private final class OrderPagerAdapter extends PagerAdapter {

		private final ArrayList pageViews = new ArrayList(2);

		public OrderPagerAdapter() {
			new StringBuilder("parent size0 =>").append(pageViews.size());
			// Filling with two nulls lets instantiateItem use set(position, ...), which would
			// throw on an empty list.
			pageViews.add(null);
			pageViews.add(null);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			new StringBuilder("parent size1 =>").append(pageViews.size());
			Object returnView;
			if (position < pageViews.size() && pageViews.get(position) != null) {
				returnView = pageViews.get(position);
			} else {
				LinearLayout linLayout = new LinearLayout(activity);
				linLayout.addView((View) listViews.get(position),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
				// The new page is added to the pager's container here; isViewFromObject then
				// matches it against the returned object by identity.
				container.addView(linLayout);
				returnView = linLayout;
				pageViews.set(position, linLayout);
			}
			return returnView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Runs for swipes and for setCurrentItem calls, so tab taps and onActivityResult also
			// update the tabs and the indicator.
			updateTabs(position);
			new StringBuilder("CurIndex = >").append(curIndex).append(",postion=>").append(position);
			moveIndicator(position);
		}

	}
}
