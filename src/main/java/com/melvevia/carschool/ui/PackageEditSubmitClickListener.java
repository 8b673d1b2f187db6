/*
 * Submits the package form on click, choosing between creating and updating by the action value.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageEditSubmitClickListener implements View.OnClickListener {
    final PackageEditActivity activity;

    PackageEditSubmitClickListener(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final void onClick(View view) {
        // Focus moves to focusEdit before submitting, taking it away from whichever field held it.
        activity.focusEdit.requestFocus();
        // Action 2 creates a package. Any other value updates the loaded one.
        if (activity.action == 2)
            PackageEditActivity.submitNewPackage(activity);
        else
            PackageEditActivity.submitPackageChanges(activity);
    }
}
