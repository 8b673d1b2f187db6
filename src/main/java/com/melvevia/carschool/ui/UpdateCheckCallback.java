/*
 * Receives the update check for SettingActivity. It compares the server's versionCode with the
 * installed package's versionCode. When the server's is higher, it hands the VersionInfo to the
 * activity and broadcasts it under AppConfig.upgradeActionName; otherwise it reports that the app
 * is current. Every result first dismisses the loading dialog.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.VersionInfo;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class UpdateCheckCallback implements ServerService.Callback {
    final SettingActivity activity;

    UpdateCheckCallback(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.dismissLoadingDialog();
        VersionInfo update = (VersionInfo) data;
        new StringBuilder("get update info success:\nversionCode =>").append(update.versionCode).append("\nversionName =>").append(update.versionName).append("\nforceUpdate =>").append(update.forceUpdate).append("\ndownloadUrl =>").append(update.downloadUrl).append("\nupdateInfo =>").append(update.updateInfo);
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only a strictly higher server code counts as an upgrade. For example, installed 12 and
        // server 13 upgrades, while 13 against 13 shows the up-to-date toast.
        if (packageInfo.versionCode < update.versionCode) {
            activity.onUpgradeAvailable(update);
            Intent intent = new Intent();
            intent.setAction(AppConfig.upgradeActionName);
            // The VersionInfo travels as the "version_info" extra, so receivers of the broadcast
            // get the full update details.
            intent.putExtra("version_info", update);
            activity.sendBroadcast(intent);
            return;
        }
        CustomToast.showTextWithIcon(activity, "当前已是最新版本", R.mipmap.ic_alert);
    }

    @Override
    public final void onError(int code, String errorMessage) {
        activity.dismissLoadingDialog();
        // Code -54 shows the network error. Any other error code shows the same up-to-date text as
        // a successful check with no newer version, without the icon.
        if (code == -54) {
            CustomToast.showTextResWithIcon(activity, R.string.network_error, R.mipmap.ic_alert);
        } else {
            CustomToast.showText(activity, "当前已是最新版本");
        }
    }
}
