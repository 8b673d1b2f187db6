/*
 * Shows one toast at a time, using a custom layout of text and an optional icon. Each static show
 * method cancels the toast held in currentToast, builds a new one, fills its views and shows it.
 * The callback variant also posts a delayed message to the toast's ToastHandler, which calls the
 * timeout listener and then cancels the toast. Cancelling clears pending handler messages, so
 * replacing a toast drops its pending timeout.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevia.carschool.R;

public final class CustomToast extends Toast {

    /**
     * Created per toast and bound to it; only showTextWithCallback posts to it, and cancel clears
     * it.
     */
    private Handler handler = new ToastHandler(this);

	private Context context;
	
	private TextView textView;
	private ImageView iconView;

	private CustomToast(Context context) {
		super(context);

		this.context = context;
		// Inflated with a null parent and set as the toast's whole view; the text and icon are
		// looked up once here.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.custom_toast_layout, null);
		textView = (TextView) contentView.findViewById(R.id.text);
		iconView = (ImageView) contentView.findViewById(R.id.icon);
		setView(contentView);
	}
	
	/**
	 * Shared by all show methods; it keeps the last toast shown so the next call can cancel it
	 * before replacing it.
	 */
	private static CustomToast currentToast;

	public static CustomToast showNetworkError(Context context) {
		// Icon id 0 makes setIcon hide the icon, so this shows text only.
		return showTextResWithIcon(context, R.string.network_error, 0);
	}
	
	public static CustomToast showText(Context context, CharSequence content) {
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
		currentToast = new CustomToast(context);
		currentToast.setContent(content);
        // Hidden directly because this variant takes no icon id.
        currentToast.iconView.setVisibility(View.GONE);
                              
		currentToast.setDuration(Toast.LENGTH_SHORT);
		currentToast.show();
		
		return currentToast;
	}

	public static CustomToast showTextWithIcon(Context context, CharSequence content, int iconResId) {
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
		currentToast = new CustomToast(context);
		currentToast.setContent(content);
		currentToast.setIcon(iconResId);
		
		currentToast.setDuration(Toast.LENGTH_SHORT);
		currentToast.show();
		
		return currentToast;
	}
	
	public static CustomToast showTextWithCallback(Context context, CharSequence content, int iconResId, OnToastTimeoutListener callback) {
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
		currentToast = new CustomToast(context);
		currentToast.setContent(content);
		currentToast.setIcon(iconResId);
		
		currentToast.setDuration(Toast.LENGTH_LONG);
		// Centred vertically with zero offsets, unlike the other variants, which keep the default
		// toast position.
		currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		
		// Read by ToastHandler when the delayed message arrives, so it must be set before the
		// message is posted.
		currentToast.callback = callback;

        // After 1500 ms ToastHandler runs the callback and cancels the toast, which ends it well
        // before LENGTH_LONG runs out.
        currentToast.handler.sendEmptyMessageDelayed(0, 1500);
		
		currentToast.show();
		
		return currentToast;
	}
	
	public static CustomToast showTextResWithIcon(Context context, int contentResId, int iconResId) {
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
		currentToast = new CustomToast(context);
		// A content id of 0 leaves the text view as the layout defines it.
		if (contentResId != 0) {
			currentToast.textView.setText(currentToast.context.getString(contentResId));
		}
		currentToast.setIcon(iconResId);
		
		currentToast.setDuration(Toast.LENGTH_SHORT);
		currentToast.show();
		
		return currentToast;
	}

	private void setContent(CharSequence text) {
		this.textView.setText(text);
	}

	private void setIcon(int resId) {
		// 0 means no icon: the view is removed from the layout instead of showing an empty image.
		if (resId == 0) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageDrawable(context.getResources().getDrawable(resId));
			iconView.setVisibility(View.VISIBLE);
		}
	}

	public interface OnToastTimeoutListener {
		void onTimeout();
	}
	
	/**
	 * Package-private so ToastHandler can read it; null means the timeout only cancels the toast.
	 */
	OnToastTimeoutListener callback;

	@Override
	public void cancel() {
		// Removes the pending timeout first, so onTimeout is not called for a toast that was
		// cancelled earlier.
		handler.removeCallbacksAndMessages(null);
		super.cancel();
	}
	
}
