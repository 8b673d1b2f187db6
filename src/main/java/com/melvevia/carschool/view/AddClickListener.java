/*
 * Calls increaseValue on its RegulationView on every click, whichever view was clicked.
 */
package com.melvevia.carschool.view;

import android.view.View;

/** The plus button: one step up. */
final class AddClickListener implements View.OnClickListener {
	final RegulationView view;

	AddClickListener(RegulationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.increaseValue();
	}
}
