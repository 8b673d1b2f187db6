/*
 * Click handler that routes SelectAttrActivity's back button through its onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectAttrBackListener implements View.OnClickListener {
    final SelectAttrActivity activity;

    SelectAttrBackListener(SelectAttrActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
