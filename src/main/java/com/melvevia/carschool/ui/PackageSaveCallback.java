/*
 * Finishes a package update. A success closes the loading dialog, shows a success toast, sets the
 * result and leaves through onBackPressed. A failure closes the dialog and shows an error toast.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class PackageSaveCallback implements ServerService.Callback {

	final PackageEditActivity activity;

	PackageSaveCallback(PackageEditActivity packageeditactivity) {
		activity = packageeditactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		activity.dismissLoadingDialog();
		CustomToast.showTextWithIcon(activity, "保存成功",
				R.drawable.ic_success);
		// The result is set before leaving the screen, so the caller receives RESULT_OK (-1).
		activity.setResult(-1);
		activity.onBackPressed();
	}

	@Override
	public final void onError(int i, String s) {
		Log.e("PackageEditActivity", (new StringBuilder("get banks failed =>"))
				.append(i).append(",").append(s).toString());
		activity.dismissLoadingDialog();
		if (i == -54) {
			CustomToast.showNetworkError(activity);
		} else {
			CustomToast.showTextWithIcon(activity, s, R.mipmap.ic_alert);
		}
	}
}
