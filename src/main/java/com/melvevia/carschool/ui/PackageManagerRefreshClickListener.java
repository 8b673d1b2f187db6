/*
 * Reloads the package list on click through loadPackages, the same call that runs after a delete
 * succeeds.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageManagerRefreshClickListener implements View.OnClickListener {
    final PackageManagerActivity activity;

    PackageManagerRefreshClickListener(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadPackages();
    }
}
