/*
 * Rejects certain insertions into the coach introduction field and keeps its length counter
 * current. beforeTextChanged snapshots the text into extraText. On a rejection, onTextChanged
 * writes that snapshot back with setText. That call re-runs both callbacks synchronously, and
 * activity.modified marks the nested pass.
 */
package com.melvevia.carschool.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.view.CustomToast;

/**
 * Watches the self-introduction field: inserted emoji are refused by restoring the previous text,
 * and the "n/512" counter follows the text.
 */
final class EmojiInputWatcher implements TextWatcher {
	final CoachEditActivity activity;

	EmojiInputWatcher(CoachEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		// modified marks a change made here, which is not saved as the text to go back to.
		if (!activity.modified) {
			activity.extraText = text.toString();
		}
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// The nested pass from setText only clears the flag, then falls through so the counter
		// shows the restored length.
		if (activity.modified) {
			activity.modified = false;
		} else if (count >= 2 && text.length() >= count + start
				&& FormatUtils.isValidXmlText(text.subSequence(start, count + start).toString())) {
			// Only an insertion of 2 or more characters whose span lies inside the text, and for
			// which isValidXmlText returns true, reaches this point; single-character typing never
			// does.
			activity.modified = true;
			CustomToast.showText(activity, "不支持输入表情符号");
			activity.descEdit.setText(activity.extraText);
			CharSequence restored = activity.descEdit.getText();
			if (restored instanceof Spannable) {
				Selection.setSelection((Spannable) restored, restored.length());
			}
			// The nested pass has already refreshed the counter, so returning skips a second
			// update.
			return;
		}
		activity.descCount.setText(activity.descEdit.getText().length() + "/512");
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
