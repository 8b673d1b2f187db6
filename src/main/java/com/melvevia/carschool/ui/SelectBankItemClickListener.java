/*
 * Records the tapped bank in SelectBankActivity, keeps its name in selectedBankName, and marks
 * that row checked in the bank list.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvevia.carschool.model.Bank;

final class SelectBankItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBankActivity activity;

    SelectBankItemClickListener(SelectBankActivity activityVal) { activity = activityVal; }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes both banks and bankList, so the two must share the same order.
        activity.selectedBank = (Bank) activity.banks.get(position);
        activity.selectedBankName = activity.selectedBank.name;
        activity.bankList.setItemChecked(position, true);
    }
}
