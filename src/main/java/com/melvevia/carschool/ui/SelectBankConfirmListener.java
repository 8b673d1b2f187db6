package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirm handler that returns selectedBank under selected_bank with RESULT_OK, then leaves
 * SelectBankActivity through onBackPressed, so the caller gets the last bank tapped.
 */
final class SelectBankConfirmListener implements View.OnClickListener {
    final SelectBankActivity activity;

    SelectBankConfirmListener(SelectBankActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("selected_bank", activity.selectedBank);
        activity.setResult(Activity.RESULT_OK, i);
        activity.onBackPressed();
    }
}
