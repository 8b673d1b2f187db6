/*
 * Routes the save click by activity.action: exactly 2 calls submitCoach with "PUT", and every
 * other value, not only 1, calls saveCoach.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * The toolbar's save text: a new coach (action 1) is posted, a loaded one (action 2) is put.
 */
final class CoachEditSubmitListener implements View.OnClickListener {
	final CoachEditActivity activity;

	CoachEditSubmitListener(CoachEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.action == 2) {
			activity.submitCoach("PUT");
		} else {
			activity.saveCoach();
		}
	}
}
