/*
 * Saves the remember-password checkbox state in LoginActivity's preferences. Unchecking also
 * removes any stored user_password in the same edit.
 */
package com.melvevia.carschool.ui;

import android.widget.CompoundButton;

final class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity loginActivity;

    RememberPasswordListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            loginActivity.prefs.edit().putBoolean("remember_password", true).apply();
        } else {
            loginActivity.prefs.edit().putBoolean("remember_password", false).remove("user_password").apply();
        }
    }
}
