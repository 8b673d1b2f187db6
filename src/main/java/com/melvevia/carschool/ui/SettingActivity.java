/*
 * Handles all its taps in one onClick and routes them by view id. The version row counts taps, the
 * update row calls dataService.checkVersion, the logout button clears the stored session, and any
 * other view, such as the toolbar's back icon, goes back. Version taps are paced through the
 * Handler with message 1, and restartApp brings the app back up in a new process.
 */
package com.melvevia.carschool.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.melvevia.carschool.R;

/**
 * 设置: shows the version, checks for an update, logs out. Five quick taps on the version row
 * switch the app mode (DebugModeHandler) and restart the app.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/** Taps on the version row in the current burst. */
	int clickCount = 0;

	Handler handler;

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setToolbar(R.mipmap.ic_arrow_left, this, 0, null, R.string.title_setting);
		handler = new DebugModeHandler(this);
		versionText = (TextView) findViewById(R.id.tv_version_name);
		findViewById(R.id.lyt_version).setOnClickListener(this);
		findViewById(R.id.lyt_check_update).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		showVersionName(getVersionName());
	}

	/**
	 * Returns "" when the package can't be found, so the version row then reads just "V".
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.lyt_version == id) {
			// Each tap drops the pending message 1 and posts a new one, so it arrives only 500 ms
			// after the last tap. Taps at 0, 200 and 400 ms leave clickCount at 3 and one message
			// at 900 ms.
			clickCount++;
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 500);
		} else if (R.id.lyt_check_update == id) {
			showLoadingDialog("正在检查更新");
			dataService.checkVersion(getVersionName(), new UpdateCheckCallback(this));
		} else if (R.id.btn_logout == id) {
			// The server is told first, with -1 when no user id is stored. The three keys are
			// removed with apply, which writes to disk in the background.
			dataService.logout(prefs.getInt("user_id", -1));
			prefs.edit().remove("user_id").remove("user_name").remove("user_avatar").apply();
			Intent intent = new Intent(this, LoginActivity.class);
			// Clearing the task removes this screen and every screen under it, so Back from the
			// login screen leaves the app.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	void showVersionName(String versionName) {
		versionText.setText("V" + versionName);
	}

	/**
	 * Ends a tap burst: only taps within 500 ms of each other add up.
	 */
	void startCountDownTimer() {
		clickCount = 0;
	}

	/**
	 * Starts the app anew in a fresh process, so that the mode just written is read again.
	 */
	void restartApp() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent that matches this one before the
		// new one is made.
		PendingIntent restart = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The alarm must be set before the kill, because killProcess on its own pid does not
		// return. RTC fires by wall clock and does not wake a sleeping device.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restart);
		Process.killProcess(Process.myPid());
	}
}
