/*
 * Exercises the remote ServerService against the ApiServer from StandInServer. Before each test
 * the server data is reset, and a TYPE_REMOTE service is built on the test application's Context.
 * Each call is awaited through a Reply. The tests cover how parseResult turns malformed or failed
 * JSON into negative codes, and how list parsers treat data without its array. They also cover how
 * HTTP and connection failures surface as -56 and -54, and that a network failure is posted to the
 * server's log.
 */
package com.melvevia.carschool.service;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.StandInServer.Reply;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.util.PasswordEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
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

    /**
     * The password goes through PasswordEncoder before it is sent. On code 0 the AdminInfo's
     * customSessionId is stored as "session_id" in the preferences named AppConfig.appPackage.
     * commit writes it synchronously, so it is in place before the helper returns.
     */
    private Reply login(String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.mobile = "13800000000";
        info.password = PasswordEncoder.encode(password);
        Reply reply = new Reply();
        api.login(info, reply);
        reply.await();
        if (reply.code == 0) {
            context.getSharedPreferences(AppConfig.appPackage, 0).edit()
                    .putString("session_id", ((AdminInfo) reply.data).customSessionId).commit();
        }
        return reply;
    }

    @Test
    public void parseResultCodes() {
        // This parser hands the data back untouched, so each case checks only parseResult's own
        // checks.
        ServerService.DataParser echo = new ServerService.DataParser() {
            @Override
            public Object parse(Object result) {
                return result;
            }
        };
        // Traced cases: text that is not JSON gives -51, and JSON with no "result" gives -52. A
        // null parser gives -53 even on result 0, and string data gives -55. A nonzero result
        // keeps its own code and msg with null data. An array on success reaches the parser as a
        // JSONArray.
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
    public void aDataObjectWithoutItsListGivesAnEmptyOne() throws Exception {
        JSONObject noList = new JSONObject("{\"Count\":0}");
        // These four paged parsers return an Object[] whose element 1 is the list. Data holding
        // only Count must still give an empty list rather than null.
        for (ServerService.DataParser parser : new ServerService.DataParser[] { new CoachListParser(null),
                new CoachSummaryListParser(null), new PreorderListParser(null), new PreorderSummaryListParser(null) }) {
            assertEquals(0, ((java.util.List) ((Object[]) parser.parse(noList))[1]).size());
        }
        assertEquals(0, ((java.util.List) new ImageListParser(null).parse(noList)).size());
        assertEquals(0, ((java.util.List) new CommentListParser(null).parse(noList)).size());
        // The single attribute has no child array, and its entry in the attributes map must still
        // be an empty list.
        JSONObject noChild = new JSONObject("{\"PackageInfo\":{\"Id\":1,\"Name\":\"C1\",\"Attribute\":[{\"Id\":2,\"Code\":\"Class\",\"Name\":\"班别\"}]}}");
        java.util.Map extras = ((com.melvevia.carschool.model.ServicePackage) new PackageDetailParser(null).parse(noChild)).attributes;
        assertEquals(0, ((java.util.List) extras.values().iterator().next()).size());
        // With no "data" at all, the order detail parser's result is reported as -55.
        assertEquals(-55, ServerService.parseResult("{\"result\":0}", new OrderDetailParser(null)).code);
    }

    @Test
    public void transportFailuresGiveMinus56AndMinus54() throws Exception {
        // Logs in first so the session id is stored before the bank requests.
        login("123456");
        String base = AppConfig.ApiUrls.baseUrl;
        // A path the server does not serve comes back as -56.
        AppConfig.apiUrls.banksUrl = base + "/nothing_here";
        Reply notFound = new Reply();
        api.loadBanks(notFound);
        assertEquals(-56, (int) notFound.await().code);

        // Binding port 0 takes a free port from the OS, and closing the socket at once leaves a
        // port with nothing listening. The connection is refused, which the client reports as -54.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        AppConfig.apiUrls.banksUrl = "http://127.0.0.1:" + port + "/banks";
        Reply refused = new Reply();
        api.loadBanks(refused);
        assertEquals(-54, (int) refused.await().code);
    }

    @Test
    public void networkFailureIsSentToTheRemoteLog() throws Exception {
        int before = server.logs.size();
        // Port 1 on loopback normally has no listener, so the request fails before any HTTP reply.
        AppConfig.apiUrls.banksUrl = "http://127.0.0.1:1/banks";
        Reply reply = new Reply();
        api.loadBanks(reply);
        reply.await();
        // The log entry reaches the server apart from the reply, so server.logs is polled for up
        // to 5 s until it grows. The newest entry is then parsed.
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
