package com.melvevia.carschool.ui;

import com.melvevia.carschool.model.LoginInfo2;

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
			LoginInfo2 loginInfo = (LoginInfo2)result;
			// Caches the name and balance under "user_name" and "user_avatar" so later e() calls
			// show them. apply() writes in the background.
			fragment.preferences.edit().putString("user_name", loginInfo.userInfo.nickname).putString("user_avatar", loginInfo.userInfo.balance).apply();
			fragment.schoolNameView.setText(loginInfo.userInfo.nickname);
			// An empty or null balance leaves the current image in avatarView.
			if (loginInfo.userInfo.balance != null && !loginInfo.userInfo.balance.isEmpty())
				fragment.imageLoader.displayImage(loginInfo.userInfo.balance, fragment.avatarView, fragment.displayOptions);
		}
	}
