/*
 * A non-cancelable dialog with a title and a NumberProgressBar, narrower than the screen by four
 * large margins. Its content view and view fields are created in onCreate, which Dialog runs on
 * the first show. So setTitle and the public progressBar may be used only after show has been
 * called. Callers update progress through the progressBar field.
 */
package com.melvevia.carschool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melvevia.carschool.R;
import com.melvevia.carschool.util.DensityUtil;

/**
 * 带进度条的dialog
 */
public final class ProgressBarDialog extends Dialog {

	private Context context;

	private TextView titleText;

	/**
	 * Public so callers can set progress directly; it stays null until onCreate has run.
	 */
	public NumberProgressBar progressBar;

	private String title;

	private boolean cancelable = true;

	public ProgressBarDialog(Context context) {
		super(context, R.style.CustomProgressDialogStyle);

		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = DensityUtil.getScreenWidth(context);

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.custom_progress_dialog, null);
		// For example, a 1080 px screen with margin_large at 16 px gives 1080 - 64 = 1016 px.
		int width = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.margin_large) * 4;
		setContentView(contentView, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		titleText = (TextView) findViewById(R.id.tv_title);
		progressBar = (NumberProgressBar) findViewById(R.id.prb_progress);
		// Set after the content, so the back key does not close the dialog; the caller must
		// dismiss it.
		setCancelable(false);
	}

	@Override
	public final void setTitle(int titleId) {
		// An id of 0 hides the title row instead of looking up a string.
		if (titleId == 0) {
			titleText.setVisibility(View.GONE);
		} else {
			// The resolved string is kept in the title field; the view itself is set from the
			// resource id.
			title = context.getString(titleId);
			titleText.setText(titleId);
			titleText.setVisibility(View.VISIBLE);
		}
	}

}
