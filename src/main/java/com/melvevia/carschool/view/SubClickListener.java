/*
 * Calls decreaseValue on its RegulationView on every click, whichever view was clicked.
 */
package com.melvevia.carschool.view;

import android.view.View;

/** The minus button: one step down. */
final class SubClickListener implements View.OnClickListener {
	final RegulationView view;

	SubClickListener(RegulationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.decreaseValue();
	}
}
