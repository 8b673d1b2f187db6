/*
 * Opens PackageEditActivity in create mode when tapped. Action 2 is the value the submit listener
 * treats as creating, and request code 1 carries the result back.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;

final class PackageAddClickListener implements View.OnClickListener {
    final PackageManagerActivity activity;

    PackageAddClickListener(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PackageEditActivity.class);
        intent.putExtra("package_action", 2);
        activity.startActivityForResult(intent, 1);
    }
}
