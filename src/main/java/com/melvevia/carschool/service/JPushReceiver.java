/*
 * Handles JPush SDK broadcasts, choosing the branch by intent action, and treats a stored user_id
 * of -1 as no signed-in user. Registration ids are saved, and sent to the server when a user is
 * signed in. For a signed-in user, a received notification with Type 1 either cancels itself and
 * broadcasts the offline action when the app's task is in front, or clears the stored user fields.
 * Opening a notification starts MainActivity for NotifyType NewPreOrder, or LoginActivity with
 * force_logout for Type 1.
 */
package com.melvevia.carschool.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.ui.LoginActivity;
import com.melvevia.carschool.ui.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver
{
    /**
     * Starts at -1 and is set to 1 just before MainActivity is launched for a NewPreOrder
     * notification; nothing in this class sets it back.
     */
    public static int newOrderOpened = -1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        new StringBuilder("onReceive - ")
                .append(intent.getAction()).append(", extras: ")
                .append(bundleToString(bundle));

        SharedPreferences preferences = context.getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE);
        int currentUserId = preferences.getInt("user_id", -1);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            // Saved whatever the login state; the server is told only when a user id is stored.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            preferences.edit().putString("regist_id", regId).apply();

            if (currentUserId != -1)
            {
                ServerService apiClient = ServerService.createService(context, ServerService.TYPE_REMOTE);
                // "invalid" is sent when no session id is stored.
                String sessionId = preferences.getString("session_id", "invalid");
                apiClient.updatePushToken(sessionId, regId);
            }
        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            new StringBuilder("接收到推送下来的自定义消息: ").append(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // With no signed-in user, the notification the SDK just posted is removed.
            if (currentUserId == -1)
            {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(notifactionId);
            }
            else
            {
                // EXTRA_EXTRA carries a JSON string; malformed JSON ends in the catch below, and
                // nothing else happens.
                String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
                try
                {
                    JSONObject extraJson = new JSONObject(extra);
                    // A missing Type gives -1, which is ignored like any value other than 1.
                    int payload = extraJson.optInt("Type", -1);
                    if (payload == 1)
                    {
                        String packageToCheck = AppConfig.appPackage;
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        boolean b = false;
                        // getRunningTasks(1) returns at most the top task; comparing its top
                        // activity's package with AppConfig.appPackage tells whether the app is in
                        // front.
                        List<ActivityManager.RunningTaskInfo> appProcess = am.getRunningTasks(1);
                        if (appProcess.size() > 0)
                        {
                            System.out.println("*********************curr packageName:"  + appProcess.get(0).topActivity.getPackageName());
                            b = packageToCheck.equals(appProcess.get(0).topActivity.getPackageName());
                            Log.e("JPushReceiver" , "b = "+b);
                        }
                        if (b)
                        {
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(notifactionId);

                            Intent iBackGround = new Intent(AppConfig.offlineActionName);
                            iBackGround.putExtra("offline_type", 0);
                            context.sendBroadcast(iBackGround);
                        }
                        else
                        {
                            // In the background only local user data is removed, so a later
                            // getInt("user_id", -1) sees no user.
                            preferences.edit().remove("user_id").remove("user_name").remove("user_avatar").apply();
                        }
                    }
                }
                catch (JSONException e) { e.printStackTrace(); }
            }
        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
            try
            {
                JSONObject extraJson = new JSONObject(extra);

                // NotifyType is checked first, so a NewPreOrder message never reaches the Type
                // test.
                String payload = extraJson.optString("NotifyType", "");
                if (payload.equals("NewPreOrder"))
                {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK is required when starting from a receiver's context;
                    // RESET_TASK_IF_NEEDED brings an existing app task to the front in a reset
                    // state.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    newOrderOpened = 1;
                    context.startActivity(mIntent);
                }
                else
                {
                    int payload1 = extraJson.optInt("Type", -1);
                    if (payload1 == 1)
                    {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the app's task, so LoginActivity
                        // becomes its only activity and Back cannot return to signed-in screens.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mIntent.putExtra("force_logout", true);
                        context.startActivity(mIntent);
                    }
                }
            }
            catch (JSONException e) { e.printStackTrace(); }

        }
        else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction()))
        {

        }
        else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
        {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPushReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
        else
        {
            new StringBuilder("Unhandled intent - ").append(intent.getAction());
        }
    }

    /**
     * Notification id and connection state are read with their own typed getters; any other
     * non-string value comes out as null.
     */
    private static String bundleToString(Bundle bundle)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet())
        {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }
            else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
