/*
 * The builder fills one AlertParams, and create hands that same object to the constructor. The
 * constructor sets the title, icon, message and both buttons from it once and keeps it as
 * alertBuilder. Clicks, cancel and dismiss go through small listener classes, each given the
 * dialog.
 */
package com.melvevia.carschool.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.carschool.R;

/**
 * 自定义提示框: a title, an optional icon, a message and up to two buttons. The positive button
 * runs its listener, then dismisses; the negative one runs its listener, then cancels. A button
 * given no text is hidden.
 */
public class CustomDialog extends Dialog {

	public TextView messageView;

	/**
	 * The same object the builder holds, not a copy, so later changes to the builder's params show
	 * here. The texts already set on the views stay as they were.
	 */
	final AlertParams alertBuilder;

	/**
	 * Package-private: outside this package, a dialog comes from AlertDialogBuilder.
	 */
	CustomDialog(Context context, AlertParams params) {
		super(context, R.style.CustomDialogStyle);
		alertBuilder = params;
		setContentView(R.layout.custom_dialog_layout);
		TextView titleView = (TextView) findViewById(R.id.tv_dialog_title);
		titleView.setText(params.title);
		// The title hides when it is null or empty. The builder has no title setter, so the title
		// is set through params.title.
		titleView.setVisibility(params.title == null || params.title.length() == 0 ? View.GONE : View.VISIBLE);
		ImageView iconView = (ImageView) findViewById(R.id.iv_dialog_icon);
		iconView.setImageDrawable(params.icon);
		iconView.setVisibility(params.icon == null ? View.GONE : View.VISIBLE);
		messageView = (TextView) findViewById(R.id.tv_dialog_message);
		messageView.setText(params.message);
		Button positiveButton = (Button) findViewById(R.id.btn_dialog_positive);
		positiveButton.setText(params.positiveButtonText);
		// Only null hides a button; an empty text still shows an empty button. Passing null text
		// to setPositiveButton drops the button.
		positiveButton.setVisibility(params.positiveButtonText == null ? View.GONE : View.VISIBLE);
		positiveButton.setOnClickListener(new DismissButtonListener(this));
		Button negativeButton = (Button) findViewById(R.id.btn_dialog_negative);
		negativeButton.setText(params.negativeButtonText);
		negativeButton.setVisibility(params.negativeButtonText == null ? View.GONE : View.VISIBLE);
		negativeButton.setOnClickListener(new CancelButtonListener(this));
		// cancelable is true by default in AlertParams.
		setCancelable(params.cancelable);
		setOnCancelListener(new CancelListenerProxy(this));
		setOnDismissListener(new DismissListenerProxy(this));
	}

	/**
	 * What a dialog is made of. onDismissClickListener belongs to the positive button and
	 * onCancelClickListener to the negative one.
	 */
	public static final class AlertParams {
		public String title;
		public CharSequence message;
		public Drawable icon;
		public boolean cancelable = true;
		public String positiveButtonText;
		public String negativeButtonText;
		public View.OnClickListener onDismissClickListener;
		public View.OnClickListener onCancelClickListener;
		public DialogInterface.OnCancelListener onCancelListener;
		public DialogInterface.OnDismissListener onDismissListener;
	}

	public static class AlertDialogBuilder {
		public final Context context;
		public final AlertParams params = new AlertParams();

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		public AlertDialogBuilder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public AlertDialogBuilder setMessage(int messageId) {
			// getText keeps any styling of the string resource, and message, as a CharSequence,
			// holds it.
			params.message = context.getText(messageId);
			return this;
		}

		public AlertDialogBuilder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		public AlertDialogBuilder setIcon(Drawable icon) {
			params.icon = icon;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			params.positiveButtonText = text == null ? null : text.toString();
			params.onDismissClickListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			params.negativeButtonText = text == null ? null : text.toString();
			params.onCancelClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog on the same params, so two dialogs made by one builder
		 * share them.
		 */
		public CustomDialog create() {
			return new CustomDialog(context, params);
		}

		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/** Same as show: the dialog is made and shown. */
		public CustomDialog build() {
			return show();
		}
	}
}
