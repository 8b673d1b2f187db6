/*
 * When a LoginActivity field gains focus, the login scroll view scrolls to its bottom after 100
 * ms, and again 200 ms after that, through the activity's handler.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class LoginFocusChangeListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    LoginFocusChangeListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus schedules nothing, and each gain of focus queues its own pair of scrolls.
        if (hasFocus)
            loginActivity.handler.postDelayed(new Runnable() {
                public final void run() {

                    loginActivity.scrollView.scrollTo(0, loginActivity.scrollView.getBottom());
                    loginActivity.handler.postDelayed(new Runnable()
                    {
                        public final void run() {
                            loginActivity.scrollView.scrollTo(0, loginActivity.scrollView.getBottom());
                        }
                    }
                            , 200L);
                }
            }
                    , 100L);
    }
}
