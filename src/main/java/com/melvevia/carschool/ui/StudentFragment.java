/*
 * Fragment that shows a paged, pull-to-refresh list of students for the school id held in shared
 * preferences, with a subject filter panel and a toolbar search box. Every load goes through
 * loadStudents, which asks ServerService for page pageIndex of pageSize rows filtered by
 * appliedSubject and searchKeyword. StudentListCallback2 replaces the list on page 0, appends
 * otherwise, then advances pageIndex. Pull-down, onResume, search and filter changes reset
 * pageIndex to 0 before loading, while pull-up and retry keep it. onAttach must run before
 * onCreate, and onCreate before onCreateView, because each step uses what the previous one set.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.OrderItem;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.CustomToolbar;

import java.util.ArrayList;

/**
 * 学员Fragment.
 * 
 */
public final class StudentFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in onAttach. A host that is not a BaseActivity makes that cast throw ClassCastException.
	 * Loaders, animations and loading dialogs all use it.
	 */
	BaseActivity activity;
	/**
	 * 创建StudentFragment
	 */
	public static StudentFragment newInstance() {
		StudentFragment fragment = new StudentFragment();
		return fragment;
	}

	/**
	 * Fragment数据加载时使用的handler.
	 */
	Handler handler;
	/**
	 * 学员服务接口.
	 */
	private ServerService studentService;
	/**
	 * 共享数据Preferences.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * 图片加载器.
	 */
	private ImageLoader imageLoader;
	/**
	 * 图片加载器选项.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * 每页加载的订单记录数.
	 */
	private int pageSize = 10;
	/**
	 * 当前订单记录页索引.
	 */
	int pageIndex = 0;
	/**
	 * 学员列表.
	 */
	ArrayList students;

	/**
	 * ListView.
	 */
	PullToRefreshListView studentList;
	/**
	 * 订单的适配器.
	 */
	StudentAdapter adapter;
	/**
	 * 加载状态.
	 */
	private LinearLayout loadingLayout, errorLayout;
	private ImageView errorIcon;
	/**
	 * Lives inside errorLayout. onError fills it when a load fails while no students are cached.
	 */
	TextView errorText;

	/**
	 * Default labels for the five progress slots in a row. resetSubjects writes them back by index
	 * 0 to 4, so the array must keep five entries.
	 */
	private String[] statusLabels;

	/**
	 * 项目栏.
	 */
	LinearLayout subjectFilterLayout;
	/**
	 * 项目Radio Layout.
	 */
	LinearLayout subjectItemsLayout;
	/**
	 * 科目筛选结果文本视图.
	 */
	TextView resultText;
	/**
	 * 当前应用的科目.
	 */
	int appliedSubject = -1;
	/**
	 * Action bar.
	 */
	CustomToolbar toolbar;
	/**
	 * 返回总条数用于显示.
	 */
	int totalCount;
	
	/**
	 * 搜索Layout.
	 */
	LinearLayout searchLayout;
	/**
	 * 搜索框.
	 */
	EditText searchEditText;
	/**
	 * 搜索Cancel图标.
	 */
	private ImageView searchCancelIcon;
	/**
	 * 搜索按钮.
	 */
	private Button searchButton;
	/**
	 * 搜索关键字.
	 */
	String searchKeyword = "";
	/**
	 * 选择的项目.
	 */
	int selectedSubject = -1;
	/**
	 * 全部科目Radio.
	 */
	RadioButton allRadio;
	/**
	 * 科目一科目栏.
	 */
	private RadioButton subject1Radio;
	/**
	 * 科目二科目栏.
	 */
	private RadioButton subject2Radio;
	/**
	 * 科目三科目栏.
	 */
	private RadioButton subject3Radio;
	/**
	 * 科目四科目栏.
	 */
	private RadioButton subject4Radio;
	/**
	 * 毕业学员Radio.
	 */
	private RadioButton graduationRadio;

	/**
	 * Android recreates fragments through this public no-argument constructor, and newInstance
	 * uses it too.
	 */
	public StudentFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate, so it posts to that thread's looper, the main thread, where the
		// delayed pull-to-load runnable then runs.
		handler = new Handler();
		// Every student request in this fragment goes through this remote service instance.
		studentService = ServerService.createService(activity,
				ServerService.TYPE_REMOTE);
		// loadStudents reads user_school_id from these preferences on each request.
		sharedPreferences = activity.getSharedPreferences(
				AppConfig.APP_PREFERENCES, Context.MODE_PRIVATE);

		// Entry i is the default text of progress slot i in every row.
		statusLabels = new String[] { "报名", "科目一", "科目二", "科目三", "科目四" };

		imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader singleton with the default configuration before any row
		// asks it for an avatar.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheOnDisk(true);
		// Rows whose avatar fails to load show the school logo instead.
		optionsBuilder.showImageOnFail(R.mipmap.ic_school_logo);
		imageOptions = optionsBuilder.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View fragmentView = inflater.inflate(R.layout.fragment_student,
				container, false);

		toolbar = (CustomToolbar) fragmentView
				.findViewById(R.id.common_toolbar);
		// No left button on this screen.
		toolbar.setLeftBtnIcon(null);
		toolbar.setTitle(R.string.title_student_manager);
		// 设置筛选按钮应该显示的图标
		toolbar.setRightBtnIcon(selectedSubject == -1 ? R.drawable.ic_filter
				: R.drawable.ic_filter_used);
		// 设置搜索按钮
		toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
		// Only icons are used on the right side.
		toolbar.setRightBtnText(null);

		resultText = (TextView) fragmentView.findViewById(R.id.tv_action_result);

		studentList = (PullToRefreshListView) fragmentView.findViewById(R.id.lst_students);
		((ListView) studentList.getRefreshableView()).setDivider(null);//分割线设为空
		// When the user starts pulling from the end of the list, waits 800 ms and then starts a
		// refresh by itself, so the next page loads without the user fully releasing the pull.
		studentList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView, final State state, final Mode direction) {
						// 当有更多项目可加载时，增加预加载处理
						if (state == State.PULL_TO_REFRESH && direction == Mode.PULL_FROM_END) {
							handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											// state is the captured value and already equals
											// PULL_TO_REFRESH, so only the list's current mode
											// decides whether the delayed refresh starts.
											if (state == State.PULL_TO_REFRESH && studentList.getMode() == Mode.PULL_FROM_END) {
												studentList.setRefreshing(true);
											}
										}
									}, 800);
						}

					}
				});
		// Pull-down restarts at page 0 and replaces the list. Pull-up requests pageIndex as it
		// stands, which the last success already advanced to the next page.
		studentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						pageIndex = 0;
						loadStudents();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						loadStudents();
					}
				});
		adapter = new StudentAdapter();
		studentList.setAdapter(adapter);

		subjectFilterLayout = (LinearLayout) fragmentView
				.findViewById(R.id.lyt_subject_filter);
		subjectItemsLayout = (LinearLayout) fragmentView
				.findViewById(R.id.lyt_subject_items);
		allRadio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_subject_all);
		subject1Radio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_subject1);
		subject2Radio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_subject2);
		subject3Radio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_subject3);
		subject4Radio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_subject4);
		graduationRadio = (RadioButton) fragmentView
				.findViewById(R.id.rbtn_biye);
		// All six radios report here. The callback fires both for the radio being checked and for
		// the one being unchecked.
		allRadio.setOnCheckedChangeListener(this);
		subject1Radio.setOnCheckedChangeListener(this);
		subject2Radio.setOnCheckedChangeListener(this);
		subject3Radio.setOnCheckedChangeListener(this);
		subject4Radio.setOnCheckedChangeListener(this);
		graduationRadio.setOnCheckedChangeListener(this);
		// 吸收触摸事件，防止穿透
		subjectItemsLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every event on the item strip, so taps there do not
				// reach the outer layout's close-on-touch listener.
				return true;
			}
		});
		subjectFilterLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the dimmed area closes the panel on ACTION_DOWN only. Returning true
				// keeps the rest of the gesture from reaching views beneath.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideSubjectFilter();
				}
				return true;
			}
		});
		
		// The filter icon toggles the panel: it closes the panel if shown and otherwise opens it.
		toolbar.setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subjectFilterLayout.getVisibility() == View.VISIBLE) {
					hideSubjectFilter();
				} else {
					if (subjectFilterLayout.getVisibility() != View.VISIBLE) {
						Animation itemsAnim = AnimationUtils.loadAnimation(
								activity, R.anim.slide_down_top);
						// Visibility is set before the animations start so they are drawn. The
						// whole layout fades in while the item strip slides down.
						subjectFilterLayout.setVisibility(View.VISIBLE);
						subjectFilterLayout.startAnimation(AnimationUtils
								.loadAnimation(activity, R.anim.fade_in));
						subjectItemsLayout.startAnimation(itemsAnim);
					}
				}
			}
		});
		
		// The search box, its cancel icon and its button belong to the toolbar; the fragment only
		// wires their behaviour.
		searchLayout = toolbar.getSearchLyt();
		searchEditText = toolbar.getSearchEt();
		searchEditText.setHint("搜索学员");
		// While the box has focus, the search icon is swapped for the search button, and the swap
		// is undone when focus leaves.
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					toolbar.setRightBtnExtraIcon(null);
					searchButton.setVisibility(View.VISIBLE);
				} else {
					searchButton.setVisibility(View.GONE);
					toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
				}
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's search and done actions run the same trimmed search as the
				// button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					search(searchEditText.getText().toString().trim());
				}
				// Returns true for every editor action, so the editor's default handling never
				// runs.
				return true;
			}
		});
		// A filter is used as a change hook. It toggles the cancel icon from the text the edit
		// would produce.
		searchEditText.setFilters(new InputFilter[] {
			new InputFilter() {

				@Override
				public CharSequence filter(CharSequence source, int start, int end,
										   Spanned dest, int dstart, int dend) {
					// The text as the edit leaves it is checked, and returning source leaves input
					// unchanged. searchCancelIcon is assigned below, before any user edit can
					// reach this filter.
					if ((dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).trim().length() == 0) {
						// For example, deleting the only character of "a" gives dest "a", dstart
						// 0, dend 1 and an empty source. The result is "", so the icon hides.
						// Typing a lone space into an empty box also leaves it hidden.
						searchCancelIcon.setVisibility(View.GONE);
					} else {
						searchCancelIcon.setVisibility(View.VISIBLE);
					}
					return source;
				}
			}
		});
		searchCancelIcon = toolbar.getSearchCancelIv();
		searchButton = toolbar.getSearchBtn();
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same trimmed search as the keyboard action.
				search(searchEditText.getText().toString().trim());
			}
		});
		// Cancel closes the box and restores the unfiltered list; the extra icon opens the box.
		searchCancelIcon.setOnClickListener(new SearchCancelListener());
		toolbar.setOnRightExtraIconClickListener(new SearchOpenListener());
		
		// A tap on the error panel retries with the current pageIndex, filter and keyword.
		RetryClickListener2 retryListener = new RetryClickListener2();
		loadingLayout = (LinearLayout) fragmentView
				.findViewById(R.id.lyt_loading);
		errorLayout = (LinearLayout) fragmentView.findViewById(R.id.lyt_error);
		errorLayout.setOnClickListener(retryListener);
		errorIcon = (ImageView) errorLayout.findViewById(R.id.iv_error);
		errorText = (TextView) errorLayout.findViewById(R.id.tv_error);
		// The listener does nothing, but it makes taps on the loading overlay be consumed instead
		// of reaching the list beneath.
		loadingLayout.setOnClickListener(new EmptyClickListener3());

		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from page 0 on every resume, but only while the fragment is shown.
		if (!isHidden()) {
			pageIndex = 0;
			loadStudents();
		}
	}

	/**
	 * 加载订单列表.
	 */
	final void loadStudents() {
		// The full-screen spinner appears only when no rows are shown. With rows present, the pull
		// indicator alone shows progress. The null checks cover calls made before onCreateView
		// assigned the layouts.
		if (students == null || students.isEmpty()) {
			if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
				// 如果错误信息可见，可显示加载信息
				if (loadingLayout != null) {
					// The error panel must be hidden first, or it would sit over the spinner.
					errorLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					// 启动动画
					ImageView loadImageView = (ImageView) loadingLayout
							.findViewById(R.id.iv_loading);
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.rotate360);
					loadImageView.startAnimation(anim);
				}
			} else if (loadingLayout != null) {
				loadingLayout.setVisibility(View.VISIBLE);
				// 启动动画
				ImageView loadImageView = (ImageView) loadingLayout
						.findViewById(R.id.iv_loading);
				Animation anim = AnimationUtils.loadAnimation(activity,
						R.anim.rotate360);
				loadImageView.startAnimation(anim);
			}
		}

		// A missing id is sent as -1.
		int classSchoolId = sharedPreferences.getInt("user_school_id", -1);
		// A new callback is made per request; that callback reads pageIndex when the response
		// arrives to choose between replacing and appending.
		studentService.loadStudents(classSchoolId, appliedSubject,
				searchKeyword, pageSize, pageIndex, new StudentListCallback2());
	}

	/**
	 * 隐藏项目栏.
	 */
	final void hideSubjectFilter() {
		// 需要判断当前项目的可见性
		if (subjectFilterLayout.getVisibility() != View.GONE) {
			// The layout fades out while the items slide up. GONE is set only when the slide ends,
			// through FilterHideAnimationListener, so the panel stays visible during the
			// animation.
			Animation itemsAnim = AnimationUtils.loadAnimation(activity,
					R.anim.slide_up_top);
			Animation layoutAnim = AnimationUtils.loadAnimation(activity,
					R.anim.fade_out);
			subjectFilterLayout.startAnimation(layoutAnim);
			itemsAnim.setAnimationListener(new FilterHideAnimationListener());
			subjectItemsLayout.startAnimation(itemsAnim);
		}
	}

	/**
	 * 搜索学员.
	 * @param keyword
	 */
	public final void search(String keyword) {
		// Runs only if the new keyword is non-empty or a search is active. An empty search with no
		// active keyword does nothing, while clearing an active keyword reloads the full list.
		if (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(searchKeyword)) {
			searchKeyword = keyword;
			// A search drops the applied subject filter, but selectedSubject and the checked radio
			// keep their values.
			appliedSubject = -1;
			
			if (!TextUtils.isEmpty(searchKeyword)) {
				resultText.setVisibility(View.VISIBLE);
				resultText.setText("搜索结果");
			} else {
				// appliedSubject was just reset, so an empty keyword always reaches the
				// hidden-label branch.
				if (appliedSubject != -1) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText("筛选结果");
				} else {
					resultText.setVisibility(View.GONE);
				}
			}
			
			pageIndex = 0;
			// Both callback paths dismiss this dialog.
			activity.showLoadingDialog("正在搜索...");
			loadStudents();
		}
	}
	
	/**
	 * Student Adapter.
	 * 
	 */
	final class StudentAdapter extends BaseAdapter {
		final StudentFragment fragment = StudentFragment.this;


		@Override
		public int getCount() {
			// An unloaded list counts as zero rows.
			return students == null ? 0 : students.size();
		}

		@Override
		public Object getItem(int position) {
			return getStudent(position);
		}

		private OrderItem getStudent(int position) {
			// Returns null on an empty list. Otherwise it casts the raw list element to OrderItem.
			return (students == null || students.isEmpty()) ? null
					: (OrderItem) students.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are not stable across reloads.
			return position;
		}

		/**
		 * {@inheritDoc} 显示学员头像、姓名、套餐、价格、教练，以及报名、科目一至科目四共5个
		 * 进度图标；最后一项的详情不含"/"时显示位置图标。
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Inflates only when there is no recycled view. The holder is cached in the view's tag
			// so later binds skip the view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.student_item_layout, null);

				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OrderItem student = getStudent(position);
			viewHolder.student = student;

			imageLoader.displayImage(student.avatar, viewHolder.avatarView, imageOptions);
			
			viewHolder.nameText.setText(student.name);
			viewHolder.packageText.setText(student.packageName);
			viewHolder.priceText.setText(student.packagePrice+"元");
			viewHolder.coachText.setText("教练 " + student.coachName);

			viewHolder.phoneIcon.setOnClickListener(new StudentCallClickListener(viewHolder));
			// A recycled row still shows its previous student's progress, so all five slots are
			// reset before the new state is painted.
			viewHolder.resetSubjects();
			if (student.subjects != null && !student.subjects.isEmpty()) {
				// Clamps to the five slots. With 7 subjects, only indexes 0 to 4 show. With 3,
				// slots 0 and 1 get the checked style, slot 2 gets the last-item style, and slots
				// 3 and 4 keep their reset labels.
				int subjectCount = student.subjects.size();
				int subjectMax = 5;
				if (subjectCount > subjectMax) {
					subjectCount = subjectMax;
				}
				OrderItem.StudentSubject statusItem;
				SpannableString statusLabel;
				// Every subject but the last is shown as completed.
				for (int i = 0; i < subjectCount - 1; i++) {
					statusItem = (OrderItem.StudentSubject) student.subjects.get(i);
					viewHolder.subjectIcons[i]
							.setImageResource(R.drawable.ic_checked2);
					// Builds the text "name\ndescribe". The newline sits at index name.length(),
					// so the detail starts one past it.
					statusLabel = new SpannableString(statusItem.name + "\n"
							+ statusItem.describe);
					statusLabel.setSpan(new ForegroundColorSpan(Color.BLACK),
							0, statusItem.name.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// Sizes the detail at 10 dp. For name "A" and describe "B", the text is
					// "A\nB": black covers [0,1) and the size span covers [2,3).
					statusLabel.setSpan(new AbsoluteSizeSpan(10, true),
							statusItem.name.length() + 1,
							statusLabel.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					viewHolder.subjectTexts[i].setText(statusLabel);
				}
				// 科目名称永远为黑色
				statusItem = (OrderItem.StudentSubject) student.subjects
						.get(subjectCount - 1);
				// The last shown subject gets the same two spans. Its icon and colour then depend
				// on its detail.
				statusLabel = new SpannableString(statusItem.name + "\n"
						+ statusItem.describe);
				statusLabel.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						statusItem.name.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				statusLabel.setSpan(new AbsoluteSizeSpan(10, true),
						statusItem.name.length() + 1, statusLabel.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// 最后一项详情不含"/"时显示位置图标，详情文字为主题色
				if (statusItem.describe.contains("/")) {
					// A detail containing "/" counts as completed.
					viewHolder.subjectIcons[subjectCount - 1]
							.setImageResource(R.drawable.ic_checked2);
				} else {
					viewHolder.subjectIcons[subjectCount - 1]
							.setImageResource(R.drawable.ic_location);
					// The location icon row uses 2 dp top padding instead of the 10 dp that
					// resetSubjects set, and its detail is drawn in the theme colour.
					viewHolder.subjectTexts[subjectCount - 1].setPadding(0,
							DensityUtil.dip2px(activity, 2), 0, 0);
					statusLabel.setSpan(new ForegroundColorSpan(activity.getResources()
							.getColor(R.color.base_color_theme)),
							statusItem.name.length() + 1,
							statusLabel.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				// The text is set only after every span is added, so the theme colour span is
				// included.
				viewHolder.subjectTexts[subjectCount - 1].setText(statusLabel);
			}
			return convertView;
		}

		final class ViewHolder {
			final StudentAdapter adapter = StudentAdapter.this;
			/**
			 * 显示学员头像.
			 */
			final ImageView avatarView;
			/**
			 * 拨号图标.
			 */
			final ImageView phoneIcon;

			/**
			 * 学员名称.
			 */
			final TextView nameText;
			/**
			 * 项目名称.
			 */
			final TextView packageText;
			/**
			 * 价格.
			 */
			final TextView priceText;
			/**
			 * 教练名称.
			 */
			final TextView coachText;
			/**
			 * 项目背景Layout.
			 */
			private final RelativeLayout packageLayout;
			/**
			 * 5个科目图标.
			 */
			final ImageView[] subjectIcons;
			/**
			 * 5个科目文本.
			 */
			final TextView[] subjectTexts;
			/**
			 * 绑定的数据.
			 */
			OrderItem student;

			/**
			 * Progress views are found by String tags "iv1".."iv5" and "tv1".."tv5", mapped to
			 * array indexes 0..4. findViewWithTag compares with equals, so newly built strings
			 * match.
			 */
			public ViewHolder(View itemView) {
				avatarView = (ImageView) itemView.findViewById(R.id.iv_student_avatar);
				phoneIcon = (ImageView) itemView.findViewById(R.id.iv_student_phone);

				nameText = (TextView) itemView.findViewById(R.id.tv_student_name);
				packageText = (TextView) itemView.findViewById(R.id.tv_student_package);
				priceText = (TextView) itemView.findViewById(R.id.tv_student_package_price);
				packageLayout = (RelativeLayout) itemView
						.findViewById(R.id.ryt_package);
				
				subjectIcons = new ImageView[5];
				subjectTexts = new TextView[5];
				for (int i = 1; i <= 5; i++) {
					subjectIcons[i - 1] = (ImageView) itemView
							.findViewWithTag(new StringBuilder("iv").append(i)
									.toString());
					subjectTexts[i - 1] = (TextView) itemView
							.findViewWithTag(new StringBuilder("tv").append(i)
									.toString());
				}
				coachText = (TextView) itemView
						.findViewById(R.id.tv_student_coach);
			}

			/**
			 * 将所有科目重置为未完成状态.
			 */
			final void resetSubjects() {
				// Puts every slot back to its default label, the unchecked icon and 10 dp top
				// padding.
				for (int i = 0; i < 5; i++) {
					subjectTexts[i].setText(statusLabels[i]);
					subjectIcons[i].setImageResource(R.drawable.ic_uncheck2);
					subjectTexts[i].setPadding(0, DensityUtil.dip2px(activity, 10),
							0, 0);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int selectedId = buttonView.getId();
		// Runs for both radios in a change, so the panel hide is requested twice per selection.
		// The isChecked guard keeps the unchecked radio from changing the filter.
		hideSubjectFilter();
		if (isChecked) {
			// Mapping: all is -1, subjects one to four are 1 to 4, and graduation is 5.
			if (selectedId == R.id.rbtn_subject_all) {
				selectedSubject = -1;
			} else if (selectedId == R.id.rbtn_subject1) {
				selectedSubject = 1;
			} else if (selectedId == R.id.rbtn_subject2) {
				selectedSubject = 2;
			} else if (selectedId == R.id.rbtn_subject3) {
				selectedSubject = 3;
			} else if (selectedId == R.id.rbtn_subject4) {
				selectedSubject = 4;
			} else if (selectedId == R.id.rbtn_biye) {
				selectedSubject = 5;
			}
			// The filter icon shows the used state whenever a subject other than all is selected.
			toolbar.setRightBtnIcon(selectedSubject == -1 ? R.drawable.ic_filter
					: R.drawable.ic_filter_used);

				int subject = selectedSubject;
				
				// Reloads only when the subject actually changes. For example, SearchOpenListener
				// checking the all radio while appliedSubject is already -1 causes no request.
				if (appliedSubject != subject) {
					appliedSubject = subject;
					
					// Unlike search, which clears the subject, a filter change keeps an active
					// keyword, and the label then reads as a search result.
					if (!TextUtils.isEmpty(searchKeyword)) {
						resultText.setVisibility(View.VISIBLE);
						resultText.setText("搜索结果");
						activity.showLoadingDialog("正在搜索");
					} else {
						if (appliedSubject != -1) {
							resultText.setVisibility(View.VISIBLE);
							resultText.setText("筛选结果");
							activity.showLoadingDialog("正在筛选");
						} else {
							// With neither filter nor keyword, no dialog is shown; the callback's
							// dismiss then has nothing to close.
							resultText.setVisibility(View.GONE);
						}
					}
					// A changed filter starts again at page 0, so the response replaces the list.
					pageIndex = 0;
				loadStudents();
			}
		}
	}

	/**
	 * Callback for load students.
	 * 
	 */
	final class StudentListCallback2 implements ServerService.Callback {

		@Override
		public void onSuccess(Object data) {
			studentList.onRefreshComplete();
			// data must be an Object[] holding the Integer total at index 0 and an ArrayList page
			// at index 1; any other shape makes these casts throw.
			totalCount = (Integer)((Object[])data)[0];
			// Page 0 takes the returned list itself. Later pages are appended, creating the list
			// first if none exists yet.
			if (pageIndex == 0) {
				students = (ArrayList)((Object[])data)[1];
			} else {
				if (students == null) {
					students = new ArrayList();
				}
				students.addAll((ArrayList)((Object[])data)[1]);
			}
			adapter.notifyDataSetChanged();

			// Hides both the spinner and the error panel.
			updateLoadingState(true);
			activity.dismissLoadingDialog();

			// pageIndex counts successful loads since the last reset. After the first page it is
			// 1, so the next pull-up asks for index 1.
			pageIndex++;
			// The label shows the server total, not the loaded row count, in parentheses, for
			// example 23 when only 10 rows are loaded.
			if (!TextUtils.isEmpty(searchKeyword)) {
				resultText.setVisibility(View.VISIBLE);
				resultText.setText("搜索结果" + "(" + totalCount + ")");
			} else {
				if (appliedSubject != -1) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText("筛选结果" + "(" + totalCount + ")");
				} else {
					resultText.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		public void onError(int errorCode, String message) {
			studentList.onRefreshComplete();
			// With nothing shown, the error panel appears with the no-students message and the
			// total becomes 0. With rows shown, the list stays and only the spinner hides.
			if (students == null || students.isEmpty()) {
				updateLoadingState(false);
				errorText.setText("暂无学员支付");
				totalCount = 0;
			} else {
				updateLoadingState(true);
			}
			
			activity.dismissLoadingDialog();
			
			// A failed first page while a filter or search is active counts as an empty result.
			// The list is cleared and the error panel hidden again, so the user sees an empty list
			// with a count of 0.
			if (pageIndex == 0 && (appliedSubject != -1 || !TextUtils.isEmpty(searchKeyword))) {
				if (students != null) {
					students.clear();
				}
				totalCount = 0;
				adapter.notifyDataSetChanged();
				updateLoadingState(true);
			}
			
			if (!TextUtils.isEmpty(searchKeyword)) {
				resultText.setVisibility(View.VISIBLE);
				resultText.setText("搜索结果" + "(" + totalCount + ")");
			} else {
				if (appliedSubject != -1) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText("筛选结果" + "(" + totalCount + ")");
				} else {
					resultText.setVisibility(View.GONE);
				}
			}
			// Code -54 shows the network toast and keeps the list. Any other error shows the
			// server message. pageIndex does not advance on error, so a retry asks for the same
			// page.
			if (errorCode == -54) {
				// 无可用网络
				CustomToast.showNetworkError(activity);
			} else {
				CustomToast.showTextWithIcon(activity, message,
						R.mipmap.ic_alert);
				// Another error on page 0 also empties the list.
				if (students != null && pageIndex == 0) {
					// 出现错误（不包含网络错误）需要把学员列表清空
					students.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} 
		
	}

	/**
	 * 重新加载学员列表.
	 * 
	 */
	final class RetryClickListener2 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Retries with the current state. After a first-page failure, pageIndex is still 0.
			loadStudents();
		}

	}

	/**
	 * 隐藏筛选按钮动画.
	 * 
	 */
	final class FilterHideAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hiding waits for the slide-up to end, so the panel stays visible while it animates
			// out.
			subjectFilterLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
	
	/**
	 * Change visibility of loading layout/error layout when loading complete.
	 * 
	 * @param success
	 *            whether loading complete.
	 */
	private void updateLoadingState(boolean success) {
		loadingLayout.setVisibility(View.GONE);
		if (success) {
			errorLayout.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 搜索栏cancel监听器.
	 * 
	 */
	final class SearchCancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Closes the box and restores the title, the filter icon for the current selection,
			// and the search icon.
			searchLayout.setVisibility(View.GONE);
			toolbar.setTitle(R.string.title_student_manager);
			toolbar.setRightBtnIcon(selectedSubject == -1 ? R.drawable.ic_filter
					: R.drawable.ic_filter_used);
			toolbar.setRightBtnExtraIcon(R.drawable.ic_search);
			searchEditText.setText("");
			// Reloads the full list only if a keyword was active; otherwise search returns without
			// a request.
			search("");
		}
		
	}
	
	/**
	 * 打开搜索框监听器.
	 * 
	 */
	final class SearchOpenListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An open filter panel is closed so it does not overlap the search box.
			if (subjectFilterLayout.getVisibility() == View.VISIBLE) {
				hideSubjectFilter();
			}
			searchLayout.setVisibility(View.VISIBLE);
			// If the all radio was not already checked, this fires onCheckedChanged, which clears
			// any subject filter and reloads. An already checked radio fires nothing.
			allRadio.setChecked(true);
			// While the box is open, the title and both right icons are hidden.
			// SearchCancelListener restores them.
			toolbar.setRightBtnIcon(null);
			toolbar.setRightBtnExtraIcon(null);
			toolbar.setTitle("");
		}
		
	}

	/**
	 * 空监听器，用于屏蔽点击事件.
	 */
	final class EmptyClickListener3 implements
			View.OnClickListener {

		/**
		 * The empty body is intended: being the registered listener is enough to consume the tap.
		 */
		@Override
		public void onClick(View v) {
		}
	}
}
