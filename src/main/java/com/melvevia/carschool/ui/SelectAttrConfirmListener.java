/*
 * Confirm handler that returns the chosen attributes to the caller, with selectedItems under
 * selected_fields and attrType under attr_type and RESULT_OK, then leaves through onBackPressed.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SelectAttrConfirmListener implements View.OnClickListener {
    final SelectAttrActivity activity;

    SelectAttrConfirmListener(SelectAttrActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("selected_fields", activity.selectedItems);
        i.putExtra("attr_type", activity.attrType);
        activity.setResult(Activity.RESULT_OK, i);
        activity.onBackPressed();
    }
}
