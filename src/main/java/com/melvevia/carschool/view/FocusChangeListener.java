/*
 * When the field gains focus, moves the cursor of its RegulationView's valueEditText to after the
 * last character; losing focus changes nothing.
 */
package com.melvevia.carschool.view;

import android.view.View;

/**
 * Puts the cursor at the end of the value when the field gains focus.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	final RegulationView view;

	FocusChangeListener(RegulationView view) {
		this.view = view;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			view.valueEditText.setSelection(view.valueEditText.getText().length());
		}
	}
}
