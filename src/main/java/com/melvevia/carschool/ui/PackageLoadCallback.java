/*
 * Receives the result of the package list request for SelectPackageActivity. On success, it
 * installs the returned list behind a new PackageAdapter and pre-checks the rows whose id matches
 * an entry of selectedFields. On error, it shows a toast and sets the error view depending on
 * whether earlier items are still held.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;

final class PackageLoadCallback implements ServerService.Callback {
    final SelectPackageActivity activity;

    PackageLoadCallback(SelectPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // The result must be an ArrayList; any other type throws ClassCastException here.
        activity.packageItems = (ArrayList) data;
        SelectPackageActivity.PackageAdapter packageAdapter = activity.new PackageAdapter();
        activity.listView.setAdapter(packageAdapter);
        // Matching is by id only. Each row is checked at most once, on its first match, and
        // that list item is added to selectedItems.
        if (activity.selectedFields != null && !activity.selectedFields.isEmpty()) {
            // Each row is compared against every selected entry, so the work grows as rows ×
            // selections.
            int count = packageAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ServicePackage item = packageAdapter.getPackageItem(i);
                Iterator it = activity.selectedFields.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ServicePackage servicePackage = (ServicePackage) it.next();
                        new StringBuilder("info.id=>").append(servicePackage.id).append(";info.name=>").append(servicePackage.name);
                        new StringBuilder("item.id=>").append(item.id).append(";item.name=>").append(item.name);
                        if (servicePackage.id == item.id) {
                            activity.listView.setItemChecked(i, true);
                            // The row's own object is recorded, not the entry from selectedFields.
                            activity.selectedItems.add(item);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Called after a success whether or not any row matched.
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("SelectBankActivity", "get package failed =>" + code + "," + message);
        // Code -54 gets the standard network-error toast; any other code shows the server message
        // with the alert icon.
        if (code == -54) {
            CustomToast.showNetworkError(activity);
        } else {
            CustomToast.showTextWithIcon(activity, message, R.mipmap.ic_alert);
        }
        // The error state depends only on whether a package list from an earlier success is still
        // present.
        if (activity.packageItems == null || activity.packageItems.isEmpty()) {
            activity.setErrorVisible(false);
        } else {
            activity.setErrorVisible(true);
        }
    }
}
