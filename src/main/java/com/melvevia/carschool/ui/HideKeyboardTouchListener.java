/*
 * Touch listener for LoginActivity that hides the soft keyboard on any touch, using the scroll
 * view's window token. It returns false, so the touch still reaches the view's normal handling.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final LoginActivity loginActivity;

    HideKeyboardTouchListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        ((InputMethodManager) loginActivity.getSystemService("input_method")).hideSoftInputFromWindow(loginActivity.scrollView.getWindowToken(), 0);
        return false;
    }
}
