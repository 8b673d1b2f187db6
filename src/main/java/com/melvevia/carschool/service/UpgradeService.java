/*
 * Checks the server for a newer app version when started. It subtracts last_check_update_time
 * (default -1 when unset) from the current time and, when the result is positive, reads this app's
 * versionName and calls checkVersion with an UpgradeCallback bound to this service. The static
 * saveVersionInfo takes a service and writes a VersionInfo's fields to that service's preferences.
 */
package com.melvevia.carschool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.VersionInfo;

/**
 * APP升级后台服务
 */
public class UpgradeService extends Service
{

    /**
     * Package-private so the static saveVersionInfo can reach it through the service argument.
     */
    SharedPreferences preferences;

    /**
     * 升级系统的检查版本方法
     */
    private ServerService apiClient;

    /**
     * 保存版本信息
     */
    static void saveVersionInfo(UpgradeService service, VersionInfo versionInfo)
    {
        // All five fields go in one editor; apply writes them to disk asynchronously.
        service.preferences.edit().putInt("version_code", versionInfo.versionCode)
                .putString("version_name", versionInfo.versionName)
                .putBoolean("force_update", versionInfo.forceUpdate)
                .putString("download_url", versionInfo.downloadUrl)
                .putString("update_info", versionInfo.updateInfo).apply();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        preferences = this.getSharedPreferences(
                AppConfig.appPackage, Context.MODE_PRIVATE
        );

        apiClient = ServerService.createService(
                this, ServerService.TYPE_REMOTE
        );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        long lastCheckUpdateTime = preferences.getLong("last_check_update_time", -1);
        long millisLeft          = System.currentTimeMillis() - lastCheckUpdateTime;

        // For example, with no stored time, now minus -1 is positive; 0, which DownloadCallback
        // stores after a verified download, also gives a positive value; a stored time later than
        // now gives zero or less and skips the check.
        if (millisLeft > 0)
        {
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            String versionName = packageInfo.versionName;
            // The running version name is sent so the server can compare it; the reply goes to
            // UpgradeCallback.
            apiClient.checkVersion(versionName, new UpgradeCallback(this));
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated, and the check
        // waits for the next explicit start.
        return Service.START_NOT_STICKY;
    }
}
