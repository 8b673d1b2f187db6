package com.melvevia.carschool.ui;

import android.widget.Button;
import android.widget.EditText;

import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @Test
    public void withoutSessionTheWelcomeScreenLeadsToLogin() throws Exception {
        WelcomeActivity welcome = AppHost.launch();
        AppHost.png(welcome, "welcome");
        AppHost.pass(2100);
        assertTrue(welcome.isFinishing());
        LoginActivity login = AppHost.follow();
        AppHost.png(login, "login");
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        Button loginButton = (Button) login.findViewById(R.id.btn_login);
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        MainActivity main = AppHost.follow();
        AppHost.pass(1000);
        AppHost.png(main, "main");
        assertEquals(1, welcome.getSharedPreferences("com.melvevia.carschool", 0).getInt("user_id", -1));
    }
}
