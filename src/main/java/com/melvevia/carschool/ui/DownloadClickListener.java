/*
 * Handles a tap on a download action. The file name is the part of the version's download URL
 * after its last slash. If that file is already in the storage directory and the download_complete
 * preference is true, the APK is installed. Otherwise DownloadService is started with the version
 * info.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melvevia.carschool.model.VersionInfo;
import com.melvevia.carschool.service.DownloadService;
import com.melvevia.carschool.util.StorageUtils;

import java.io.File;

final class DownloadClickListener implements OnClickListener {

	final BaseActivity activity;
	final VersionInfo versionInfo;

	DownloadClickListener(BaseActivity activity, VersionInfo versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onClick(View v) {
		// For a URL ending in /files/app.apk this gives app.apk; a URL with no slash gives the
		// whole string, since lastIndexOf returns -1.
		String fileName = versionInfo.downloadUrl.substring(versionInfo.downloadUrl
				.lastIndexOf("/") + 1);

		File file = new File(StorageUtils.getStorageDirectory(), fileName);
		boolean downloadComplete = activity.prefs.getBoolean("download_complete", false);
		if(file.exists() && downloadComplete) {
			BaseActivity.installApk(activity, file);
		} else {
			Intent downloadIntent = new Intent(activity, DownloadService.class);
			downloadIntent.putExtra("version_info", versionInfo);
			activity.startService(downloadIntent);			
		}
		
	}

}
