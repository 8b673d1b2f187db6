/*
 * Starts a student search when the keyboard's search action is pressed in the fragment's search
 * field.
 */
package com.melvevia.carschool.ui;

import android.view.inputmethod.EditorInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

	final class StudentSearchEditorActionListener
		implements android.widget.TextView.OnEditorActionListener {

		final StudentFragment owner;

		StudentSearchEditorActionListener(StudentFragment studentlistfragment) {
			super();
			owner = studentlistfragment;
		}

		@Override
		public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String keyword = owner.searchEditText.getText().toString();
				// Empty text starts no search, and the text is passed without trimming.
				if (!TextUtils.isEmpty(keyword))
					owner.search(keyword.toString());
			}
			// Returns true for every action, so the keyboard's own handling, such as moving focus
			// or closing, never runs for this field.
			return true;
		}
	}
