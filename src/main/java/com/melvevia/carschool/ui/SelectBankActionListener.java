package com.melvevia.carschool.ui;

import android.view.View;

/**
 * Click handler that has SelectBankActivity fetch its bank list again through loadBanks.
 */
final class SelectBankActionListener implements View.OnClickListener {
    final SelectBankActivity activity;

    SelectBankActionListener(SelectBankActivity activityVal) { activity = activityVal; }

    @Override
    public final void onClick(View v) { activity.loadBanks(); }
}
