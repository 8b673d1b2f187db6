/*
 * Routes the manager screen's back control to onBackPressed, so it acts like the system back key.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageManagerBackClickListener implements View.OnClickListener {
    final PackageManagerActivity activity;

    PackageManagerBackClickListener(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
