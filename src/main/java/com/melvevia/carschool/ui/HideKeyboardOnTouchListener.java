/*
 * Dismisses the soft keyboard for the activity's window and moves focus to focusEdit whenever the
 * registered view is touched.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the form hides the soft keyboard and parks focus on focusEdit.
 */
final class HideKeyboardOnTouchListener implements View.OnTouchListener {
	final CoachEditActivity activity;

	HideKeyboardOnTouchListener(CoachEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.scrollView.getWindowToken(), 0);
		activity.focusEdit.requestFocus();
		// Returning false lets the touched view still handle the event.
		return false;
	}
}
