/*
 * Handles the coach save reply for CoachEditActivity; both outcomes first dismiss the loading
 * dialog.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

/**
 * The result of saving a coach. Success marks the form saved, returns RESULT_OK and leaves.
 */
final class SaveResultCallback implements ServerService.Callback {
	final CoachEditActivity activity;

	SaveResultCallback(CoachEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		activity.dismissLoadingDialog();
		CustomToast.showTextWithIcon(activity, "保存成功", R.drawable.ic_success);
		// changeState is set before onBackPressed, so the back handling that follows sees the form
		// as saved.
		activity.changeState = 2;
		// -1 is Activity.RESULT_OK.
		activity.setResult(-1);
		activity.onBackPressed();
	}

	@Override
	public final void onError(int code, String message) {
		activity.dismissLoadingDialog();
		// -54 gets the generic network toast; any other code shows the server's message.
		if (code == -54) {
			CustomToast.showNetworkError(activity);
		} else {
			CustomToast.showTextWithIcon(activity, message, R.mipmap.ic_alert);
		}
	}
}
