/*
 * Applies the bank-list reply to SelectBankActivity: on success the reply replaces banks and a
 * fresh BankAdapter is installed.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SelectBankLoadCallback implements ServerService.Callback {
    final SelectBankActivity activity;

    SelectBankLoadCallback(SelectBankActivity activityVal) { activity = activityVal; }

    @Override
    public final void onSuccess(Object result) {
        activity.banks = (ArrayList) result;
        activity.bankList.setAdapter(activity.new BankAdapter());
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e("SelectBankActivity", "get banks failed =>" + code + "," + msg);
        if (code == -54) CustomToast.showNetworkError(activity);
        // After a failure, where code -54 also shows a toast, setErrorVisible gets false only when
        // no banks are held yet, and true, as on success, when an earlier list exists.
        if (activity.banks == null || activity.banks.isEmpty()) activity.setErrorVisible(false);
        else activity.setErrorVisible(true);
    }
}
