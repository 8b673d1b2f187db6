/*
 * Watches the search box and shows the clear icon only while the box has text; the before and
 * during callbacks are left empty.
 */
package com.melvevia.carschool.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after each edit, so deleting the last character hides the icon again.
        if (TextUtils.isEmpty(s.toString())) activity.searchClearIv.setVisibility(View.GONE);
        else activity.searchClearIv.setVisibility(View.VISIBLE);
    }
}
