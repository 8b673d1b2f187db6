/*
 * Input filter for the search field that accepts only letters, digits, underscores and hyphens.
 */
package com.melvevia.carschool.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class PlaceSearchInputFilter implements InputFilter {
    final SelectPlaceActivity activity;

    PlaceSearchInputFilter(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            // Returning "" rejects the whole inserted chunk. For example, pasting "ab c" inserts
            // nothing because of the space. Returning null keeps the input as typed.
            // Character.isLetterOrDigit also accepts non-Latin letters.
            if (!Character.isLetterOrDigit(source.charAt(index)) && !Character.toString(source.charAt(index)).equals("_") && !Character.toString(source.charAt(index)).equals("-")) {
                return "";
            }
        }
        return null;
    }
}
