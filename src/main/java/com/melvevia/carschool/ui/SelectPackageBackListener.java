/*
 * Click handler that routes SelectPackageActivity's back button through its onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectPackageBackListener implements View.OnClickListener {
    final SelectPackageActivity activity;

    SelectPackageBackListener(SelectPackageActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) { activity.onBackPressed(); }
}
