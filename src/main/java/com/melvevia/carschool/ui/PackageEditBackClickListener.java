/*
 * Makes the editor's back control behave like the system back key by calling onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class PackageEditBackClickListener implements View.OnClickListener {
    final PackageEditActivity activity;

    PackageEditBackClickListener(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
