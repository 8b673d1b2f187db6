package com.melvevia.carschool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.StandInServer.Reply;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.Coach;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.LoginInfo2;
import com.melvevia.carschool.model.UserInfo;
import com.melvevia.carschool.util.PasswordEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import stubs.server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolApiClientTest {
    private ApiServer server;
    private Context context;
    private ServerService api;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        api = ServerService.createService(context, ServerService.TYPE_REMOTE);
    }

    private Reply login(String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.mobile = "13800000000";
        info.password = PasswordEncoder.encode(password);
        Reply reply = new Reply();
        api.updateProfile(info, reply);
        reply.await();
        if (reply.code == 0) {
            context.getSharedPreferences(AppConfig.appPackage, 0).edit()
                    .putString("session_id", ((LoginInfo2) reply.data).customSessionId).commit();
        }
        return reply;
    }

    @Test
    public void loginWithTheRightPasswordGivesASessionAndTheSchool() throws Exception {
        Reply reply = login("123456");
        LoginInfo2 info = (LoginInfo2) reply.data;
        assertEquals(1, info.adminId);
        assertEquals("示例驾校", info.schoolName);
        assertNotNull(info.customSessionId);
        assertEquals("4000000000", context.getSharedPreferences(AppConfig.appPackage, 0).getString("server_phone", null));
    }

    @Test
    public void loginWithAWrongPasswordGivesTheServersMessage() throws Exception {
        Reply reply = login("654321");
        assertEquals(1002, (int) reply.code);
        assertEquals("密码错误", reply.message);
    }

    @Test
    public void coachListIsPaged() throws Exception {
        login("123456");
        Reply first = new Reply();
        api.loadSummary(1, 0, 2, first);
        Object[] page = (Object[]) first.await().data;
        assertTrue((Integer) page[0] >= 3);
        assertEquals(2, ((ArrayList<?>) page[1]).size());
        assertNotNull(((Coach) ((ArrayList<?>) page[1]).get(0)).name);
        Reply second = new Reply();
        api.loadSummary(1, 1, 2, second);
        assertEquals((Integer) page[0] - 2, ((ArrayList<?>) ((Object[]) second.await().data)[1]).size());
    }

    private UserInfo findPackage(String name) throws Exception {
        Reply list = new Reply();
        api.loadStats(1, 100, 0, list);
        for (Object o : (ArrayList<?>) list.await().data) {
            if (((UserInfo) o).nickname.equals(name)) {
                return (UserInfo) o;
            }
        }
        return null;
    }

    @Test
    public void packageIsCreatedUpdatedAndDeleted() throws Exception {
        login("123456");
        UserInfo pkg = new UserInfo();
        pkg.nickname = "夜间班";
        pkg.balance = "3900";
        pkg.remark = "晚上练车";
        pkg.extras = new HashMap<UserInfo.Detail, ArrayList<UserInfo.UserItem>>();
        UserInfo.UserItem people = new UserInfo.UserItem();
        people.id = 102;
        ArrayList<UserInfo.UserItem> values = new ArrayList<UserInfo.UserItem>();
        values.add(people);
        pkg.extras.put(new UserInfo.Detail(), values);
        Reply create = new Reply();
        api.loadCourse(1, pkg, create);
        assertEquals(0, (int) create.await().code);
        UserInfo created = findPackage("夜间班");
        assertEquals("3900", created.balance);

        Reply detail = new Reply();
        api.loadTopic(created.userType, detail);
        UserInfo loaded = (UserInfo) detail.await().data;
        assertEquals("晚上练车", loaded.remark);
        UserInfo.Detail attribute = loaded.extras.keySet().iterator().next();
        assertEquals("People", attribute.content);
        assertEquals("四人一车", loaded.extras.get(attribute).get(0).name);

        loaded.balance = "4100";
        Reply update = new Reply();
        api.loadExam(1, loaded, update);
        assertEquals(0, (int) update.await().code);
        assertEquals("4100", findPackage("夜间班").balance);

        Reply delete = new Reply();
        api.loadCategory(created.userType, delete);
        assertEquals(0, (int) delete.await().code);
        assertNull(findPackage("夜间班"));
    }

    @Test
    public void uploadedImageIsServedBackAtTheReturnedUrl() throws Exception {
        login("123456");
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        Reply reply = new Reply();
        api.login("Coach", Base64.encodeToString(image, Base64.DEFAULT), reply);
        String url = (String) reply.await().data;
        try (InputStream in = new URL(url).openStream()) {
            byte[] back = new byte[image.length];
            assertEquals(image.length, in.read(back));
            assertArrayEquals(image, back);
        }
    }

    @Test
    public void parseResultCodes() {
        ServerService.DataParser echo = new ServerService.DataParser() {
            @Override
            public Object parse(Object result) {
                return result;
            }
        };
        assertEquals(-51, ServerService.parseResult("<html>", echo).code);
        assertEquals(-52, ServerService.parseResult("{\"msg\":\"x\"}", echo).code);
        assertEquals(-53, ServerService.parseResult("{\"result\":0}", null).code);
        assertEquals(-55, ServerService.parseResult("{\"result\":0,\"data\":\"text\"}", echo).code);
        ServerService.Result failed = ServerService.parseResult("{\"result\":7,\"msg\":\"no\",\"data\":{}}", echo);
        assertEquals(7, failed.code);
        assertEquals("no", failed.message);
        assertNull(failed.data);
        assertTrue(ServerService.parseResult("{\"result\":0,\"data\":[1]}", echo).data instanceof JSONArray);
    }

    @Test
    public void transportFailuresGiveMinus56AndMinus54() throws Exception {
        login("123456");
        String base = AppConfig.ApiUrls.baseUrl;
        AppConfig.apiUrls.banksUrl = base + "/nothing_here";
        Reply notFound = new Reply();
        api.loadConfig(notFound);
        assertEquals(-56, (int) notFound.await().code);

        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        AppConfig.apiUrls.banksUrl = "http://127.0.0.1:" + port + "/banks";
        Reply refused = new Reply();
        api.loadConfig(refused);
        assertEquals(-54, (int) refused.await().code);
    }

    @Test
    public void unknownSessionSendsTheOfflineBroadcast() throws Exception {
        context.getSharedPreferences(AppConfig.appPackage, 0).edit().putString("session_id", "stale").commit();
        final Intent[] received = new Intent[1];
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter(AppConfig.offlineActionName));
        Reply reply = new Reply();
        api.loadConfig(reply);
        StandInServer.settle(1500);
        assertNull(reply.code);
        assertNotNull(received[0]);
        assertEquals(0, received[0].getIntExtra("offline_type", -1));
    }

    @Test
    public void networkFailureIsSentToTheRemoteLog() throws Exception {
        int before = server.logs.size();
        AppConfig.apiUrls.banksUrl = "http://127.0.0.1:1/banks";
        Reply reply = new Reply();
        api.loadConfig(reply);
        reply.await();
        long end = System.currentTimeMillis() + 5000;
        while (server.logs.size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JSONObject log = new JSONObject(server.logs.get(server.logs.size() - 1));
        assertEquals("2", log.getString("Level"));
        assertEquals("Network Info", log.getString("Context"));
        assertEquals("Android", log.getString("Type"));
        assertTrue(log.getString("Message").contains("/banks"));
    }
}
