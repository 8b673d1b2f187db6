/*
 * Handles the package list reply for PackageManagerActivity. A success replaces packages and sets
 * a new PackageAdapter on the list view. Errors keep showing existing content when any packages
 * were loaded before.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

final class PackageListCallback implements ServerService.Callback {
    final PackageManagerActivity activity;

    PackageListCallback(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        activity.packages = (ArrayList)obj;
        // A new adapter is built on each success instead of notifying the old one. activity.new is
        // needed because PackageAdapter is an inner class.
        PackageManagerActivity.PackageAdapter adapter = activity.new PackageAdapter();
        activity.packageList.setAdapter(adapter);
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int i, String s) {
        Log.e("SelectBankActivity", (new StringBuilder("get banks failed =>")).append(i).append(",").append(s).toString());
        // Code -54 and unknown codes hide content only when nothing is loaded, then add a toast.
        // Code -55 with nothing loaded shows a fixed message and no toast.
        if (i == -54)
        {
            if (activity.packages == null || activity.packages.isEmpty())
                activity.setErrorVisible(false);
            else
                activity.setErrorVisible(true);
            CustomToast.showNetworkError(activity);
        } else
        if (i == -55)
        {
            if (activity.packages == null || activity.packages.isEmpty())
                activity.showErrorMessage("\u6682\u65E0\u5957\u9910\u4FE1\u606F");
            else
                activity.setErrorVisible(true);
        } else
        {
            if (activity.packages == null || activity.packages.isEmpty())
                activity.setErrorVisible(false);
            else
                activity.setErrorVisible(true);
            CustomToast.showTextWithIcon(activity, s, R.mipmap.ic_alert);
        }
    }
}
