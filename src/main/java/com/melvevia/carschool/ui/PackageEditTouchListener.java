/*
 * Each touch on the watched view hides the soft keyboard for the window of nameEdit and moves
 * focus to focusEdit.
 */
package com.melvevia.carschool.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PackageEditTouchListener implements View.OnTouchListener {
    final PackageEditActivity activity;

    PackageEditTouchListener(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
        activity.focusEdit.requestFocus();
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
