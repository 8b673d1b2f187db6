/*
 * Gives every test one ApiServer shared across the JVM and points the app at it. start builds the
 * server on its first call, resets its data on every call, and rewrites AppConfig's base URL, URL
 * set and log port. It also clears SchoolApiClient's static instance so the client is rebuilt with
 * the current test's Context. data exposes the server's private db, and Reply records a
 * ServerService.Callback outcome while it pumps the main looper.
 */
package com.melvevia.carschool;

import android.os.Looper;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.service.ServerService;

import java.io.IOException;
import java.lang.reflect.Field;

import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in API server in this JVM once, seeds it anew for each test and points the app's settings at it. */
public final class StandInServer {
    private static ApiServer server;

    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            // The server is built and started only while the static field is null; every later
            // call reuses it and only resets it.
            server = new ApiServer(0, 0).start();
        }
        server.reset();
        // The base URL is set before a new ApiUrls replaces the old one, so a URL a previous test
        // overwrote (the transport tests replace banksUrl) does not carry into the next test.
        AppConfig.ApiUrls.baseUrl = server.baseUrl();
        AppConfig.apiUrls = new AppConfig.ApiUrls();
        AppConfig.logPort = server.logPort();
        // The client keeps the first Context it is given; each test has a new application.
        Field instance = Class.forName("com.melvevia.carschool.service.SchoolApiClient").getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null is what forces the next use of the client to take the
        // new application's Context.
        instance.set(null, null);
        return server;
    }

    /** The stand-in's live data, for a test that needs a state the seed lacks. */
    public static org.json.JSONObject data() throws Exception {
        Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (org.json.JSONObject) db.get(server);
    }

    /** What a Callback received. */
    public static final class Reply implements ServerService.Callback {
        public Object data;
        public Integer code;
        public String message;

        @Override
        public void onSuccess(Object result) {
            data = result;
            // Success is marked with code 0, which is what the tests check against; any non-null
            // code also ends await.
            code = 0;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            code = errCode;
            message = errMsg;
        }

        /** Runs the main looper until the reply has come, or 10 s pass. */
        public Reply await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Each round idles the Robolectric main looper so posted callbacks run, then sleeps 10
            // ms. After 10 s it returns with code still null, so a caller that unboxes code then
            // gets a NullPointerException.
            while (code == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }
}
