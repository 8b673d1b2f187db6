/*
 * Layout-change listener for LoginActivity that acts only when the observed view's bottom edge
 * moves up. It scrolls the login scroll view to 64 pixels above the new bottom, then repeats the
 * same scroll 300 ms later through the activity's handler.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class LoginLayoutChangeListener implements View.OnLayoutChangeListener {
    final LoginActivity loginActivity;

    LoginLayoutChangeListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int finalBottom = bottom;//use it later
        StringBuilder layoutLog = new StringBuilder();
        layoutLog.append("on laytou changed =>");
        layoutLog.append(bottom);
        layoutLog.append(",");
        layoutLog.append(oldBottom);
        new StringBuilder("begin mLoginScv =>").append(loginActivity.scrollView.getScrollY());
        // For example, a bottom of 1200 after 1800 gives scrollTo(0, 1136). A growing or unchanged
        // bottom does nothing.
        if (finalBottom < oldBottom) {
            new StringBuilder("DO MOVE =>").append(loginActivity.scrollView.getBottom());
            loginActivity.scrollView.scrollTo(0, bottom - 64);
            new StringBuilder("middle mLoginScv =>").append(loginActivity.scrollView.getScrollY());
            loginActivity.handler.postDelayed(new Runnable() {
                public final void run() {
                    new StringBuilder("200 later mLoginScv =>").append(loginActivity.scrollView.getScrollY());
                    loginActivity.scrollView.scrollTo(0, bottom - 64);
                }
            }
                    , 300L);
        }
    }
}
