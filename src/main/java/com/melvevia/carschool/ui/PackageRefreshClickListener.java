/*
 * Reloads the package list through loadPackages when the bound view is clicked.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageRefreshClickListener implements View.OnClickListener {
    final SelectPackageActivity activity;

    PackageRefreshClickListener(SelectPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadPackages();
    }
}
