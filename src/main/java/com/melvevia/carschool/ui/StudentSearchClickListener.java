/*
 * Starts a student search from the search button, using the text of the fragment's searchEditText.
 */
package com.melvevia.carschool.ui;

import android.text.TextUtils;
import android.view.View;

	final class StudentSearchClickListener implements View.OnClickListener {

		/**
		 * The fragment whose search field is read and whose search is run.
		 */
		final StudentFragment owner;

		StudentSearchClickListener(StudentFragment studentlistfragment) {
			super();
			owner = studentlistfragment;
		}

		@Override
		public void onClick(View view) {
			String keyword = owner.searchEditText.getText().toString();
			// Empty text does nothing. Otherwise the raw text goes to search with no trimming.
			if (!TextUtils.isEmpty(keyword))
				owner.search(keyword.toString());
		}
	}
