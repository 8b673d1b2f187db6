package com.melvevia.carschool.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.view.CustomToast;

/**
 * Watches the description field. It rejects inserted emoji by restoring the previous text, and
 * keeps the "n/512" counter current.
 */
final class PackageEditTextWatcher implements TextWatcher {
    final PackageEditActivity activity;

	PackageEditTextWatcher(PackageEditActivity packageeditactivity) {
        activity = packageeditactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// The text is saved before each user edit. This is skipped while loaded marks a
		// programmatic change.
		if (!activity.loaded) {
			activity.savedValue = charsequence.toString();
		}
	}

    @Override
    public final void onTextChanged(CharSequence charsequence, int i,
			int j, int k) {
		if (activity.loaded) {
			activity.loaded = false;
		} else {
			// Inserted emoji are rejected and the previous text is restored
			if (k >= 2) {
				// Only insertions of 2 or more chars are checked. The range starts where the text
				// went in, e.g. start 5 and k 2 check chars 5 to 7.
				int l = charsequence.length();
				if (l >= k + i
						&& FormatUtils.isValidXmlText(
								charsequence.subSequence(i, k + i).toString())) {
					// loaded is set before setText, so the watcher calls that setText triggers are
					// not treated as user edits.
					activity.loaded = true;
					CustomToast.showText(activity, "不支持输入表情符号").show();
					activity.descriptionEdit.setText(activity.savedValue);
					CharSequence charsequence1 = activity.descriptionEdit
							.getText();
					// Moves the caret to the end of the restored text.
					if (charsequence1 instanceof Spannable)
						Selection.setSelection((Spannable) charsequence1,
								charsequence1.length());
					// setText's own watcher call has already counted the restored text.
					return;
				}
			}
		}
		Log.e("PackageEditActivity", (new StringBuilder("RESET TEXT =>"))
				.append(activity.loaded).toString());
		String s;
		if (activity.loaded) {
			activity.loaded = false;
			s = activity.savedValue;
		} else {
			s = charsequence.toString();
		}
		Log.e("PackageEditActivity",
				(new StringBuilder("contentLength=>")).append(s.length())
						.toString());
		// The counter shows the length against 512, e.g. 37 chars show "37/512". Empty text shows
		// "0/512".
		if (!TextUtils.isEmpty(s))
			activity.countText.setText((new StringBuilder())
					.append(s.length()).append("/").append(512).toString());
		else
			activity.countText.setText((new StringBuilder()).append(0)
					.append("/").append(512).toString());
	}
}
