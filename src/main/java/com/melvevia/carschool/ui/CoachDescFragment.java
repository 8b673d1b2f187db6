/*
 * Displays a coach's basic profile: gender, coach card with its certificate photo, car details,
 * driving places, service packages and self description. newInstance packs the coach id and
 * introduction into the arguments, onCreate reads them and prepares the image loader, and
 * onCreateView binds every view field. onActivityCreated asks the host's data service for the
 * coach, passing a CoachDescInfoCallback, unless the id is -1. showCoachInfo writes a loaded
 * CoachInfo straight into the bound fields, so it needs onCreateView to have run.
 * fillSelectionList clears its container before filling it, so loading again replaces the place
 * and package rows instead of stacking them.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.view.ExLinearLayout;
import com.melvevia.carschool.view.HoldScrollView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public final class CoachDescFragment extends Fragment
{
	/**
	 * Declares no methods; onAttach keeps the host as listener only when the host implements it.
	 */
	public static interface CoachDescListener
	{
	}
	
	
	/**
	 * Set in onAttach and used as the context for the image loader setup and for building rows.
	 */
	BaseActivity activity;
	TextView genderView;
	View sexUnderline;
	LinearLayout coachCardLayout;
	TextView cardIdView;
	ImageView cardPhotoView;
	TextView carNumberView;
	TextView carTypeView;
	TextView carBrandView;
	ExLinearLayout placeLayout;
	ExLinearLayout packageLayout;
	TextView selfDescView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private HoldScrollView scrollView;
	private CoachDescListener listener;
	private String introduce = "";
	private int coachId;

	public CoachDescFragment()
	{
	}

	// Fills the views with the loaded coach details
	static void showCoachInfo(CoachDescFragment fragment, CoachInfo coach)
	{
		// Gender code 0 shows an empty string, 1 shows the first label and any other value shows
		// the second.
		String gender = coach.gender == 0 ? "" : coach.gender == 1 ? "\u7537" : "\u5973";
		fragment.genderView.setText(gender);
		// Without a card id the card section and the underline under gender are hidden. A card id
		// with no certificate shows the id but sets no photo and no click listener.
		if (TextUtils.isEmpty(coach.coachCardId))
		{
			fragment.coachCardLayout.setVisibility(View.GONE);
			fragment.sexUnderline.setVisibility(View.GONE);
		} else
		{
			fragment.coachCardLayout.setVisibility(View.VISIBLE);
			fragment.sexUnderline.setVisibility(View.VISIBLE);
			fragment.cardIdView.setText(coach.coachCardId);
			if (!TextUtils.isEmpty(coach.coachCertificate))
			{
				// The certificate address is URL-decoded before loading; the one-argument
				// URLDecoder.decode uses the platform default charset.
				fragment.imageLoader.displayImage(URLDecoder.decode(coach.coachCertificate), fragment.cardPhotoView, fragment.displayOptions);
				// The listener gets both this fragment and the coach whose certificate is shown.
				fragment.cardPhotoView.setOnClickListener(new CoachPhotoClickListener(fragment, coach));
			}
		}
		String carType = coach.quasiDrivingType;
		fragment.carTypeView.setText(carType);
		fragment.carNumberView.setText(coach.licensePlate);
		fragment.carBrandView.setText(coach.carBrand);
		// A null or empty list shows the 'none' text.
		fragment.fillSelectionList(1, coach.drivingFields, fragment.placeLayout);
		// Type 2 makes an empty package list show the packages placeholder instead of the places
		// one.
		fragment.fillSelectionList(2, coach.packages, fragment.packageLayout);
		fragment.selfDescView.setText(coach.introduce);
	}

	/**
	 * The keys "introduce" and "coach_id" must match the reads in onCreate().
	 */
	public static CoachDescFragment newInstance(int coachId, String introduce)
	{
		CoachDescFragment coachdescfragment = new CoachDescFragment();
		Bundle bundle = new Bundle();
		bundle.putString("introduce", introduce);
		bundle.putInt("coach_id", coachId);
		coachdescfragment.setArguments(bundle);
		return coachdescfragment;
	}

	@Override
	public final void onAttach(Activity hostActivity)
	{
		super.onAttach(hostActivity);
		activity = (BaseActivity)hostActivity;
		// Stays null when the host does not implement CoachDescListener.
		if (activity instanceof CoachDescListener)
			listener = (CoachDescListener)activity;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the layout attributes of the root in XML are not
		// applied; the root itself is the HoldScrollView.
		View view = layoutinflater.inflate(R.layout.page_basic_info, null);
		scrollView = (HoldScrollView)view;

		genderView = (TextView)view.findViewById(R.id.tv_sex);
		sexUnderline = view.findViewById(R.id.v_underline_sex);
		coachCardLayout = (LinearLayout)view.findViewById(R.id.lyt_coach_card);
		cardIdView = (TextView)view.findViewById(R.id.tv_cardId);
		cardPhotoView = (ImageView)view.findViewById(R.id.iv_cardPhoto);
		carNumberView = (TextView)view.findViewById(R.id.tv_carNo);
		carTypeView = (TextView)view.findViewById(R.id.tv_carType);
		carBrandView = (TextView)view.findViewById(R.id.tv_carBrand);
		placeLayout = (ExLinearLayout)view.findViewById(R.id.elyt_place_selected);
		packageLayout = (ExLinearLayout)view.findViewById(R.id.elyt_package_selected);
		selfDescView = (TextView)view.findViewById(R.id.tv_self_desc);
		return view;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		// Null when the key is absent.
		introduce = arguments.getString("introduce");
		// getInt without a default returns 0 when the key is absent, so the -1 check in
		// onActivityCreated only catches an explicitly passed -1.
		coachId = arguments.getInt("coach_id");
		imageLoader = ImageLoader.getInstance();
		// Uses activity, which is already set because onAttach runs before onCreate.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		displayOptions = builder.build();
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		int id = coachId;
		if (id == -1)
			Log.e("CoachDescFragment", "coach id is -1,cancel get coach info");
		else
			activity.dataService.loadCoachForEdit(id, new CoachDescInfoCallback(this));
	}

	// type 1 lists places, anything else lists packages
	private void fillSelectionList(int type, ArrayList items, ViewGroup container)
	{
		// Both branches clear the container first, so calling this again never duplicates rows.
		if (items == null || items.isEmpty())
		{
			container.removeAllViews();
			TextView textview = new TextView(activity);
			// Type 1 picks the places placeholder text; any other type picks the packages one.
			if (type == 1)
				textview.setText("\u6682\u65E0\u573A\u5730");
			else
				textview.setText("\u6682\u65E0\u5957\u9910");
			textview.setTextColor(Color.parseColor("#646464"));
			// A 20dp bottom padding, converted to pixels for the screen's density.
			textview.setPadding(0, 0, 0, com.melvevia.carschool.util.DensityUtil.dip2px(activity, 20F));
			container.addView(textview);
		} else
		{
			container.removeAllViews();
			Iterator iterator = items.iterator();
			// The loop with a break at the top works as a plain while loop over the items, in list
			// order.
			do
			{
				if (!iterator.hasNext())
					break;
				Object item = iterator.next();
				// A new row is inflated for every item, with a null parent.
				LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.field_item_layout_black, null);
				TextView valueView = (TextView)linearlayout.findViewById(R.id.tv_attr_value);
				// DrivingField and ServicePackage show their names. Any other type adds a row
				// with the layout's own text.
				if (item instanceof DrivingField)
				{
					DrivingField classitem = (DrivingField)item;
					valueView.setText(classitem.name);
				} else
				if (item instanceof ServicePackage)
				{
					ServicePackage userinfo = (ServicePackage)item;
					valueView.setText(userinfo.name);
				}
				container.addView(linearlayout);
			} while (true);
		}
	}

	
	@Override
	public final void onResume()
	{
		super.onResume();
	}



}
