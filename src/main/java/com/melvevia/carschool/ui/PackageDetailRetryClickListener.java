/*
 * Retries loading the package on click, using the package_id extra from the launching intent. If
 * the extra is absent, -1 is passed as the id.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageDetailRetryClickListener implements View.OnClickListener {
	final PackageEditActivity activity;

	PackageDetailRetryClickListener(PackageEditActivity packageeditactivity) {
		activity = packageeditactivity;
	}

	@Override
	public final void onClick(View view) {
		int i = activity.getIntent().getIntExtra("package_id", -1);
		PackageEditActivity.startLoadPackage(activity, i);
	}
}
