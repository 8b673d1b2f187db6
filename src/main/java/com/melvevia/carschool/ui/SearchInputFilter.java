/*
 * Input filter for the search box that lets typed or pasted text through only if every character
 * is a letter, digit, underscore or hyphen.
 */
package com.melvevia.carschool.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class SearchInputFilter implements InputFilter {
    final SearchActivity activity;

    SearchInputFilter(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // One bad character rejects the whole insertion by returning an empty string, so pasting
        // ab#c inserts nothing; returning null keeps the input as typed.
        for (int i = start; i < end; i++) {
            // only letters, digits, '_' and '-' are accepted
            if (!Character.isLetterOrDigit(source.charAt(i)) &&
                    !Character.toString(source.charAt(i)).equals("_") &&
                    !Character.toString(source.charAt(i)).equals("-"))
                return "";
        }
        return null;
    }
}
