/*
 * Clears the search box hint while the box has focus and restores the default student-search hint
 * when focus leaves, reading the box from the owning StudentFragment.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.EditText;

	final class SearchFocusListener implements View.OnFocusChangeListener {

		final StudentFragment owner;

		SearchFocusListener(StudentFragment studentlistfragment) {
			super();
			owner = studentlistfragment;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			EditText edittext = owner.searchEditText;
			String hint;
			if (hasFocus)
				hint = "";
			else
				hint = "搜索学员";
			edittext.setHint(hint);
		}
	}
