/*
 * Coach profile screen. onCreate wires the views, the tab buttons and the sliding indicator, then
 * loadCoachDetail shows the loading layout and asks the data service for the coach named by the
 * intent's "coach_id". showCoachDetail fills the header, replaces any existing fragments with the
 * description tab and resets the indicator. After that, tab clicks go through switchFragment,
 * which creates each tab's fragment lazily by tag, then hides the current one and shows the
 * target. currentFragment and currentTag track the visible tab, and moveIndicator keeps currentTab
 * in step with it.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.view.CustomToast;

import java.net.URLDecoder;

/**
 * 教练详细界面
 */
public class CoachDetailActivity extends BaseActivity implements View.OnClickListener,
		CoachDescFragment.CoachDescListener {

	CoachInfo coach;
	int coachId;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// 基本信息头部(含切换Tab按钮)
	private LinearLayout basicLayout;
	private int avatarSize;
	ImageView avatarView;
	TextView nameView;
	TextView schoolView;
	TextView scoresView;
	private ImageView phoneButton;

	TextView juniorView;
	TextView studentCountView;
	TextView commentCountView;

	private RadioButton tabDescButton;
	private RadioButton tabPhotoButton;
	private RadioButton tabCommentButton;

	// 底部游标
	private ImageView indicatorView;
	private float indicatorWidth;
	private float indicatorOffset;
	private int currentTab;

	Fragment currentFragment;
	private FrameLayout fragmentContainer;
	FragmentManager fragmentManager;
	String currentTag = "CoachDescFragment";

	/**
	 * 显示加载到的教练信息
	 */
	static void showCoachDetail(CoachDetailActivity activity, CoachInfo coach) {
		activity.coach = coach;
		// Avatar URLs are URL-decoded before loading; an empty one uses the default image.
		if (TextUtils.isEmpty(coach.avatar)) {
			activity.avatarView.setImageResource(R.mipmap.ic_avatar_default);
		} else {
			activity.imageLoader.displayImage(URLDecoder.decode(coach.avatar), activity.avatarView, activity.displayOptions);
		}
		activity.nameView.setText(coach.trueName);
		String userName = activity.prefs.getString("user_name", "N/A");
		String userAvatar = activity.prefs.getString("user_avatar", "");
		// The school line shows the logged-in user's name from preferences, not a field of the
		// coach. Its left icon is the user's avatar or, when none is stored, the default avatar
		// scaled to 14dp.
		activity.schoolView.setText(userName);
		if (TextUtils.isEmpty(userAvatar)) {
			Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_avatar_default);
			int size = DensityUtil.dip2px(activity, 14.0F);
			drawable.setBounds(0, 0, size, size);
			activity.schoolView.setCompoundDrawables(drawable, null, null, null);
		} else {
			activity.imageLoader.loadImage(userAvatar, null, activity.displayOptions, new CoachIconLoadListener(activity));
		}
		activity.scoresView.setText("" + coach.score);

		// 教龄
		String juniorText = coach.seniority + "年\n教龄";
		// For a seniority of 5 the text is "5年\n教龄": the size span covers [0,1), the number alone,
		// and the color span covers [0,2), the number plus "年". The student and comment counts
		// below follow the same pattern.
		SpannableString juniorSpan = new SpannableString(juniorText);
		juniorSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, juniorText.indexOf("年"),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		juniorSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.base_color_theme)), 0,
				juniorText.indexOf("年") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		activity.juniorView.setText(juniorSpan);

		// 学员数
		String studentText = coach.cumulativeStudent + "位\n学员";
		SpannableString studentSpan = new SpannableString(studentText);
		studentSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, studentText.indexOf("位"),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		studentSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.base_color_theme)), 0,
				studentText.indexOf("位") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		activity.studentCountView.setText(studentSpan);

		// 评价数
		String commentText = coach.scoreCount + "条\n评价";
		SpannableString commentSpan = new SpannableString(commentText);
		commentSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, commentText.indexOf("条"),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		commentSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.base_color_theme)), 0,
				commentText.indexOf("条") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		activity.commentCountView.setText(commentSpan);

		// 默认显示教练简介
		activity.currentFragment = CoachDescFragment.newInstance(coach.id, coach.introduce);
		activity.currentTag = "CoachDescFragment";
		new StringBuilder().append("show default fragment ").append(activity.currentFragment.getClass().getSimpleName());
		// A reload replaces the tabs shown so far.
		FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
		// Removing every fragment before adding a new description fragment stops a reload from
		// leaving tabs stacked on top of each other; currentTag is reset to match.
		for (Fragment stale : activity.fragmentManager.getFragments()) {
			transaction.remove(stale);
		}
		transaction.add(R.id.fragment_container, activity.currentFragment, activity.currentTag).commit();
		// The indicator returns to tab 0 to match the description tab now shown.
		activity.moveIndicator(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);

		setToolbar(R.mipmap.ic_arrow_left, new CoachDetailBackListener(this), 0, null, R.string.coach_detail);
		// The right text is set after setToolbar, which was passed 0 and null for the right icon.
		getToolbar().setRightBtnText(R.string.edit_coach);
		getToolbar().setOnRightTextClickListener(new CoachEditOpenListener(this));

		// -1 is used when no coach id is passed, and it is sent unchanged to the data service.
		coachId = getIntent().getIntExtra("coach_id", -1);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		DisplayImageOptions.Builder cBuilder = new DisplayImageOptions.Builder();
		cBuilder.cacheOnDisk(true);
		// Failed image loads fall back to the default avatar.
		cBuilder.showImageOnFail(R.mipmap.ic_avatar_default);
		displayOptions = cBuilder.build();

		basicLayout = (LinearLayout) findViewById(R.id.lyt_basic);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		avatarSize = DensityUtil.dip2px(this, 36.0F);
		avatarView = (ImageView) findViewById(R.id.iv_coach_avatar);
		nameView = (TextView) findViewById(R.id.tv_coach_name);
		schoolView = (TextView) findViewById(R.id.tv_school_name);
		scoresView = (TextView) findViewById(R.id.tv_scores);
		phoneButton = (ImageView) findViewById(R.id.iv_coach_phone);
		phoneButton.setOnClickListener(this);

		juniorView = (TextView) findViewById(R.id.tv_junior);

		studentCountView = (TextView) findViewById(R.id.tv_student_count);

		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		commentCountView.setOnClickListener(this);

		// 切换Tab
		tabDescButton = (RadioButton) findViewById(R.id.rbtn_tab_desc);
		tabDescButton.setOnClickListener(this);
		tabPhotoButton = (RadioButton) findViewById(R.id.rbtn_tab_photo);
		tabPhotoButton.setOnClickListener(this);
		tabCommentButton = (RadioButton) findViewById(R.id.rbtn_tab_comment);
		tabCommentButton.setOnClickListener(this);

		indicatorView = (ImageView) findViewById(R.id.iv_indicator);
		indicatorWidth = DensityUtil.dip2px(this, 40.0F);
		// 计算偏移量: ((屏幕宽度 - 两边留白2 * margin) / 3 - 游标宽度) / 2 = 游标距离Tab边缘的偏移量
		indicatorOffset = ((DensityUtil.getScreenWidth(this) - getResources().getDimension(R.dimen.margin_large) * 2) / 3 - indicatorWidth) / 2;
		currentTab = 0;
		new StringBuilder().append("indicator width =>").append(indicatorWidth);
		new StringBuilder().append("offset =>").append(indicatorOffset);
		// With currentTab already 0, this animates from tab 0 to itself, placing the indicator
		// under the first tab; fillAfter keeps it there.
		moveIndicator(0);

		// fragmentManager must be set here, before the load, because showCoachDetail uses it.
		fragmentManager = getSupportFragmentManager();
		currentTag = "CoachDescFragment";

		// Passing null makes the loading and error layouts come from the activity content; tapping
		// the error layout runs CoachDetailRefreshListener.
		bindLoadingAndErrorViews(null, new CoachDetailRefreshListener(this));
		// 加载教练信息
		loadCoachDetail();
	}

	/**
	 * 加载教练信息
	 */
	final void loadCoachDetail() {
		showLoading();
		dataService.loadCoach(coachId, new CoachStudentsCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK reloads the coach.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 刷新
			loadCoachDetail();
		}
	}

	private void moveIndicator(int position) {
		new StringBuilder().append("CurIndex = >").append(this.currentTab).append(",postion=>").append(position);

		// Tab p sits at p * (indicatorWidth + 2 * indicatorOffset) + indicatorOffset. With the
		// numbers above, tab 1 is at 120 + 218.7 + 109.3 = 448px and tab 2 at about 786.7px.
		float curPos = this.currentTab * indicatorWidth + this.currentTab * 2 * indicatorOffset
				+ indicatorOffset;
		float nextPos = position * indicatorWidth + position * 2 * indicatorOffset
				+ indicatorOffset;
		new StringBuilder().append("curPos => ").append(curPos).append(",nextPos =>").append(nextPos);
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, curPos, Animation.ABSOLUTE, nextPos,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// currentTab is updated before the animation starts, so the next call animates from this
		// tab.
		currentTab = position;
		anim.setDuration(300);
		anim.setFillAfter(true);
		indicatorView.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_coach_phone:
			// Dialing needs a loaded coach with a non-empty mobile number; otherwise a toast is
			// shown.
			if (coach != null && !TextUtils.isEmpty(coach.mobile)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tel:" + coach.mobile));
				startActivity(intent);
			} else {
				CustomToast.showText(this, "该教练电话为空");
			}
			break;
		case R.id.tv_comment_count:
			// Tapping the comment count acts as a click on the comment tab, which switches the
			// fragment and moves the indicator.
			tabCommentButton.performClick();
			break;
		case R.id.rbtn_tab_desc:
			switchFragment("CoachDescFragment");
			moveIndicator(0);
			break;
		case R.id.rbtn_tab_photo:
			switchFragment("CoachPhotoFragment");
			moveIndicator(1);
			break;
		case R.id.rbtn_tab_comment:
			switchFragment("CoachCommentFragment");
			moveIndicator(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 切换Fragment
	 */
	private void switchFragment(String tag) {
		// Selecting the tab already shown does nothing.
		if (!tag.contentEquals(currentTag)) {
			Fragment targetFragment = fragmentManager.findFragmentByTag(tag);
			if (targetFragment == null) {
				// The description and comment fragments read coach, so this relies on
				// showCoachDetail having run; the photo list only needs coachId.
				if (tag.contentEquals("CoachDescFragment")) {
					targetFragment = CoachDescFragment.newInstance(coach.id, coach.introduce);
				} else if (tag.contentEquals("CoachPhotoFragment")) {
					targetFragment = PhotoListFragment.newInstance(coachId);
				} else if (tag.contentEquals("CoachCommentFragment")) {
					targetFragment = CoachCommentFragment.newInstance(coachId, coach.scoreCount);
				}
				new StringBuilder().append("ADD new fragment ").append(targetFragment.getClass().getSimpleName());
				// A new fragment is added in its own transaction and is then shown by the
				// hide/show transaction below.
				fragmentManager.beginTransaction().add(R.id.fragment_container, targetFragment, tag).commit();
			}
			new StringBuilder().append("hide fragment ").append(currentFragment.getClass().getSimpleName());
			new StringBuilder().append("show another fragment").append(targetFragment.getClass().getSimpleName());
			fragmentManager.beginTransaction().hide(currentFragment).show(targetFragment).commit();
			// Both fields move together so that the next switch hides the right fragment.
			currentFragment = targetFragment;
			currentTag = tag;
		}
	}
}
