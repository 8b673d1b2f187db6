/*
 * Confirm handler that returns SelectPackageActivity's selectedItems under the key "selected
 * fields", spelled with a space, plus RESULT_OK, then leaves through onBackPressed; the caller
 * must read that exact key.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SelectPackageConfirmListener implements View.OnClickListener {
    final SelectPackageActivity activity;

    SelectPackageConfirmListener(SelectPackageActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("selected fields", activity.selectedItems);
        activity.setResult(Activity.RESULT_OK, i);
        activity.onBackPressed();
    }
}
