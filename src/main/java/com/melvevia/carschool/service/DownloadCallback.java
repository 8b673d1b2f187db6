/*
 * Drives the update download's UI and saved state from the callbacks a ServerService download task
 * fires, working directly on the fields of one DownloadService. When useNotification is false,
 * progress shows in a custom RemoteViews notification whose pause and play buttons send start
 * commands back to DownloadService; when true, a ProgressBarDialog is shown over other windows. In
 * notification mode onData, onError and onFileReady use the notification, RemoteViews and
 * NotificationManager that onStart creates, so onStart has to run first. onFileReady saves the
 * byte position reached, which DownloadService reads as the start point of its next download. On
 * success the APK goes to the package installer only if its signatures match the installed app.
 */
package com.melvevia.carschool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.DownloadProgress;
import com.melvevia.carschool.view.ProgressBarDialog;

import java.io.File;
import java.util.Arrays;

final class DownloadCallback implements ServerService.TaskCallback
{
    final DownloadService service;
    /**
     * True selects the floating progress dialog and false the RemoteViews notification;
     * DownloadService passes the version's forceUpdate flag here.
     */
    final boolean useNotification;

    DownloadCallback(DownloadService service, boolean useNotification)
    {
        this.service = service;
        this.useNotification = useNotification;
    }

