/*
 * Opens PackageEditActivity in edit mode for the tapped package. It passes action 1 and the
 * package id, starts for a result with request code 1, and slides the new screen in from the
 * right.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;

final class PackageItemClickListener implements AdapterView.OnItemClickListener {
    final PackageManagerActivity activity;

    PackageItemClickListener(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, PackageEditActivity.class);
        // Action 1 differs from 2, so the editor's submit later takes the update path.
        intent.putExtra("package_action", 1);
        // The package_id extra is the id of item i, so packages must line up with the list
        // rows.
        intent.putExtra("package_id", ((ServicePackage)activity.packages.get(i)).id);
        activity.startActivityForResult(intent, 1);
        // overridePendingTransition must come right after startActivity to apply to that launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
