/*
 * Applies a loaded package to PackageEditActivity. A success stores it as packageData, refills the
 * form and calls setErrorVisible(true). A failure logs, calls setErrorVisible(false) and shows a
 * toast.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

/**
 * Receives the package detail for the editor. obj must be a ServicePackage, or the cast throws.
 */
final class PackageDetailCallback implements ServerService.Callback {
    final PackageEditActivity activity;

    PackageDetailCallback(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The received object replaces the packageData reference as a whole rather than being
        // merged into it.
        activity.packageData = (ServicePackage)obj;
        activity.fillForm();
        activity.setErrorVisible(true);
    }

    @Override
    public final void onError(int i, String s) {
        Log.e("PackageEditActivity", (new StringBuilder("get package detail failed,")).append(i).append(",").append(s).toString());
        activity.setErrorVisible(false);
        // Code -54 shows the shared network-error toast. Any other code shows the server text s
        // with an alert icon.
        if (i == -54)
            CustomToast.showNetworkError(activity);
        else
            CustomToast.showTextWithIcon(activity, s, R.mipmap.ic_alert);
    }
}
