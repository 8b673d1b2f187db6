package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

	final class SearchEditorActionListener2
		implements android.widget.TextView.OnEditorActionListener {

		final StudentFragment owner;

		SearchEditorActionListener2(StudentFragment studentlistfragment) {
			super();
			owner = studentlistfragment;
		}

		@Override
		public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
			// 3 is the IME "search" action
			if (actionId == 3) {
				String keyword = owner.searchEditText.getText().toString();
				// Empty text starts no search, and the text is passed without trimming.
				if (!TextUtils.isEmpty(keyword))
					owner.search(keyword.toString());
			}
			return true;
		}
	}
