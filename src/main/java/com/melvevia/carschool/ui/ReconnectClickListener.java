/*
 * Sends the user from any BaseActivity to the system wireless settings; nothing here rechecks the
 * connection on return.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Taps on the "network unavailable" banner open the system's network settings.
 */
final class ReconnectClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ReconnectClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
