/*
 * Callback for the login request made through ServerService. Both outcomes first dismiss the
 * activity's loading dialog. On success, the returned AdminInfo is written into the activity's
 * preferences. The password is then kept or removed according to the remember checkbox, and
 * MainActivity replaces the login screen. On failure, a toast reports the error.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class LoginCallback implements ServerService.Callback {
    final LoginActivity loginActivity;

    LoginCallback(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onError(int errorCode, String message) {
        Log.e("LoginActivity", "onFailure:" + errorCode + ", " + message);
        loginActivity.dismissLoadingDialog();
        // Error code -54 gets the generic network-error toast; any other code shows the server's
        // own message with the alert icon.
        if (errorCode == -54) {
            CustomToast.showNetworkError(loginActivity);
        } else {
            CustomToast.showTextWithIcon(loginActivity, message, R.mipmap.ic_alert);
        }
    }

    public final void onSuccess(Object result) {
        loginActivity.dismissLoadingDialog();
        AdminInfo loginInfo = (AdminInfo) result;
        loginActivity.prefs.edit().putInt("user_id", loginInfo.adminId).putString("user_name", loginInfo.schoolName).putString("user_type_name", loginInfo.adminTypeName).putInt("user_school_id", loginInfo.schoolId).putString("user_avatar", loginInfo.schoolLogo).putString("user_phone", loginInfo.mobile).putString("server_phone", loginInfo.customerServiceMobile).putString("session_id", loginInfo.customSessionId).apply();
        // The saved password comes from the activity's password field, not from AdminInfo.
        // Unchecking the box removes any value stored by an earlier login.
        if (loginActivity.rememberCheck.isChecked()) {
            loginActivity.prefs.edit().putString("user_password", loginActivity.password).apply();
        } else {
            loginActivity.prefs.edit().remove("user_password").apply();
        }
        Intent intent = new Intent(loginActivity, MainActivity.class);
        loginActivity.startActivity(intent);
        loginActivity.finish();
    }
}
