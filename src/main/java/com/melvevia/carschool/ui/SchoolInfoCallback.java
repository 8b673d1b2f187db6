package com.melvevia.carschool.ui;

import com.melvevia.carschool.model.AdminInfo;

	final class SchoolInfoCallback
		implements com.melvevia.carschool.service.ServerService.Callback
	{

		final SchoolMineFragment fragment;

		SchoolInfoCallback(SchoolMineFragment schoolminefragment)
		{
			super();
			fragment = schoolminefragment;
		}

		@Override
		public final void onError(int code, String message)
		{
		}

		@Override
		public final void onSuccess(Object result)
		{
			AdminInfo loginInfo = (AdminInfo)result;
			// Caches the school name and logo under "user_name" and "user_avatar" so later onResume calls
			// show them. apply() writes in the background.
			fragment.preferences.edit().putString("user_name", loginInfo.schoolDetail.schoolName).putString("user_avatar", loginInfo.schoolDetail.logoUrl).apply();
			fragment.schoolNameView.setText(loginInfo.schoolDetail.schoolName);
			// An empty or null logo leaves the current image in avatarView.
			if (loginInfo.schoolDetail.logoUrl != null && !loginInfo.schoolDetail.logoUrl.isEmpty())
				fragment.imageLoader.displayImage(loginInfo.schoolDetail.logoUrl, fragment.avatarView, fragment.displayOptions);
		}
	}