    /**
     * Reads the archive's package name and signatures without installing it. Returns true only
     * when the package name equals this app's and the archive's signature array equals the
     * installed app's, element by element and in order. An unparsable archive, a missing or empty
     * signature list, or a failed lookup of the installed package all give false.
     */
    private boolean isSignedAsInstalledApp(File apkFile)
    {
        PackageManager pm = service.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !service.getPackageName().equals(archive.packageName))
        {
            return false;
        }
        try
        {
            PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public final void onSuccess(Object data)
    {
        new StringBuilder("complete data =>").append(data);
        // Resets the resume offset to 0 so the next download starts at the beginning rather than
        // continuing after this finished file.
        service.preferences.edit().putLong("last_dwon_size", 0).apply();
        service.preferences.edit().putBoolean("download_complete", true).apply();
        // Clearing the notification makes a later onStart in notification mode build a fresh one
        // instead of reusing the old RemoteViews.
        service.notification = null;
        // Dialog mode closes its progress dialog once the file is complete.
        if (useNotification && service.progressDialog != null)
        {
            service.progressDialog.dismiss();
        }
        // data has to be the downloaded file's path as a String for this cast to succeed.
        File apkFile = new File((String) data);
        // A file that exists but fails the signature check is only logged; it is not opened, and
        // the progress notification stays.
        if (apkFile.exists() && !isSignedAsInstalledApp(apkFile))
        {
            Log.e("DownloadService", "APK signature does not match installed app");
        }
        else if (apkFile.exists())
        {
            // Zeroing this makes UpgradeService's elapsed time (now minus this value) positive on
            // its next start, so the version is checked again; commit writes it synchronously
            // before the installer starts.
            service.preferences.edit().putLong("last_check_update_time", 0).commit();
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
            // context, which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            service.startActivity(intent);

            if (!useNotification)
            {
                // Every callback uses the layout resource id as the notification id, so this
                // removes the progress notification.
                service.notificationManager.cancel(R.layout.notification_download_layout);
            }
        }
        else
        {
            Log.e("DownloadService", "File not exits");
        }
    }

    /**
     * Marks the download incomplete. In notification mode the buttons switch to play, wired to
     * restart the download; in dialog mode only the dialog is dismissed.
     */
    @Override
    public final void onError(int errorCode, String description)
    {
        Log.e("DownloadService", "onFailure =>" + errorCode + "," + description);
        service.preferences.edit().putBoolean("download_complete", false).apply();

        if (!useNotification)
        {
            service.remoteViews.setTextViewText(R.id.tv_speed,      "下载失败");
            service.remoteViews.setViewVisibility(R.id.iv_pause, View.GONE);
            service.remoteViews.setViewVisibility(R.id.iv_play,  View.VISIBLE);
            service.remoteViews.setViewVisibility(R.id.iv_done,  View.GONE);

            Intent _intent = new Intent(service, DownloadService.class);
            // DownloadService treats any action other than 1 as a download request, and that path
            // reads the version from version_info, so both extras are needed for the play button
            // to restart.
            _intent.putExtra(DownloadService.EXTRA_ACTION, 2);
            _intent.putExtra("version_info", service.versionInfo);
            // FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent with request code 0,
            // so the button carries these extras.
            PendingIntent _pendingIntent = PendingIntent.getService(
                    service, 0, _intent, PendingIntent.FLAG_CANCEL_CURRENT
            );
            service.remoteViews.setOnClickPendingIntent(R.id.iv_play, _pendingIntent);

            // Reassigning contentView and notifying with the same id makes the system redraw the
            // existing notification with the changed views.
            service.notification.contentView = service.remoteViews;
            service.notificationManager.notify(R.layout.notification_download_layout, service.notification);
        }
        else
        {
            if (service.progressDialog != null)
            {
                service.progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onStart()
    {
        service.preferences.edit().putBoolean("download_complete", false).apply();

        if (!useNotification)
        {
            // A notification kept from an earlier paused or failed run is reused: only the buttons
            // go back to pause, and the last title, percent and bar stay until onData updates
            // them.
            if (service.notification != null)
            {
                service.remoteViews.setViewVisibility(R.id.iv_pause, View.VISIBLE);
                service.remoteViews.setViewVisibility(R.id.iv_play,  View.GONE);
                service.remoteViews.setViewVisibility(R.id.iv_done,  View.GONE);

                Intent _intent1 = new Intent(service, DownloadService.class);
                _intent1.putExtra(DownloadService.EXTRA_ACTION, 1);
                PendingIntent _pendingIntent1 = PendingIntent.getService(
                        service, 0, _intent1, PendingIntent.FLAG_CANCEL_CURRENT
                );
                service.remoteViews.setOnClickPendingIntent(R.id.iv_pause, _pendingIntent1);
            }
            else
            {
                // First run in this service: builds the notification and its RemoteViews at 0%,
                // then fetches the NotificationManager that the other callbacks use.
                service.notification = new Notification(
                        R.mipmap.ic_launcher,
                        "APK " + service.getString(R.string.downloading),
                        System.currentTimeMillis()
                );
                // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_download_layout);

                service.remoteViews.setTextViewText(R.id.tv_title,   service.getResources().getString(R.string.downloading));
                service.remoteViews.setTextViewText(R.id.tv_percent, "0%");
                service.remoteViews.setTextViewText(R.id.tv_speed,   "0B/s");
                // A maximum of 100 matches the 0 to 100 percent scale onData writes into the same
                // bar.
                service.remoteViews.setProgressBar (R.id.prg_download, 100, 0, false);

                Intent _intent1 = new Intent(service, DownloadService.class);
                _intent1.putExtra(DownloadService.EXTRA_ACTION, 1);
                PendingIntent _pendingIntent1 = PendingIntent.getService(
                        service, 0, _intent1, PendingIntent.FLAG_CANCEL_CURRENT
                );
                service.remoteViews.setOnClickPendingIntent(R.id.iv_pause, _pendingIntent1);

                service.notification.contentView = service.remoteViews;
                // notificationManager is assigned only here, so notification-mode callbacks depend
                // on this branch having run at least once.
                service.notificationManager = (NotificationManager) service.getSystemService(
                        Context.NOTIFICATION_SERVICE
                );
                service.notificationManager.notify(R.layout.notification_download_layout, service.notification);
            }
        }
        else
        {
            service.progressDialog = new ProgressBarDialog(service);
            // A dialog built on a Service context has no activity window token; setting a system
            // alert window type before show() lets it be displayed at all.
            service.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            service.progressDialog.show();
            service.progressDialog.setTitle(R.string.downloading);
            service.progressDialog.progressBar.setProgress(0);
        }
    }

    @Override
    public final void onData(Object extra)
    {
        // The file name is the title, and percent runs from 0 to 100. For example, percent 42
        // shows "42%" with the bar at 42 of 100.
        DownloadProgress progressInfo = (DownloadProgress) extra;
        if (progressInfo != null)
        {
            if (!useNotification)
            {
                service.remoteViews.setTextViewText(R.id.tv_title,   progressInfo.fileName);
                service.remoteViews.setTextViewText(R.id.tv_percent, progressInfo.percent + "%");
                service.remoteViews.setTextViewText(R.id.tv_speed,   progressInfo.speed);
                service.remoteViews.setProgressBar(R.id.prg_download, 100, progressInfo.percent, false);

                // At 100 the speed text becomes the completion label and only the done icon
                // remains visible.
                if (progressInfo.percent == 100)
                {
                    service.remoteViews.setTextViewText(R.id.tv_speed,     "下载完成");
                    service.remoteViews.setViewVisibility(R.id.iv_pause, View.GONE);
                    service.remoteViews.setViewVisibility(R.id.iv_play,  View.GONE);
                    service.remoteViews.setViewVisibility(R.id.iv_done,  View.VISIBLE);
                }
                service.notification.contentView = service.remoteViews;
                service.notificationManager.notify(R.layout.notification_download_layout, service.notification);
            }
            else
            {
                // Dialog mode updates only the bar; the null check covers a dialog that onStart
                // did not create.
                if (service.progressDialog != null)
                {
                    service.progressDialog.progressBar.setProgress(progressInfo.percent);
                    service.progressDialog.setTitle(R.string.downloading);
                }
            }
        }
    }

    /**
     * Stores currentPosition under last_dwon_size, which DownloadService reads as its next start
     * point, so a restart continues from there; this happens in both modes. canceled chooses the
     * label: the paused text when true, the failure text when false, with the play button shown in
     * both.
     */
    @Override
    public final void onFileReady(String path, long currentPosition, boolean canceled)
    {
        new StringBuilder("onCancel =>-10,").append(path).append(", ").append(currentPosition).append(",").append(canceled);
        service.preferences.edit().putLong("last_dwon_size", currentPosition).apply();

        if (!useNotification)
        {
            if (canceled)
            {
                service.remoteViews.setTextViewText(R.id.tv_speed, "暂停");
                service.remoteViews.setViewVisibility(R.id.iv_pause, View.GONE);
                service.remoteViews.setViewVisibility(R.id.iv_play,  View.VISIBLE);
                service.remoteViews.setViewVisibility(R.id.iv_done,  View.GONE);
            }
            else
            {
                service.remoteViews.setTextViewText(R.id.tv_speed, "下载失败");
                service.remoteViews.setViewVisibility(R.id.iv_pause, View.GONE);
                service.remoteViews.setViewVisibility(R.id.iv_play,  View.VISIBLE);
                service.remoteViews.setViewVisibility(R.id.iv_done,  View.GONE);
            }

            // Same restart wiring as in onError: action 2 with the saved versionInfo.
            Intent _intent = new Intent(service, DownloadService.class);
            _intent.putExtra(DownloadService.EXTRA_ACTION, 2);
            _intent.putExtra("version_info", service.versionInfo);
            PendingIntent _pendingIntent = PendingIntent.getService(
                    service, 0, _intent, PendingIntent.FLAG_CANCEL_CURRENT
            );
            service.remoteViews.setOnClickPendingIntent(R.id.iv_play, _pendingIntent);

            service.notification.contentView = service.remoteViews;
            service.notificationManager.notify(R.layout.notification_download_layout, service.notification);
        }
    }
}
