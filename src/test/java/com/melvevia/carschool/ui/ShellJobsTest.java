/*
 * Robolectric tests for app start, login, session handling, the main shell, settings and the
 * background services. Setup starts StandInServer and keeps three things: its handle, the
 * application context and the SharedPreferences file named by AppConfig.appPackage. Tests both
 * seed and inspect that file, where user_id marks a stored session and session_id, user_password
 * and the download keys hold the rest. Screens are driven through AppHost, while intents go
 * straight to JPushReceiver and services. Results are read from toasts, dialogs, started intents,
 * scheduled alarms, log lines and files in the storage directory. Tests that change
 * AppConfig.appMode restore it in a finally block.
 */
package com.melvevia.carschool.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.config.Constants;
import com.melvevia.carschool.service.JPushReceiver;
import com.melvevia.carschool.util.StorageUtils;
import com.melvevia.carschool.view.CustomDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1-S16: start, session, shell, settings and the background jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellJobsTest {
    /**
     * Kept for its port, which versionInfo uses to build the download URL, and for pushToken,
     * which shows what the app registered.
     */
    private ApiServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE. The app reads and writes this same file, so tests can seed a
        // session or check what login stored.
        prefs = context.getSharedPreferences(AppConfig.appPackage, 0);
    }

    private LoginActivity loginScreen() throws Exception {
        // After launch, 2100 ms of clock time lets the welcome screen move on. With no stored
        // session, follow then returns the LoginActivity it started.
        AppHost.launch();
        AppHost.pass(2100);
        return AppHost.follow();
    }

    private void typeAndLogin(LoginActivity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The 1000 ms pause gives the login check, or the server's reply, time to arrive.
        AppHost.pass(1000);
    }

    @Test
    public void s1StoredSessionStartsOnTheMainScreen() throws Exception {
        // A stored user_id alone is enough for the welcome screen to go straight to MainActivity.
        prefs.edit().putInt("user_id", 1).commit();
        AppHost.launch();
        AppHost.pass(2100);
        assertEquals(MainActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void s2LoginStoresTheSessionAndRefusesBadInput() throws Exception {
        LoginActivity login = loginScreen();
        // The first two refusals are checked at once, without waiting for a reply. The unknown
        // account and the wrong password are only waited for, since they come back from the
        // server.
        typeAndLogin(login, "", "123456");
        assertEquals("请输入账号和密码", AppHost.lastToast());
        typeAndLogin(login, "23800000000", "123456");
        assertEquals("账号错误", AppHost.lastToast());
        typeAndLogin(login, "19900000000", "123456");
        assertTrue(AppHost.waitFor(() -> "账号不存在".equals(AppHost.lastToast())));
        typeAndLogin(login, "13800000000", "000000");
        assertTrue(AppHost.waitFor(() -> "密码错误".equals(AppHost.lastToast())));
        typeAndLogin(login, "13800000000", "123456");
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(MainActivity.class, AppHost.follow().getClass());
        // A successful login stores the school id, name, phone and a session id.
        assertEquals(1, prefs.getInt("user_school_id", -1));
        assertEquals("示例驾校", prefs.getString("user_name", null));
        assertEquals("13800000000", prefs.getString("user_phone", null));
        assertNotNull(prefs.getString("session_id", null));
    }

    @Test
    public void s3RememberedPasswordIsPrefilledAndTheButtonNeedsBothFields() throws Exception {
        LoginActivity login = loginScreen();
        // The login button stays disabled while the fields are empty.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        typeAndLogin(login, "13800000000", "123456");
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals("123456", prefs.getString("user_password", null));
        // Removing only user_id logs out but keeps the remembered account and password. The next
        // login screen comes up prefilled, with the button enabled.
        prefs.edit().remove("user_id").commit();
        LoginActivity again = loginScreen();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(again.findViewById(R.id.btn_login).isEnabled());
        ((CheckBox) again.findViewById(R.id.ckb_remember_password)).setChecked(false);
        assertNull(prefs.getString("user_password", null));
    }

    @Test
    public void s4ForcedLogoutNoticeAtLogin() throws Exception {
        // A force_logout extra makes the login screen show the forced-logout notice in a dialog.
        Intent intent = new Intent(context, LoginActivity.class).putExtra("force_logout", true);
        org.robolectric.Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertEquals("您已被强制下线，请重新登录", AppHost.lastDialog().messageView.getText().toString());
    }

    @Test
    public void s5TabsShowTheirFragmentsAndANewOrderPushOpensTheNewOrderTab() throws Exception {
        MainActivity main = AppHost.loginToMain();
        main.findViewById(R.id.lyt_tab_student).performClick();
        AppHost.pass(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("StudentFragment").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("OrderFragment").isVisible());
        // An opened notification with NotifyType NewPreOrder makes the receiver start
        // MainActivity. The pause and resume that follow let main switch to OrderFragment and
        // select the new-order tab icon.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"NotifyType\":\"NewPreOrder\"}");
        new JPushReceiver().onReceive(context, opened);
        assertEquals(MainActivity.class.getName(), shadowOf((android.app.Application) context).getNextStartedActivity().getComponent().getClassName());
        new android.app.Instrumentation().callActivityOnPause(main);
        new android.app.Instrumentation().callActivityOnResume(main);
        AppHost.pass(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("OrderFragment").isVisible());
        assertEquals(R.drawable.ic_tab_new_selected, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_new)).getDrawable()).getCreatedFromResId());
        // Back on the main screen starts the home screen with CATEGORY_HOME.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void s6MineTabShowsTheSchoolFromTheServer() throws Exception {
        MainActivity main = AppHost.loginToMain();
        // An old user_name in the prefs is overwritten on the mine tab with the name loaded from
        // the server. The avatar path is stored as well.
        prefs.edit().putString("user_name", "旧名").commit();
        main.findViewById(R.id.lyt_tab_mine).performClick();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.tv_school_name) != null
                && "示例驾校".equals(((TextView) main.findViewById(R.id.tv_school_name)).getText().toString())));
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.tv_school_junior)).getText().toString());
        assertTrue(prefs.getString("user_avatar", "").endsWith("/img/school.png"));
    }

    private SettingActivity settings() throws Exception {
        MainActivity main = AppHost.loginToMain();
        main.findViewById(R.id.lyt_tab_mine).performClick();
        AppHost.pass(500);
        return AppHost.open(main, R.id.lyt_setting);
    }

    @Test
    public void s7SettingsShowVersionOfferUpdateSwitchModeAndLogOut() throws Exception {
        SettingActivity setting = settings();
        // The version label and the update dialog both come from the server's version data. The
        // negative button dismisses the dialog.
        assertEquals("V1.0", ((TextView) setting.findViewById(R.id.tv_version_name)).getText().toString());
        setting.findViewById(R.id.lyt_check_update).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.lastDialog() != null && AppHost.lastDialog().isShowing()));
        assertTrue(AppHost.lastDialog().messageView.getText().toString().startsWith("发现新版本 V1.1"));
        AppHost.lastDialog().findViewById(R.id.btn_dialog_negative).performClick();

        // Five taps on the version row step the app mode Release to Beta, Beta to Test and
        // anything else to Release, so a starting mode of Beta expects Test. The new mode is
        // written to a properties file in the storage directory.
        String mode = AppConfig.appMode;
        for (int i = 0; i < 5; i++) {
            setting.findViewById(R.id.lyt_version).performClick();
        }
        AppHost.pass(600);
        Properties written = new Properties();
        try (FileInputStream in = new FileInputStream(new File(StorageUtils.getStorageDirectory(), "app_mode_school.properties"))) {
            written.load(in);
        }
        assertEquals("Release".equals(mode) ? "Beta" : "Beta".equals(mode) ? "Test" : "Release", written.getProperty("APP_MODE"));
        assertTrue(AppHost.lastToast().startsWith("已经转为"));
        // After 2000 ms a scheduled alarm must exist whose PendingIntent restarts the app at
        // WelcomeActivity.
        AppHost.pass(2000);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm restart = shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // Logout clears user_id back to the -1 default and opens LoginActivity.
        setting.findViewById(R.id.btn_logout).performClick();
        AppHost.pass(1000);
        assertEquals(-1, prefs.getInt("user_id", -1));
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void s8ScreenWithoutSessionAsksToLogIn() throws Exception {
        // A screen opened with no session shows an uncancelable dialog as its first dialog. Its
        // positive button starts LoginActivity.
        Activity coaches = org.robolectric.Robolectric.buildActivity(CoachManagerActivity.class).setup().get();
        CustomDialog guard = AppHost.dialogs().get(0);
        assertEquals("您被强制下线，请重新登录！", guard.messageView.getText().toString());
        assertFalse(shadowOf(guard).isCancelable());
        guard.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(coaches).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s9RefusedSessionClearsItAndLeadsToLogin() throws Exception {
        MainActivity main = AppHost.loginToMain();
        // A session id the server does not accept brings up the invalid-login dialog. user_id is
        // cleared even before the dialog's button is tapped.
        prefs.edit().putString("session_id", "stale").commit();
        main.findViewById(R.id.lyt_tab_mine).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.lastDialog() != null && AppHost.lastDialog().isShowing()));
        assertEquals("您的账号已在其他设备登录或登录已失效，请重新登录", AppHost.lastDialog().messageView.getText().toString());
        assertEquals(-1, prefs.getInt("user_id", -1));
        AppHost.lastDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void s10NetworkBannerFollowsConnectivity() throws Exception {
        MainActivity main = AppHost.loginToMain();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast shows the disconnect banner, and
        // tapping it opens wireless settings. A connected Wi-Fi network plus the same broadcast
        // hides the banner again.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppHost.pass(100);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.lyt_disconnect).getVisibility());
        main.findViewById(R.id.lyt_disconnect).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppHost.pass(100);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.lyt_disconnect).getVisibility());
    }

    @Test
    public void s11UpgradeCheckAtStartShowsTheDialogAndTheStartWaitsForIt() throws Exception {
        WelcomeActivity welcome = AppHost.launch();
        // Runs the services the welcome screen started, which includes the upgrade check that
        // stores version_code 2 and shows the dialog.
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> welcome.updateDialog != null && welcome.updateDialog.isShowing()));
        assertEquals(2, prefs.getInt("version_code", 0));
        // While the update dialog is showing, the welcome screen does not move on, even after 2500
        // ms. Only the negative button lets it finish and open the login screen.
        AppHost.pass(2500);
        assertFalse(welcome.isFinishing());
        welcome.updateDialog.findViewById(R.id.btn_dialog_negative).performClick();
        AppHost.pass(100);
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }

    /** The start with a forced update on the stand-in: the welcome screen with its update dialog showing. */
    private WelcomeActivity forcedUpdateAtStart() throws Exception {
        // ForceUpdate 1 in the server's version data makes the update forced. Choosing later then
        // finishes the welcome screen without opening any screen.
        StandInServer.data().getJSONObject("version").put("ForceUpdate", 1);
        WelcomeActivity welcome = AppHost.launch();
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> welcome.updateDialog != null && welcome.updateDialog.isShowing()));
        return welcome;
    }

    @Test
    public void s11LaterOnAForcedUpdateOpensNoScreen() throws Exception {
        WelcomeActivity welcome = forcedUpdateAtStart();
        welcome.updateDialog.findViewById(R.id.btn_dialog_negative).performClick();
        AppHost.pass(2500);
        assertTrue(welcome.isFinishing());
        assertNull(AppHost.follow());
    }

    @Test
    public void s12UpdateNowDownloadsByRangeAndRefusesAnUnsignedApk() throws Exception {
        WelcomeActivity welcome = AppHost.launch();
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> welcome.updateDialog != null && welcome.updateDialog.isShowing()));
        // The positive button starts the download service, which the second runStartedServices
        // call runs.
        welcome.updateDialog.findViewById(R.id.btn_dialog_positive).performClick();
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> prefs.getBoolean("download_complete", false)));
        File apk = new File(StorageUtils.getStorageDirectory(), "carschool-1.1.apk");
        // The full file is 65536 bytes. Its signature check fails and is logged, so no ACTION_VIEW
        // install intent may follow.
        assertEquals(65536, apk.length());
        assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("DownloadService").stream().anyMatch(l -> l.msg.contains("signature does not match"))));
        Intent next = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));

        // A paused download goes on from the stored offset: the server must send from there.
        apk.delete();
        // A stored last_dwon_size of 1000 and control action 2 make the service continue from byte
        // 1000.
        prefs.edit().putLong("last_dwon_size", 1000).putBoolean("download_complete", false).commit();
        Intent resume = new Intent(context, com.melvevia.carschool.service.DownloadService.class)
                .putExtra("control_action", 2).putExtra("version_info", versionInfo());
        org.robolectric.Robolectric.buildService(com.melvevia.carschool.service.DownloadService.class, resume).create().startCommand(0, 2);
        assertTrue(AppHost.waitFor(() -> prefs.getBoolean("download_complete", false)));
        byte[] data = java.nio.file.Files.readAllBytes(apk.toPath());
        // Byte 999 is still zero, so nothing was written before the offset. From byte 1000 on,
        // each byte must equal (byte)(i * 31), so byte 1000 holds 31000 mod 256, which is 24,
        // proving the server sent from the range start.
        assertEquals(0, data[999]);
        for (int i = 1000; i < data.length; i++) {
            assertEquals((byte) (i * 31), data[i]);
        }

        // A server that ignores Range sends the whole file, which then starts at byte 0.
        byte[] body = new byte[3000];
        java.util.Arrays.fill(body, (byte) 7);
        // Port 0 takes a free port. Every request gets status 200 and all 3000 bytes, whatever
        // Range it asked for.
        com.sun.net.httpserver.HttpServer whole = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        whole.start();
        com.melvevia.carschool.model.VersionInfo wholeFile = versionInfo();
        wholeFile.downloadUrl = "http://127.0.0.1:" + whole.getAddress().getPort() + "/whole.apk";
        prefs.edit().putLong("last_dwon_size", 1000).putBoolean("download_complete", false).commit();
        // Same offset of 1000, but the file, named after the URL's last segment, must match the
        // body exactly from byte 0.
        org.robolectric.Robolectric.buildService(com.melvevia.carschool.service.DownloadService.class, resume.putExtra("version_info", wholeFile)).create().startCommand(0, 3);
        assertTrue(AppHost.waitFor(() -> prefs.getBoolean("download_complete", false)));
        whole.stop(0);
        assertTrue(java.util.Arrays.equals(body, java.nio.file.Files.readAllBytes(new File(StorageUtils.getStorageDirectory(), "whole.apk").toPath())));

        // Restarted by the system after the process died, the service gets no intent.
        com.melvevia.carschool.service.DownloadService restarted = org.robolectric.Robolectric.buildService(com.melvevia.carschool.service.DownloadService.class).create().get();
        // Without an intent the service returns START_NOT_STICKY, so the system does not restart
        // it again.
        assertEquals(android.app.Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 4));
    }

    @Test
    public void s12ForcedUpdateDownloadsUnderAProgressDialogThatCloses() throws Exception {
        // Under a forced update the download runs beneath a ProgressBarDialog, which must be
        // closed once download_complete is set.
        WelcomeActivity welcome = forcedUpdateAtStart();
        welcome.updateDialog.findViewById(R.id.btn_dialog_positive).performClick();
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> prefs.getBoolean("download_complete", false)));
        AppHost.pass(300);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.melvevia.carschool.view.ProgressBarDialog);
        assertFalse(progress.isShowing());
    }

    /**
     * Only downloadUrl is set, pointing at the server's copy of the 1.1 APK on its current port.
     */
    private com.melvevia.carschool.model.VersionInfo versionInfo() {
        com.melvevia.carschool.model.VersionInfo info = new com.melvevia.carschool.model.VersionInfo();
        info.downloadUrl = "http://127.0.0.1:" + server.port() + "/files/carschool-1.1.apk";
        return info;
    }

    @Test
    public void s13PushRegistrationNewOrderAndForcedLogout() throws Exception {
        AppHost.loginToMain();
        // A registration broadcast stores the id under regist_id and sends it to the server, which
        // records it as pushToken.
        Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        new JPushReceiver().onReceive(context, registration);
        assertEquals("reg-42", prefs.getString("regist_id", null));
        assertTrue(AppHost.waitFor(() -> "reg-42".equals(server.pushToken)));

        // An opened notification with Type 1 starts LoginActivity with force_logout set. A
        // received one with Type 1 clears user_id at once.
        Intent logout = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":1}");
        new JPushReceiver().onReceive(context, logout);
        Intent login = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("force_logout", false));

        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":1}");
        new JPushReceiver().onReceive(context, received);
        assertEquals(-1, prefs.getInt("user_id", -1));
    }

    @Test
    public void s14LocationServiceLogsTheGpsLocation() throws Exception {
        // Permissions, the enabled GPS provider and the simulated fix are all set before launch,
        // so the location service started at launch can read the fix and log it under the Gps tag.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        shadowOf(lm).simulateLocation(fix);
        AppHost.launch();
        AppHost.runStartedServices();
        assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("Gps").stream().anyMatch(l -> l.msg.equals("location:gps,22.54,113.93"))));
    }

    @Test
    public void s16AppModeLabelAndFiveTapsAtLogin() throws Exception {
        String mode = AppConfig.appMode;
        // Both copies of the mode are set to Beta, and the finally block restores them so other
        // tests see the original mode.
        AppConfig.appMode = Constants.appMode = "Beta";
        try {
            LoginActivity login = loginScreen();
            TextView label = (TextView) login.findViewById(R.id.tv_app_mode);
            assertEquals(android.view.View.VISIBLE, label.getVisibility());
            // In Beta mode the login screen shows its mode label, made of the version and the mode
            // joined by an underscore.
            assertEquals("1.0_Beta", label.getText().toString());
            // Four taps and a 600 ms pause leave tapCount at 0, so the tap count resets after the
            // pause and no switch happens.
            for (int i = 0; i < 4; i++) {
                label.performClick();
            }
            AppHost.pass(600);
            assertEquals(0, login.tapCount);
            // Five quick taps switch Beta to Test. The toast confirms it and the properties file
            // records it.
            for (int i = 0; i < 5; i++) {
                label.performClick();
            }
            AppHost.pass(600);
            assertEquals("已经转为Test版本", AppHost.lastToast());
            Properties written = new Properties();
            try (FileInputStream in = new FileInputStream(new File(StorageUtils.getStorageDirectory(), "app_mode_school.properties"))) {
                written.load(in);
            }
            assertEquals("Test", written.getProperty("APP_MODE"));
        } finally {
            AppConfig.appMode = Constants.appMode = mode;
        }
    }
}
