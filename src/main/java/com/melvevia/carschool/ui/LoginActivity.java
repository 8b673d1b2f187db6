/*
 * Login screen that validates a phone number and password, encodes the password and sends it with
 * the saved push registration id through dataService.login. The fields are pre-filled from
 * preferences, and the remember checkbox is handled by RememberPasswordListener. As a TextWatcher,
 * the activity enables the login button only while both fields are non-empty. In non-release modes
 * a version label is shown, and taps on it are counted, each tap restarting a 500 ms message to
 * ModeSwitchHandler. A "force_logout" extra shows a one-button alert on arrival.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.config.Constants;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.util.PasswordEncoder;
import com.melvevia.carschool.view.CustomDialog;
import com.melvevia.carschool.view.CustomToast;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private final String TAG = "LoginActivity";

    private EditText accountEdit, passwordEdit;

    private Button loginButton;
    private TextView appModeView;

    ScrollView scrollView;

    CheckBox rememberCheck;

    private TextView servicePhoneView;

    String password;
    private String account;

    Handler handler;

    int tapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Handler that receives message 1, posted 500 ms after the last tap on the mode label.
        handler = new ModeSwitchHandler(this);

        scrollView = (ScrollView) findViewById(R.id.scv_login);

        scrollView.setOnTouchListener(new HideKeyboardTouchListener(this));

        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // From API 11 a layout-change listener on the scroll view is used; older versions use
        // focus and click listeners on the fields, and onClick has no branch for those field ids,
        // so their clicks do nothing there.
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.addOnLayoutChangeListener(new LoginLayoutChangeListener(this));
        } else {
            LoginFocusChangeListener listener = new LoginFocusChangeListener(this);
            accountEdit.setOnFocusChangeListener(listener);
            accountEdit.setOnClickListener(this);
            passwordEdit.setOnFocusChangeListener(listener);
            passwordEdit.setOnClickListener(this);
        }
        loginButton = (Button) findViewById(R.id.btn_login);
        rememberCheck = (CheckBox) findViewById(R.id.ckb_remember_password);
        rememberCheck.setOnCheckedChangeListener(new RememberPasswordListener(this));
        servicePhoneView = (TextView) findViewById(R.id.tv_service_phone);
        loginButton.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        String phone = prefs.getString("user_phone", null);
        if (!TextUtils.isEmpty(phone)) {
            accountEdit.setText(phone);
        }
        // Defaults to true, so the checkbox starts checked and any saved password is filled in
        // when nothing has been stored.
        if (prefs.getBoolean("remember_password", true)) {
            String password1 = prefs.getString("user_password", "");
            passwordEdit.setText(password1);
            rememberCheck.setChecked(true);
        } else {
            rememberCheck.setChecked(false);
            passwordEdit.setText("");
        }

        appModeView = (TextView) findViewById(R.id.tv_app_mode);
        appModeView.setOnClickListener(this);
        // The label is shown only outside "Release" mode; it reads the versionName followed by
        // "_Test", "_Beta" or, for any other mode, "_Dev".
        if (!Constants.appMode.contentEquals("Release")) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = packageInfo.versionName;
            new StringBuilder("constants.appMode=>").append(Constants.appMode);
            String appMode = Constants.appMode.contentEquals("Release") ? "" :
                    Constants.appMode.contentEquals("Test") ? (versionName + "_Test") :
                            Constants.appMode.contentEquals("Beta") ? (versionName + "_Beta") :
                                    (versionName + "_Dev");
            appModeView.setText(appMode);
            appModeView.setVisibility(View.VISIBLE);
        }

        // 强制登出提示
        boolean forceLogout = this.getIntent().getBooleanExtra("force_logout", false);
        if (forceLogout) {
            new CustomDialog.AlertDialogBuilder(this).setMessage(R.string.logout_tips3)
                    .setPositiveButton("确定", null).setNegativeButton(null, null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_login == id) {
            account = accountEdit.getText().toString();
            password = passwordEdit.getText().toString();
            // Empty fields are checked before the format; the account must be 11 digits, a 1
            // followed by a digit from 3 to 9 and then nine more digits.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
                CustomToast.showTextResWithIcon(this, R.string.phone_password_emtpy, R.mipmap.ic_alert);
            } else if (!account.matches("^1[3-9][0-9]{9}$")) {
                CustomToast.showTextWithIcon(this, "账号错误", R.mipmap.ic_alert);
            } else {
                showLoadingDialog("正在登录");
                LoginInfo info = new LoginInfo();
                info.mobile = account;
                // Only the encoded password is sent; the raw text stays in the password field.
                info.password = PasswordEncoder.encode(password);
                // Push registration id saved in preferences, or an empty string when none is
                // stored.
                info.token = prefs.getString("regist_id", "");
                dataService.login(info, new LoginCallback(this));
            }

        } else if (R.id.tv_service_phone == id) {
            // Opens the dialer with the number filled in rather than placing the call; NEW_TASK
            // starts it as its own task.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(new StringBuilder("tel:").append("000000000000").toString()));
            startActivity(intent);
        } else if (R.id.tv_app_mode == id) {
            tapCount++;
            new StringBuilder("count=>").append(tapCount);
            // Removing the pending message before resending debounces the taps, e.g. taps 200 ms
            // apart keep pushing message 1 back, so it fires 500 ms after the last tap.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Ends a tap burst on the mode label: only taps within 500 ms of each other add up.
     */
    void prepareTestMode() {
        tapCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // charSequence is the text of whichever field changed, so an empty field disables the
        // button at once; otherwise both fields are read.
        if (TextUtils.isEmpty(charSequence)) {
            loginButton.setEnabled(false);
        } else if (!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
