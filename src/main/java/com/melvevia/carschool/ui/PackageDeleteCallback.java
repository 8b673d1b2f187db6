/*
 * Finishes the delete started by PackageDeleteConfirmListener and reaches the manager activity
 * through that listener's outer long-click listener. A success drops the row at the stored
 * position, refreshes the adapter, calls loadPackages and closes the loading dialog.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class PackageDeleteCallback implements ServerService.Callback {
    final PackageDeleteConfirmListener confirmListener;

    PackageDeleteCallback(PackageDeleteConfirmListener packagedeleteconfirmlistener) {
        confirmListener = packagedeleteconfirmlistener;
    }

    @Override
    public final void onSuccess(Object obj) {
        CustomToast.showTextWithIcon(confirmListener.outer.activity, "\u5220\u9664\u6210\u529F", R.drawable.ic_success);
        // Removing by the stored index assumes packages has not shifted since the dialog opened;
        // the row disappears before the reload returns.
        confirmListener.outer.activity.packages.remove(confirmListener.position);
        ((PackageManagerActivity.PackageAdapter)confirmListener.outer.activity.packageList.getAdapter()).notifyDataSetChanged();
        confirmListener.outer.activity.loadPackages();
        confirmListener.outer.activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(int i, String s) {
        // The loading dialog is closed first on every error code, before any toast.
        confirmListener.outer.activity.dismissLoadingDialog();
        Log.e("SelectBankActivity", (new StringBuilder("get banks failed =>")).append(i).append(",").append(s).toString());
        if (i == -54)
            CustomToast.showNetworkError(confirmListener.outer.activity);
        else
            CustomToast.showTextWithIcon(confirmListener.outer.activity, s, R.mipmap.ic_alert);
    }
}
