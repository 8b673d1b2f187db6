/*
 * Formats the text during each change through RegulationView.formatInput. After the change it
 * reports getValue to valueChangedListener, so the listener sees the value after formatting. With
 * no listener set, nothing is reported.
 */
package com.melvevia.carschool.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed value to two decimals and tells the listener the new value.
 */
final class TextChangeWatcher implements TextWatcher {
	final RegulationView view;

	TextChangeWatcher(RegulationView view) {
		this.view = view;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		RegulationView.formatInput(s, view.valueEditText);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (view.valueChangedListener != null) {
			view.valueChangedListener.onValueChanged(view.getValue());
		}
	}
}
