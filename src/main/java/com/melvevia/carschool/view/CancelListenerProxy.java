/*
 * Forwards a cancel event to the alertBuilder's onCancelListener; the dialog is dismissed
 * afterwards only when that listener is set.
 */
package com.melvevia.carschool.view;

import android.content.DialogInterface;

final class CancelListenerProxy implements DialogInterface.OnCancelListener {

	final CustomDialog builder;

	CancelListenerProxy(CustomDialog builder) {
		this.builder = builder;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (builder.alertBuilder.onCancelListener != null) {
			builder.alertBuilder.onCancelListener.onCancel(dialog);
			dialog.dismiss();
		}
	}

}
