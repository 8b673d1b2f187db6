/*
 * Runs the update download in the background. onCreate sets up preferences and a remote
 * ServerService client. Each start command either cancels the running task (action 1 or a null
 * intent) or downloads the VersionInfo from the intent, starting at the byte offset stored under
 * last_dwon_size. The package-private fields are the state that DownloadCallback reads and
 * replaces while the task runs.
 */
package com.melvevia.carschool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.app.Service;
import android.widget.RemoteViews;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.VersionInfo;
import com.melvevia.carschool.view.ProgressBarDialog;

/**
 * 后台下载服务
 */
public class DownloadService extends Service
{

    /**
     * 控制动作
     */
    public static final String EXTRA_ACTION = "control_action";

    NotificationManager      notificationManager;
    Notification             notification;
    ProgressBarDialog        progressDialog;
    /**
     * Holds only the latest download, so a pause cancels that one; starting another download
     * replaces the reference.
     */
    private AsyncTask        downloadTask;
    private ServerService    apiClient;
    SharedPreferences        preferences;
    RemoteViews              remoteViews;
    /**
     * Kept so DownloadCallback can put it back into version_info on its play button's restart
     * intent.
     */
    VersionInfo                 versionInfo;

    @Override
    public void onCreate()
    {
        super.onCreate();
        preferences = this.getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE);
        apiClient   = ServerService.createService (this, ServerService.TYPE_REMOTE);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int action = intent != null ? intent.getIntExtra(EXTRA_ACTION, -1) : -1;
        // Action 1 comes from the notification's pause button. It cancels the running task, and
        // START_NOT_STICKY keeps the pause request from being redelivered. A null intent, from a
        // restart after the process died, carries no version to download.
        if (action == 1 || intent == null)
        {
            if (downloadTask != null) { downloadTask.cancel(true); }
            return START_NOT_STICKY;
        }
        // Callers must put a VersionInfo under version_info; the next line dereferences it.
        versionInfo       = (VersionInfo) intent.getSerializableExtra("version_info");
        // forceUpdate picks the UI: true reaches DownloadCallback as useNotification true, which
        // means the progress dialog, and false means the notification.
        boolean asyncMode = versionInfo.forceUpdate;
        long startPoint   = preferences.getLong("last_dwon_size", 0);
        downloadTask      = apiClient.download(versionInfo.downloadUrl, asyncMode, startPoint, new DownloadCallback(this, asyncMode));
        // START_STICKY asks the system to recreate the service if its process is killed during the
        // download.
        return START_STICKY;
    }
}
