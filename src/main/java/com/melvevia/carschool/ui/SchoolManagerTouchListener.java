/*
 * Touch handler for SchoolManagerActivity that hides the soft keyboard through nameEt's window
 * token and moves focus to focusEt.
 */
package com.melvevia.carschool.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SchoolManagerTouchListener implements View.OnTouchListener {
    final SchoolManagerActivity activity;

    SchoolManagerTouchListener(SchoolManagerActivity activityVal) { activity = activityVal; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(activity.nameEt.getWindowToken(), 0);
        activity.focusEt.requestFocus();
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
