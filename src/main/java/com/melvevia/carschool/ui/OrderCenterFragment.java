/*
 * Fragment showing the school's order list with paging, pull-to-refresh and a slide-down panel for
 * filtering by order status. Orders are fetched through the remote ServerService using the school
 * id saved in preferences, the applied status ids, a keyword, the page size and the offset. Status
 * options are loaded on demand into filterOptions and shown in a multi-choice grid.
 * selectedFilterIds holds the applied filter, and tempFilterIds is a copy taken when the panel
 * opens, so that dismissing the panel restores it. onAttach must run before onCreate, since the
 * service and preferences come from the attached activity.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.Option;
import com.melvevia.carschool.model.OrderItem;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.CustomToolbar;

import java.util.ArrayList;

public final class OrderCenterFragment extends Fragment {

    /**
     * Set in onAttach; the host must be a BaseActivity or the cast there fails.
     */
    BaseActivity activity;

	/** The result text. */
	TextView resultText;
	
	GridView filterGrid;
	LinearLayout filterPanel;
	LinearLayout filterItemsLayout;
	PullToRefreshListView orderListView;

	/** The toolbar. */
	CustomToolbar toolbar;
	
	Button selectAllButton;
	
	private Button cancelButton;
	
	private Button okButton;
	
	private TextView filterTitleView;
	
	OrderAdapter orderAdapter;

	/** The error text view. */
	TextView errorTextView;

	/** The loading layout. */
	private LinearLayout loadingLayout;

	/** The error layout. */
	private LinearLayout errorLayout;

	/**
	 * Raw list of OrderItem objects read by OrderAdapter. While it is null or empty, each load
	 * shows the loading layout.
	 */
	ArrayList orders;

	/**
	 * Raw list of Option objects from loadOrderStatuses. It is null until that call succeeds, and
	 * opening the panel reloads it while it is null or empty.
	 */
	ArrayList filterOptions;

	// 选定并且应用的过滤项ID
	ArrayList selectedFilterIds;

	// 准备选定的过滤项ID
	ArrayList tempFilterIds;

	int pageNumber;

	/** 分页大小，表示每页的数量. */
	private int pageSize = 10;

	/** 分页偏移，表示第几页. */
	int pageOffset = 0;

	/** 搜索关键词 */
	private String searchKeyword = "";

	Handler handler;
	
	private ServerService orderService;
	
	private SharedPreferences preferences;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions imageOptions;

	public static OrderCenterFragment newInstance(){
		return new OrderCenterFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();
		
		//  订单服务
		orderService = ServerService.createService(activity, ServerService.TYPE_REMOTE);
		
		//  偏好设置
		preferences = activity.getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE);
		
		// 初始化选定过滤项
		selectedFilterIds = new ArrayList<Integer>();

		// 临时过滤项
		tempFilterIds = new ArrayList<Integer>();
		
		/*
		  *  获取图片加载器实例
		*/
		imageLoader = ImageLoader.getInstance();
		
		/*
		  * 创建图片加载器选项
		*/
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// Disk caching is the only option set, so other display settings keep the library
		// defaults.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		imageOptions = builder.build();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_center,
				container, false);

		//  设置顶部
		toolbar = (CustomToolbar) view
				.findViewById(R.id.common_toolbar);
		toolbar.setLeftBtnIcon(null);
		toolbar.setTitle(R.string.title_order_center);
		
		/*
		  *  右侧扩展图标
		*/
		toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
		// The search icon first drops any status filter: the panel collapses, every grid check and
		// selected id is cleared, and orders reload only if a filter was applied. It then opens
		// SearchActivity.
		toolbar.setOnRightExtraIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		// 收起过滤项
        		if (null != selectedFilterIds) {
        			collapseFilterItems();
        			// Captured before clearFirst empties the list; checking afterwards would
        			// always give false.
        			boolean filtered = !selectedFilterIds.isEmpty();

        			// 清空选定的过滤项
        			clearFirst(filterGrid.getCount());
        			
        			//  更换过滤图标
        			toolbar.setRightBtnIcon(R.drawable.ic_filter);

        			//  如果有筛选条件，则加载订单数据
        			if (filtered) {
        				applyFilter();
        			}

        		}

            	//  查询
                Intent searchIntent = new Intent(activity,SearchActivity.class);
                activity.startActivity(searchIntent);
            }
        });

		//  搜索结果文本
		resultText = (TextView) view
				.findViewById(R.id.tv_action_result);
		
		/*
		  *  右侧图标：显示列表筛选菜单
		*/
		toolbar.setRightBtnIcon(R.drawable.ic_filter);

		//  过滤项标题
		filterTitleView = (TextView) view
				.findViewById(R.id.tv_filter_title);
		filterTitleView.setText("按订单状态");

		//  过滤项
		filterGrid = (GridView) view
				.findViewById(R.id.gv_filter_items);
		filterGrid.setOnItemClickListener(new StudentItemClickListener(this));

		//  全选/全不选按钮
		selectAllButton = (Button) view
				.findViewById(R.id.btn_select_all);
		
		//  取消按钮
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		
		//  确定按钮
		okButton = (Button) view.findViewById(R.id.btn_ok);
		
		/*
		  *  全选、全不选
		*/
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		
		//  取消
		cancelButton.setOnClickListener(new FilterClickListener(this));
		
		//  确定
		okButton.setOnClickListener(new FilterConfirmClickListener(this));

		/*
		  *  寄宿侧滑出来的面板
		*/
		filterPanel = (LinearLayout) view
				.findViewById(R.id.lyt_filter);
		filterItemsLayout = (LinearLayout) view
				.findViewById(R.id.lyt_items);

		/*
		  *  点击过滤项以外的区域则关闭
		*/
		filterItemsLayout.setOnTouchListener(new TouchConsumeListener(this));

		// Touches on the area outside the items close the panel and discard unconfirmed choices by
		// restoring the copy taken when it opened. Returning true keeps the touch from reaching
		// views beneath.
		filterPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 收起过滤项
					collapseFilterItems();

					// Both fields now point to the same list, so edits through either show in the
					// other until the next open copies it again.
					selectedFilterIds = tempFilterIds;
					restoreFilterChecks(selectedFilterIds);
				}

				return true;
			}
		});

		/*
		  *  过滤按钮点击后，显示过滤面板
		*/
		toolbar.setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The filter icon toggles the panel. Closing behaves like tapping outside it, and
				// opening snapshots the applied ids into tempFilterIds.
				if (filterPanel.getVisibility() == View.VISIBLE) {
					// 收起过滤项
					collapseFilterItems();

					selectedFilterIds = tempFilterIds;
					restoreFilterChecks(selectedFilterIds);

				} else if (filterPanel.getVisibility() != View.VISIBLE) {

					tempFilterIds = new ArrayList<Integer>(
							selectedFilterIds);

					// A failed options load leaves the grid empty and is retried on the next open.
					if (null == filterOptions || filterOptions.isEmpty()) {
						loadFilterOptions();
					}

					/*
					  *  加载动画的移动处理
					*/
					Animation translate = AnimationUtils.loadAnimation(
							activity,
							R.anim.slide_down_top);
					// The panel is made visible before its fade and the items' slide start.
					filterPanel
							.setVisibility(View.VISIBLE);

					/*
					  *  加载灰色背景的渐变动画
					*/
					filterPanel
							.startAnimation(AnimationUtils
									.loadAnimation(activity,
											R.anim.fade_in));

					/*
					  *  过滤项列表动画效果
					*/
					filterItemsLayout
							.startAnimation(translate);

				}

			}
		});
		
		/*
		  *  订单列表
		*/
		orderListView = (PullToRefreshListView) view
				.findViewById(R.id.lst_orders);
		( (ListView) orderListView.getRefreshableView()).setDivider(null);
		
		orderListView.setOnPullEventListener(new PullRefreshListener(this));

		/*
		  *  设置监听器
		*/
		orderListView.setOnRefreshListener(new ListLoadListener(this));
		
		//  订单列表：设置适配器
		orderAdapter = new OrderAdapter();
		orderListView.setAdapter(orderAdapter);
		
		/*
		  *  定义刷新点击监听器
		 */
		RefreshClickListener refreshClickListener = new RefreshClickListener(this);

		/*
		  *  加载中视图
		 */
		loadingLayout =  (LinearLayout) view.findViewById(R.id.lyt_loading);

		/*
		  *  错误视图
		*/
		errorLayout = (LinearLayout) view.findViewById(R.id.lyt_error);
		errorTextView = (TextView) errorLayout.findViewById(R.id.tv_error);

		errorLayout.setOnClickListener(refreshClickListener);
		loadingLayout.setOnClickListener(new LoadingLayoutClickListener(this));
		
		return view;
	}

	/**
	 * 全部选中
	 */
	void selectFirst(int count) {

		// Rebuilds selectedFilterIds from the first count options in grid order while checking
		// each cell. count must not exceed filterOptions.size(), or get throws.
		selectedFilterIds.clear();

		int filterId = -1;
		Option filterItem;
		for (int i = 0; i < count; i++) {
			// 默认全选
			filterGrid.setItemChecked(i, true);

			filterItem = (Option) filterOptions
					.get(i);
			filterId = filterItem.id;
			selectedFilterIds.add(filterId);

		}

		// 全选按钮的偏好
		selectAllButton.setText("全不选");
	}

	
	/**
	 * 全部取消选中
	 */
	void clearFirst(int count) {
		
		// 全选按钮的偏好
		selectAllButton.setText("全选");

		// The list is cleared in place, so when tempFilterIds is the same object it is emptied as
		// well.
		selectedFilterIds.clear();
		// 全部取消选中
		for (int i = 0; i < count; i++) {
			filterGrid.setItemChecked(i, false);
		}

	}

	/**
	 * 按选定的过滤项恢复勾选状态
	 */
	void restoreFilterChecks(ArrayList filterIds) {
		// Uses the grid adapter's count, which is 0 until options have loaded.
		int count = filterGrid.getCount();
		if (filterIds != null && !filterIds.isEmpty()) {
			// Equal size counts as all selected. For example, 4 saved ids for 4 options calls
			// selectFirst, which rebuilds selectedFilterIds from the grid. Otherwise each cell is
			// checked by whether its option id is in the list.
			if (filterIds.size() == count) {
				selectFirst(count);
			} else {
				selectAllButton.setText("全选");
				for (int i = 0; i < count; i++) {
					if (filterIds.contains(((FilterAdapter) filterGrid.getAdapter()).getFilterItem(i).id)) {
						filterGrid.setItemChecked(i, true);
					} else {
						filterGrid.setItemChecked(i, false);
					}
				}
			}
		} else {
			// Null or empty ids uncheck everything and reset the button text to 全选.
			clearFirst(count);
		}
	}

	/**
	 * 显示加载错误
	 */
	void showError(String message) {
		setLoadResult(false);
		errorTextView.setText(message);
	}
	
	/**
	 * 加载过滤项
	 */
	void loadFilterOptions() {
		// The grid gets a new FilterAdapter only on success. On error a toast is shown, with -54
		// reported as a network error.
		orderService.loadOrderStatuses(new ServerService.Callback() {
			
			@Override
			public void onSuccess(Object object) {
				filterOptions = (ArrayList) object;
				filterGrid.setAdapter(new FilterAdapter());
			}
			
			@Override
			public void onError(int status, String message) {
				if (status == -54) {
					CustomToast.showNetworkError(activity);
				} else {
					CustomToast.showTextWithIcon(activity, message, R.mipmap.ic_alert);
				}
			}
		});
	}
	
	/**
	 * 收起过滤项
	 */
	void collapseFilterItems() {

		// 过滤面板未隐藏时才收起
		if (filterPanel.getVisibility() != View.GONE) {

			// The panel fades out while the items slide up. Visibility becomes GONE only when the
			// slide ends, so both animations stay visible.
			Animation translate = AnimationUtils.loadAnimation(
					activity,
					R.anim.slide_up_top);

			// 过滤面板
			filterPanel.startAnimation(AnimationUtils
					.loadAnimation(activity,
							R.anim.fade_out));

			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					filterPanel.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			// 过滤项列表收起动画
			filterItemsLayout.startAnimation(translate);

		}

	}

	/**
	 * Apply filter.
	 */
	public void applyFilter() {

		// 选定了过滤项
		if (null != selectedFilterIds && selectedFilterIds.size() > 0) {
			// A non-empty filter shows the result label and a loading dialog; with no filter the
			// label is hidden and no dialog opens.
			resultText.setVisibility(View.VISIBLE);
			resultText.setText("筛选结果");
			
			//  显示等待进度
			activity.showLoadingDialog("正在筛选");

		} else {
			resultText.setVisibility(View.GONE);
		}

		// Filtering always restarts from the first page.
		pageOffset = 0;
		// 加载订单
		loadOrders();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		/*
		 *  准备好筛选项目
		 */
		loadFilterOptions();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume while the fragment is shown reloads from the first page.
		if (!isHidden()) {
			//  分页偏移归零
			pageOffset = 0;

			/*
			  *  加载订单
			*/
			loadOrders();
		}
	}

	/**
	 * Load orders.
	 */
	void loadOrders() {

		// The spinner appears only when no orders are held, so refreshing a filled list keeps
		// showing it. A visible error layout is hidden first.
		if (null == orders || orders.isEmpty()) {
			if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
			    if (loadingLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) loadingLayout.findViewById(R.id.iv_loading);
                    Animation loadingAnim =
                            AnimationUtils.loadAnimation(activity, R.anim.rotate360);
                    imageView.startAnimation(loadingAnim);
                }
			} else {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) loadingLayout.findViewById(R.id.iv_loading);
                    Animation loadingAnim =
                            AnimationUtils.loadAnimation(activity, R.anim.rotate360);
                    imageView.startAnimation(loadingAnim);
                }
            }
		}

		// Falls back to -1 when no school id was saved.
		int schoolId = preferences.getInt("user_school_id", -1);
		orderService.loadOrders(schoolId, selectedFilterIds,
				searchKeyword, pageSize, pageOffset,
				new StudentListCallback(this));

	}
	
	/**
	 * Sets the load result.
	 * 
	 * @param success
	 *            the new load result
	 */
	void setLoadResult(boolean success) {

		//  取消加载动画
		loadingLayout.setVisibility(View.GONE);

		// The loading layout is always hidden, and the error layout is shown only on failure.
		if (success == true) {
			errorLayout.setVisibility(View.GONE);

		} else {
			errorLayout.setVisibility(View.VISIBLE);
        }
	}
	
	final class OrderAdapter extends BaseAdapter
	{
		final OrderCenterFragment fragment = OrderCenterFragment.this;

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}

		private OrderItem getOrder(int position) {
			if(orders != null && !orders.isEmpty())
				return (OrderItem)orders.get(position);
			else
				return null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			
			// 新建或重用列表项
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderCenterFragment.this.activity).inflate(R.layout.order_item_layout, null);
				
				holder = new OrderViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			
			//  订单
			final OrderItem order = getOrder(position);
			// The holder is rebound to this position's order on every call, because recycled rows
			// carry the previous row's holder.
			holder.order = order;
			
			/*
			  *  头像URL
			 */
			imageLoader.displayImage(order.studentAvatar, holder.avatarView, imageOptions);
			
			//  姓名
			holder.nameView.setText(order.studentName);
			
			//  套餐名
			holder.packageNameView.setText(order.packageName);
			
			//  支付状态
			holder.statusView.setText(order.status);
			
			//  总价
			holder.priceView.setText(order.price + "元");
			
			//  日期
			holder.dateView.setText(order.createTime);


            /*
             *  电话按钮
            */
			holder.phoneButton.setOnClickListener(new DialPhoneListener(holder));


            // Listeners are replaced on every bind so they act on this row's holder and order
            // rather than a recycled row's.
            holder.priceLayout.setOnClickListener(new OpenOrderDetailListener(holder, order));

			
			return convertView;
		}

		@Override
		public int getCount() {
			return (orders == null) ? 0 : orders.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Keeps a row's child views, found once per inflated row, so later binds skip
		 * findViewById.
		 */
		final class OrderViewHolder {
			final OrderAdapter adapter = OrderAdapter.this;
			
			/** 头像 */
			final ImageView avatarView;
			
			/** 姓名 */
			final TextView nameView;
			
			/** 联系电话 */
			final ImageView phoneButton;
			
			/** 套餐名称 */
			final TextView packageNameView;
			
			/** 现价 */
			final TextView priceView;
			
			/** 价格部分 */
			final LinearLayout priceLayout;
			
			/** 状态 */
			final TextView statusView;
			
			//  日期
			final TextView dateView;
			
			/** 订单对象 */
			OrderItem order;

			public OrderViewHolder(View infoView) {

				/*
				  * 头像
				*/
				avatarView = (ImageView) infoView
						.findViewById(R.id.iv_student_avatar);

				/*
				  *  联系电话
				*/
				phoneButton = (ImageView) infoView
						.findViewById(R.id.iv_student_phone);

				/*
				  *  姓名
				*/
				nameView = (TextView) infoView
						.findViewById(R.id.tv_student_name);

				/*
				  * 套餐名称
				*/
				packageNameView = (TextView) infoView
						.findViewById(R.id.tv_package_name);
				
				/*
				 * 套餐网价
				 */
				priceView = (TextView) infoView
						.findViewById(R.id.tv_package_price);
				
				//  价格部分
				priceLayout = (LinearLayout) infoView
						.findViewById(R.id.lyt_price);

				/*
				  *  支付状态
				*/
				statusView = (TextView) infoView
						.findViewById(R.id.tv_package_status);
				
				//  日期
				dateView = (TextView) infoView.findViewById(R.id.tv_date);
			}
		}
	}
	
	final class FilterAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount() {
			
			if(filterOptions == null || filterOptions.isEmpty()){
				return 0;
			}
			
			return filterOptions.size();
		}

		public Option getFilterItem(int position) {
			// Returns null for a position past the end, or for any position while the list is null
			// or empty.
			if (filterOptions != null && !filterOptions.isEmpty()
					&& position < filterOptions.size())
				return (Option) filterOptions.get(position);
			else
				return null;

		}

		@Override
		public Object getItem(int position) {

			return getFilterItem(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 多项选择
			if (convertView == null) {
				// Each cell is a CheckedTextView from a multi-choice layout, so its check mark
				// follows the grid's checked state set by this fragment.
				convertView = LayoutInflater.from(OrderCenterFragment.this.activity).inflate(R.layout.item_filter_layout_multi_choice, null);
			}

			String functionName = getFilterItem(position).label;
			CheckedTextView nameTextView = (CheckedTextView) convertView;
			nameTextView.setText(functionName);

			return convertView;
		}
	}		
}
