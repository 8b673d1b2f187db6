/*
 * Handles the debug taps counted by SettingActivity, and acts only on messages whose what is 1.
 * When exactly one click has been counted, it shows the installed version name. At five or more
 * clicks, it writes the next app mode into app_mode_school.properties in the storage directory,
 * shows a toast and schedules a DelayedRestartRunnable on the activity's handler. Every code-1
 * message ends by restarting the activity's countdown timer.
 */
package com.melvevia.carschool.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.util.StorageUtils;
import com.melvevia.carschool.view.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

final class DebugModeHandler extends Handler {
    /**
     * The activity whose clickCount, handler, timer and version display this handler reads and
     * drives.
     */
    final SettingActivity activity;

    DebugModeHandler(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        PackageInfo pInfo = null;
        new StringBuilder("count2=>").append(this.activity.clickCount);
        // Messages with any other code are ignored, and the timer is not restarted for them.
        if (message.what == 1) {
            if (this.activity.clickCount == 1) {
                try {
                    // Looks up the activity's own package with flags 0; only versionName is used.
                    pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                this.activity.showVersionName(pInfo.versionName);
            } else if (this.activity.clickCount >= 5) {
                // Cycles the app mode Release -> Beta -> Test -> Release in the properties file
                InputStream fis = null;
                OutputStream outputStream = null;
                try {
                    Properties p = new Properties();
                    File file = new File(StorageUtils.getStorageDirectory(), "app_mode_school.properties");
                    // A missing file is created empty along with its directories, so the load
                    // below reads no pairs on a first run.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    fis = new FileInputStream(file);
                    p.load(fis);
                    fis.close();
                    // The next mode is taken from AppConfig.appMode in memory, not from the
                    // APP_MODE value just loaded: Release goes to Beta, Beta to Test, Test to
                    // Release.
                    String curMode = AppConfig.appMode;
                    String temp = "";
                    if (curMode.contentEquals("Release")) {
                        temp = "已经转为Beta版本";
                        p.setProperty("APP_MODE", "Beta");
                    } else if (curMode.contentEquals("Beta")) {
                        temp = "已经转为Test版本";
                        p.setProperty("APP_MODE", "Test");
                    } else if (curMode.contentEquals("Test")) {
                        temp = "已经转为Release版本";
                        p.setProperty("APP_MODE", "Release");
                    }
                    CustomToast.showText(this.activity, temp);
                    // The restart is posted 2000 ms ahead. The store below happens in this call.
                    this.activity.handler.postDelayed(new DelayedRestartRunnable(this), 2000L);
                    outputStream = new FileOutputStream(file, true);
                    p.store(outputStream, "");
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        // closing failures are ignored
                    }
                }
            }
            // Click counts from 2 to 4 reach here with no other action.
            this.activity.startCountDownTimer();
        }
    }
}
