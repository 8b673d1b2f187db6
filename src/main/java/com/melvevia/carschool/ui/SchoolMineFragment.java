/*
 * Shows the school's own tab: its name, phone and logo, plus entries that open the school, coach,
 * package and settings screens. onCreate prepares the remote ServerService, the preferences and
 * the image loader. onActivityCreated requests the school by the stored user_school_id, and
 * SchoolInfoCallback puts the fresh name and logo into the views and the preferences. onResume
 * repaints from those cached preferences, so values saved by the callback show on later resumes.
 * onClick handles the four entry rows; the avatar is registered too but matches no branch.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToolbar;

public final class SchoolMineFragment extends Fragment
	implements android.view.View.OnClickListener
{

	private BaseActivity activity;
	/**
	 * Package-visible so SchoolInfoCallback can load the logo with the same options.
	 */
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	ImageView avatarView;
	private LinearLayout coachManagerLayout;
	private LinearLayout packageManagerLayout;
	private LinearLayout schoolManagerLayout;
	private LinearLayout settingLayout;
	/**
	 * Holds the cached profile that onResume reads; SchoolInfoCallback also writes it, which is
	 * why it is package-visible.
	 */
	SharedPreferences preferences;
	private ServerService service;
	private CustomToolbar toolbar;
	private TextView schoolJuniorView;
	TextView schoolNameView;

	public SchoolMineFragment()
	{
	}

	public static SchoolMineFragment newInstance()
	{
		return new SchoolMineFragment();
	}

	@Override
	public final void onAttach(Activity hostActivity)
	{
		super.onAttach(hostActivity);
		activity = (BaseActivity)hostActivity;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// This fragment builds its own service, passing TYPE_REMOTE as the service type.
		service = com.melvevia.carschool.service.ServerService.createService(activity, com.melvevia.carschool.service.ServerService.TYPE_REMOTE);
		// Mode 0 is MODE_PRIVATE; the file is named by AppConfig.appPackage.
		preferences = activity.getSharedPreferences(AppConfig.appPackage, 0);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// Avatars are cached in memory, and the school logo is shown when loading fails.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.showImageOnFail(R.mipmap.ic_school_logo);
		displayOptions = builder.build();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
	{
		View view = layoutinflater.inflate(R.layout.fragment_car_school, viewgroup, false);
		toolbar = (CustomToolbar)view.findViewById(R.id.common_toolbar);
		// Every button icon and text is given null, leaving the title set here.
		toolbar.setLeftBtnIcon(null);
		toolbar.setTitle(R.string.title_mine);
		toolbar.setRightBtnIcon(null);
		toolbar.setRightBtnExtraIcon(null);
		toolbar.setRightBtnText(null);
		schoolManagerLayout = (LinearLayout)view.findViewById(R.id.lyt_school_manager);
		schoolManagerLayout.setOnClickListener(this);
		avatarView = (ImageView)view.findViewById(R.id.iv_school_avatar);
		avatarView.setOnClickListener(this);
		schoolNameView = (TextView)view.findViewById(R.id.tv_school_name);
		schoolJuniorView = (TextView)view.findViewById(R.id.tv_school_junior);
		coachManagerLayout = (LinearLayout)view.findViewById(R.id.lyt_coach_manager);
		coachManagerLayout.setOnClickListener(this);
		packageManagerLayout = (LinearLayout)view.findViewById(R.id.lyt_package_manager);
		packageManagerLayout.setOnClickListener(this);
		settingLayout = (LinearLayout)view.findViewById(R.id.lyt_setting);
		settingLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// -1 is sent when no school id is stored, and SchoolInfoCallback ignores errors, so a
		// failed load leaves the cached values on screen.
		service.loadSchool(preferences.getInt("user_school_id", -1), new SchoolInfoCallback(this));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Both texts fall back to the same placeholder string when nothing is cached.
		String userName = preferences.getString("user_name", "\u6682\u65E0");
		schoolNameView.setText(userName);
		String userPhone = preferences.getString("user_phone", "\u6682\u65E0");
		schoolJuniorView.setText(userPhone);
		// The empty default skips the image request until a logo URL has been cached, so the view
		// keeps its layout image.
		String avatarUrl = preferences.getString("user_avatar", "");
		if (avatarUrl != null && !avatarUrl.isEmpty())
			imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
	}

	@Override
	public final void onClick(View view)
	{
		if (R.id.lyt_school_manager == view.getId())
		{
			getActivity().startActivity(new Intent(getActivity(), SchoolManagerActivity.class));
			// Slide in from the right; the settings entry below has no override and uses the
			// default transition.
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else
		if (R.id.lyt_coach_manager == view.getId())
		{
			getActivity().startActivity(new Intent(getActivity(), CoachManagerActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else
		if (R.id.lyt_package_manager == view.getId())
		{
			getActivity().startActivity(new Intent(getActivity(), PackageManagerActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else
		if (R.id.lyt_setting == view.getId())
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
		else
			view.getId();
	}
}
