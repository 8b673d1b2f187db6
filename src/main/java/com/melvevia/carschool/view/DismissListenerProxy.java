/*
 * Forwards a dismiss event to the alertBuilder's onDismissListener when one is set; with no
 * listener the event is ignored.
 */
package com.melvevia.carschool.view;

import android.content.DialogInterface;

final class DismissListenerProxy implements DialogInterface.OnDismissListener {

	final CustomDialog builder;

	DismissListenerProxy(CustomDialog builder) {
		this.builder = builder;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (builder.alertBuilder.onDismissListener != null) {
			builder.alertBuilder.onDismissListener.onDismiss(dialog);
		}
	}

}
