package com.melvevia.carschool.ui;

import android.view.View;

/**
 * Click handler that routes SelectBankActivity's back button through its onBackPressed.
 */
final class SelectBankBackListener implements View.OnClickListener {
    final SelectBankActivity activity;

    SelectBankBackListener(SelectBankActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
