/*
 * Click handler that has SelectAttrActivity load its attribute list again through loadAttrs.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectAttrActionListener implements View.OnClickListener {
    final SelectAttrActivity activity;

    SelectAttrActionListener(SelectAttrActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.loadAttrs();
    }
}
