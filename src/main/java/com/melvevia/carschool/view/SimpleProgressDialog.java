/*
 * A non-cancelable dialog with a rotating spinner image and an optional message, created only
 * through the static show method. show calls dialog.show() first, because onCreate sets the
 * content view and finds the views on the first show. Only after that can setMessage and the
 * animation use messageText and spinner. The caller keeps the returned dialog and must dismiss it.
 */
package com.melvevia.carschool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

public final class SimpleProgressDialog extends Dialog {

	private String message;

	private Context context;

	private ImageView spinner;
	private TextView messageText;

	/**
	 * Nothing here changes it, so show always starts the animation.
	 */
	private boolean rotating = true;

	private SimpleProgressDialog(Context context) {
		super(context, R.style.CustomSimpleProgressDialogStyle);

		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_simple_progress_dialog);
		spinner = (ImageView) findViewById(R.id.image);
		messageText = (TextView) findViewById(R.id.text);
		// With cancelable false the back key does not close the dialog.
		setCancelable(false);
	}

	public final static SimpleProgressDialog show(Context context, String message) {
		SimpleProgressDialog dialog = new SimpleProgressDialog(context);
		// Must come before setMessage, which would otherwise hit views not yet created.
		dialog.show();
		dialog.setMessage(message);

		if (dialog.rotating) {
			// The animation starts after the dialog is shown, so the spinner is already attached.
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate360);
			dialog.spinner.startAnimation(anim);
		}

		return dialog;
	}

	public final void setMessage(String message) {
		this.message = message;

		messageText.setText(this.message);

		// A null or empty message hides the text view, leaving only the spinner.
		if (TextUtils.isEmpty(this.message)) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setVisibility(View.VISIBLE);
		}
	}

}
