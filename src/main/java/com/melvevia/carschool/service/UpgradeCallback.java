/*
 * Handles the server's version-check reply for UpgradeService. It reads the installed app's
 * versionCode from the package manager. When the reply's code is higher, it stores the reply
 * through UpgradeService.saveVersionInfo. It then broadcasts the reply as the "version_info" extra
 * of an intent whose action is AppConfig.upgradeActionName.
 */
package com.melvevia.carschool.service;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.VersionInfo;

final class UpgradeCallback implements ServerService.Callback {
	final UpgradeService service;
	
	UpgradeCallback(UpgradeService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(Object result) {
		// The result is expected to be a VersionInfo; any other type throws ClassCastException here.
		VersionInfo message = (VersionInfo) result;
		new StringBuilder("get update info success:\nversionCode =>").append(message.versionCode).append("\nversionName =>").append(message.versionName).append("\nforceUpdate =>").append(message.forceUpdate).append("\ndownloadUrl =>").append(message.downloadUrl).append("\nupdateInfo =>").append(message.updateInfo);
		int verCode = 0;
		PackageManager pm = this.service.getPackageManager();
		PackageInfo pi = null;
		
		try {
			pi = pm.getPackageInfo(this.service.getPackageName(), 0);
		} catch(NameNotFoundException e) {
			e.printStackTrace();
		}
		
		verCode = pi.versionCode;
		
		// Only a strictly greater code counts: installed 12 with server 13 triggers the broadcast,
		// while server 12 does nothing.
		if(verCode < message.versionCode) {//has new version
			// Storing comes first, so the info is kept even when no receiver is registered for the
			// broadcast.
			UpgradeService.saveVersionInfo(this.service, message);
			Intent intent = new Intent();
			intent.setAction(AppConfig.upgradeActionName);
			intent.putExtra("version_info", message);
			this.service.sendBroadcast(intent);
		}
	}

	/**
	 * Errors are ignored, so a failed check looks the same as an app that is already up to date.
	 */
	@Override
	public final void onError(int errCode, String errMsg) {
		
	}
}
