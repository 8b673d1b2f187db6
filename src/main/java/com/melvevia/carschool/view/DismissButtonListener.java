/*
 * Runs the alertBuilder's onDismissClickListener if one is set, then always dismisses the dialog,
 * whether or not a listener exists.
 */
package com.melvevia.carschool.view;

import android.view.View;

final class DismissButtonListener implements View.OnClickListener {

	final CustomDialog builder;

	DismissButtonListener(CustomDialog builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		if (builder.alertBuilder.onDismissClickListener != null) {
			builder.alertBuilder.onDismissClickListener.onClick(v);
		}

		builder.dismiss();

	}

}
