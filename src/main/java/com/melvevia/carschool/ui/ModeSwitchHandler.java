/*
 * Handler for LoginActivity. A message with what 1 checks the activity's tap count; at five or
 * more taps it moves APP_MODE one step along Release, Beta, Test and back to Release. The setting
 * lives in app_mode_school.properties under the StorageUtils storage directory, which is created
 * if absent, loaded, changed and stored again. After a toast naming the new mode, the process
 * exits 2000 ms later via the activity's handler. Every what-1 message then calls prepareTestMode,
 * whether or not the switch happened.
 */
package com.melvevia.carschool.ui;

import android.os.Handler;
import android.os.Message;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.util.StorageUtils;
import com.melvevia.carschool.view.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 *  测试模式 handler
 */
final class ModeSwitchHandler extends Handler {
    final LoginActivity loginActivity;

    ModeSwitchHandler(LoginActivity activity)
    {
      loginActivity = activity;
    }

    public final void handleMessage(Message msg)
    {
      FileInputStream inputStream = null;
      FileOutputStream outputStream = null;
      int what = msg.what;
      new StringBuilder("count2=>").append(loginActivity.tapCount);
      if (what == 1) {
        if (loginActivity.tapCount >= 5) {
          try
          {
            Properties properties = new Properties();
            File file = new File(StorageUtils.getStorageDirectory(), "app_mode_school.properties");
            // mkdirs runs before createNewFile so the parent directory exists. An empty new file
            // loads as no properties.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
              file.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            inputStream = fileInputStream;
            properties.load(inputStream);
            inputStream.close();

            String app_mode=AppConfig.appMode;
            String message = "";
            // The next mode depends on the current AppConfig.appMode, not on the value in the
            // file. An unknown mode leaves the properties unchanged and the toast text empty, but
            // the file is still written and the exit still scheduled.
            if(app_mode.contentEquals("Release")){
            	properties.setProperty("APP_MODE", "Beta");
            	message ="已经转为Beta版本";

            }else if(app_mode.contentEquals("Beta")){
            	properties.setProperty("APP_MODE", "Test");
            	message ="已经转为Test版本";

            }else if(app_mode.contentEquals("Test")){
            	properties.setProperty("APP_MODE", "Release");
            	message ="已经转为Release版本";
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            outputStream = fileOutputStream;
            Properties storeProperties = properties;
            OutputStream storeStream = outputStream;
            String storeComment = "";
            storeProperties.store(storeStream, storeComment);
            outputStream.close();
            // Told and closed only once the new mode is stored.
            CustomToast.showText(loginActivity, message);
            loginActivity.handler.postDelayed(new Runnable()
            {
              public final void run()
              {
                System.exit(0);
              }
            }
            , 2000L);
          }
          catch (Exception e)
          {
            // Any I/O failure skips the toast and the exit, but prepareTestMode below still runs.
            e.printStackTrace();
          }
          finally
          {
            // On the success path both streams are already closed. These closes matter when an
            // exception left one open, and their own failures are ignored.
            try
            {
              if (inputStream != null)
                inputStream.close();
              if (outputStream != null)
                outputStream.close();
            }
            catch (Exception ignored)
            {
            }
          }
        }
        loginActivity.prepareTestMode();
      }
    }
  }
