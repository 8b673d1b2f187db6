/*
 * onClick changes nothing, so the form and its unsaved edits are left exactly as they were.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * "去保存" in the leave dialog: the dialog closes and the form stays open.
 */
final class EmptyClickListener implements View.OnClickListener {
	final CoachEditActivity activity;

	EmptyClickListener(CoachEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	}
}
