/*
 * Runs the alertBuilder's onCancelClickListener if one is set, then always cancels the dialog, so
 * the button closes it even without a listener.
 */
package com.melvevia.carschool.view;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {

	final CustomDialog builder;

	CancelButtonListener(CustomDialog builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		if (builder.alertBuilder.onCancelClickListener != null) {
			builder.alertBuilder.onCancelClickListener.onClick(v);
		}

		builder.cancel();

	}

}
