/*
 * Starts both services before anything else, then posts message 0 to WelcomeHandler with a 2000 ms
 * delay. goNext picks the next screen from the stored user id, and onDestroy drops the message if
 * it has not been delivered yet.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.LocationService;
import com.melvevia.carschool.service.UpgradeService;

/**
 * 启动页: starts the version check and the location log, shows the welcome screen for a moment,
 * then opens the main screen when a session is stored, else the login screen. While an update
 * dialog shows, it waits for the dialog to close (WelcomeHandler).
 */
public class WelcomeActivity extends BaseActivity {

	private WelcomeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		startService(new Intent(this, UpgradeService.class));
		startService(new Intent(this, LocationService.class));
		handler = new WelcomeHandler(this);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 进入下一个页面; none once finishing ("稍后再说" on a forced update closes the app)
	 */
	void goNext() {
		if (isFinishing()) {
			return;
		}
		// A user id of -1 means none is stored, so the login screen opens. finish keeps Back from
		// returning here.
		Class<?> next = prefs.getInt("user_id", -1) != -1 ? MainActivity.class : LoginActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}
}
