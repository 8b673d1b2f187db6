/*
 * Stand-in for the driving school's API server, which is not available here. It answers every
 * request of the app's SchoolApiClient from an in-memory store seeded from stubs/server/seed.json:
 * logins issue session ids that later requests must carry (an unknown one gets result 15000),
 * lists are paged and filtered here, creates, updates and deletes change the store, uploaded
 * images are kept and served back at the URL returned, and the app version's file honours Range.
 * It also receives the app's remote-log datagrams (UDP) and prints them.
 *
 * Start: mvn -q test-compile exec:java (see README), or new ApiServer(port, logPort).start() in a
 * test.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Every HTTP request runs route under this object's monitor, as reset does, so the db store, the
 * sessions and uploads maps and the nextId counter change one request at a time. That counter
 * numbers new coaches, packages and uploaded files alike. The daemon thread begun in start only
 * appends to logs, and it stops when stop closes the socket. Outside /api/app and
 * /api/admin/login, a request's CustomSessionId header must map to an admin id. Handlers edit db's
 * objects in place, seeded times are offsets from startSeconds, and any exception becomes a result
 * -1 reply.
 */
public class ApiServer {
    private final HttpServer http;
    private final DatagramSocket udp;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The remote-log datagrams received so far, newest last. */
    public final List<String> logs = new CopyOnWriteArrayList<>();
    private JSONObject db;
    private int nextId = 5000;
    /** The push registration id the app sent last. */
    public volatile String pushToken;

    public ApiServer(int port, int logPort) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        udp = new DatagramSocket(logPort, InetAddress.getLoopbackAddress());
    }

    /** Back to the seeded state: the data file's content, no sessions, no uploads. */
    public synchronized void reset() throws IOException {
        try {
            db = new JSONObject(new String(Files.readAllBytes(new File(
                    System.getProperty("stub.seed", "stubs/server/seed.json")).toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        sessions.clear();
        uploads.clear();
        logs.clear();
        pushToken = null;
    }

    public ApiServer start() {
        http.start();
        Thread receiver = new Thread(() -> {
            byte[] buf = new byte[65536];
            while (!udp.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    udp.receive(packet);
                } catch (IOException e) {
                    break;
                }
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                logs.add(text);
                System.out.println("[remote log] " + text);
            }
        });
        receiver.setDaemon(true);
        receiver.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        udp.close();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int logPort() {
        return udp.getLocalPort();
    }

    /** The URL prefix the app's AppConfig.ApiUrls.baseUrl must name. */
    public String baseUrl() {
        return "http://myhost:" + port() + "/api";
    }

    /** Files (images, the APK) are fetched by clients that don't know "myhost". */
    private String fileUrl(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        int logPort = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        ApiServer server = new ApiServer(port, logPort).start();
        System.out.println("Stand-in API server on " + server.baseUrl() + " (127.0.0.1), remote log on UDP " + logPort);
    }

    // ---- transport

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new HashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(-1, "服务器错误: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Reply json(int result, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("result", result);
            o.put("msg", msg);
            if (data != null) {
                o.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Reply r = new Reply();
        r.body = o.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply ok(Object data) {
        return json(0, "success", data);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    if (eq > 0) {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private Reply route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        JSONObject body = raw.length > 0 ? new JSONObject(new String(raw, StandardCharsets.UTF_8)) : new JSONObject();
        System.out.println("[api] " + method + " " + ex.getRequestURI() + (raw.length > 0 && raw.length < 2000 ? " " + new String(raw, StandardCharsets.UTF_8) : ""));

        if (path.startsWith("/img/") || path.startsWith("/uploads/") || path.startsWith("/files/")) {
            return file(ex, path);
        }
        if (!path.startsWith("/api/")) {
            Reply r = new Reply();
            r.status = 404;
            return r;
        }
        String[] p = path.substring("/api/".length()).split("/");
        String head = p[0];
        if ("app".equals(head)) {
            return version(q);
        }
        if ("admin".equals(head) && "login".equals(p[1])) {
            return login(body);
        }
        Integer adminId = sessions.get(ex.getRequestHeaders().getFirst("CustomSessionId"));
        if (adminId == null) {
            return json(15000, "登录已失效，请重新登录", null);
        }
        switch (head) {
            case "admin":
                if ("logout".equals(p[1])) {
                    sessions.values().remove(body.optInt("AdminId", adminId));
                } else {
                    pushToken = body.optString("PhoneToken");
                }
                return ok(new JSONObject().put("success", true));
            case "images":
                return upload(body);
            case "preorders":
                if ("grab".equals(p[1])) {
                    return grab(body);
                }
                if (p.length > 2) {
                    return coachesOf(q, Integer.parseInt(p[1]));
                }
                return preorders(q, "grabbed".equals(p[1]));
            case "coaches":
                return coaches(method, p, q, body);
            case "packages":
                return packages(method, p, q, body);
            case "attributes":
                return attributeValues(p[1]);
            case "sites":
                return attributeValues(p[1]);
            case "schools":
                if (p.length > 2 && "fields".equals(p[2])) {
                    return fields(q, Integer.parseInt(p[1]));
                }
                if (p.length > 2 && "orders".equals(p[2])) {
                    return orders(q);
                }
                return school(method, body);
            case "driving_fields":
                return fields(q, -1);
            case "orders":
                return order(method, p, body);
            case "students":
                return students(q);
            case "banks":
                return ok(new JSONObject().put("Banks", withUrls(db.getJSONArray("banks"), "Logo")));
            case "provinces":
                return ok(db.getJSONArray("provinces"));
            case "cities":
                return ok(children(db.getJSONArray("cities"), q.get("ProvincelId")));
            case "districts":
                return ok(children(db.getJSONArray("districts"), q.get("CityId")));
            default:
                Reply r = new Reply();
                r.status = 404;
                return r;
        }
    }

    // ---- store helpers

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }

    private JSONObject byId(String table, String key, int id) {
        for (JSONObject o : list(db.optJSONArray(table))) {
            if (o.optInt(key) == id) {
                return o;
            }
        }
        return null;
    }

    private void remove(String table, String key, int id) {
        JSONArray a = db.optJSONArray(table);
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optInt(key) == id) {
                a.remove(i);
                return;
            }
        }
    }

    private String url(String stored) {
        if (stored == null || stored.isEmpty() || stored.startsWith("http")) {
            return stored == null ? "" : stored;
        }
        return fileUrl(stored);
    }

    private JSONArray withUrls(JSONArray rows, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(rows)) {
            JSONObject c = new JSONObject(o.toString());
            c.put(key, url(o.optString(key)));
            out.put(c);
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int number = Integer.parseInt(q.getOrDefault("PageNumber", "0"));
        long size = Long.parseLong(q.getOrDefault("PageSize", "10"));
        long from = Math.min(all.size(), number * size);
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** "[1,2]" or "3" as a list of ids. */
    private static List<Integer> ids(String text) {
        List<Integer> l = new ArrayList<>();
        if (text != null) {
            for (String s : text.replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (!s.isEmpty()) {
                    l.add(Integer.parseInt(s));
                }
            }
        }
        return l;
    }

    private static List<Integer> ids(JSONArray a) {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(Integer.parseInt(a.optString(i)));
        }
        return l;
    }

    private static JSONArray children(JSONArray rows, String parent) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(rows)) {
            if (parent == null || o.optInt("ParentId") == Integer.parseInt(parent)) {
                out.put(o);
            }
        }
        return out;
    }

    // ---- version, login, upload, files

    private Reply version(Map<String, String> q) throws JSONException {
        JSONObject v = db.getJSONObject("version");
        return ok(new JSONObject().put("VersionCode", v.getInt("VersionCode")).put("VersionName", v.getString("VersionName"))
                .put("ForceUpdate", v.getInt("ForceUpdate")).put("DownloadUrl", fileUrl("files/" + v.getString("File")))
                .put("UpdateInfo", v.getString("UpdateInfo")));
    }

    /** The digest the app's PasswordEncoder sends: hex SHA-256 of the UTF-8 password. */
    static String encode(String password) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private Reply login(JSONObject body) throws Exception {
        JSONObject admin = db.getJSONObject("admin");
        if (!admin.getString("Mobile").equals(body.optString("Mobile"))) {
            return json(1001, "账号不存在", null);
        }
        if (!encode(admin.getString("Password")).equals(body.optString("Password"))) {
            return json(1002, "密码错误", null);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, admin.getInt("AdminId"));
        pushToken = body.optString("PhoneToken", null);
        JSONObject school = db.getJSONObject("school");
        return ok(new JSONObject().put("AdminId", admin.getInt("AdminId")).put("SchoolId", school.getInt("Id"))
                .put("Mobile", admin.getString("Mobile")).put("Name", admin.getString("Name"))
                .put("SchoolName", school.getString("Name")).put("AdminTypeName", admin.getString("AdminTypeName"))
                .put("SchoolLogo", url(school.optString("Logo"))).put("CustomerServiceMobile", school.getString("CustomerServiceMobile"))
                .put("CustomSessionId", session));
    }

    private Reply upload(JSONObject body) throws JSONException {
        byte[] image = Base64.getMimeDecoder().decode(body.getString("Image"));
        String name = "uploads/" + body.optString("Type", "Image").toLowerCase() + (nextId++) + ".jpg";
        uploads.put("/" + name, image);
        return ok(new JSONObject().put("ImageUrl", fileUrl(name)));
    }

    private Reply file(HttpExchange ex, String path) throws IOException {
        Reply r = new Reply();
        byte[] data;
        if (path.startsWith("/uploads/")) {
            data = uploads.get(path);
            r.type = "image/jpeg";
        } else if (path.startsWith("/img/")) {
            data = placeholder(path);
            r.type = "image/png";
        } else {
            JSONObject v = db.optJSONObject("version");
            data = null;
            if (path.equals("/files/" + v.optString("File"))) {
                data = new byte[v.optInt("Size")];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (i * 31);
                }
            }
            r.type = "application/vnd.android.package-archive";
        }
        if (data == null) {
            r.status = 404;
            return r;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] span = range.substring(6).split("-");
            int from = Integer.parseInt(span[0]);
            int to = span.length > 1 && !span[1].isEmpty() ? Math.min(Integer.parseInt(span[1]), data.length - 1) : data.length - 1;
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(data, from, part, 0, part.length);
            data = part;
        }
        r.body = data;
        return r;
    }

    /** A plain square in a colour taken from the name, for the seeded images. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- pre-orders

    private JSONObject preorderRow(JSONObject o, boolean grabbed) throws JSONException {
        JSONObject r = new JSONObject().put("PreOrderId", o.getInt("PreOrderId")).put("StudentId", o.getInt("StudentId"))
                .put(grabbed ? "StudentName" : "Name", o.getString("Name")).put("Avatar", url(o.optString("Avatar")))
                .put("Mobile", o.getString("Mobile")).put("CreateTime", startSeconds - o.getLong("CreateAgo"))
                .put("Attribute", o.getJSONObject("Attribute")).put("ClassTypeChildrenAttribute", o.getJSONArray("ClassTypeChildrenAttribute"));
        if (grabbed) {
            JSONObject coach = byId("coaches", "Id", o.optInt("CoachId"));
            r.put("CoachName", coach == null ? "" : coach.getString("TrueName")).put("Status", o.optString("Status"));
        } else {
            long left = startSeconds + o.getLong("ExpiresIn") - System.currentTimeMillis() / 1000;
            r.put("RemainingTime", Math.max(0, left));
        }
        return r;
    }

    private Reply preorders(Map<String, String> q, boolean grabbed) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : list(db.getJSONArray("preorders"))) {
            if (o.optBoolean("Grabbed") == grabbed) {
                rows.add(o);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : page(rows, q)) {
            out.put(preorderRow(o, grabbed));
        }
        return ok(new JSONObject().put("Count", rows.size()).put("PreorderList", out));
    }

    private Reply grab(JSONObject body) throws JSONException {
        JSONObject o = byId("preorders", "PreOrderId", body.optInt("PreorderId"));
        JSONObject coach = byId("coaches", "Id", body.optInt("CoachId"));
        if (o == null || coach == null) {
            return json(2001, "预约单或教练不存在", null);
        }
        if (o.optBoolean("Grabbed")) {
            return json(2002, "该预约单已被抢", null);
        }
        if (startSeconds + o.getLong("ExpiresIn") <= System.currentTimeMillis() / 1000) {
            return json(2003, "该预约单已过期", null);
        }
        o.put("Grabbed", true).put("CoachId", coach.getInt("Id")).put("Status", "已抢单");
        return ok(new JSONObject().put("code", "0"));
    }

    // ---- coaches

    private JSONObject coachRow(JSONObject c) throws JSONException {
        JSONArray fields = new JSONArray();
        for (int id : ids(c.getJSONArray("Fields"))) {
            JSONObject f = byId("fields", "Id", id);
            if (f != null) {
                fields.put(f.getString("Name"));
            }
        }
        return new JSONObject().put("Id", c.getInt("Id")).put("Name", c.getString("TrueName")).put("Avatar", url(c.optString("Avatar")))
                .put("Seniority", c.optInt("Seniority")).put("CumulativeStudent", c.optInt("CumulativeStudent"))
                .put("ComprehensiveScore", score(c.getInt("Id"))).put("CommentNum", commentsOf(c.getInt("Id")).size())
                .put("DrivingFields", fields);
    }

    private List<JSONObject> commentsOf(int coachId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(db.optJSONArray("comments"))) {
            if (o.optInt("CoachId") == coachId) {
                l.add(o);
            }
        }
        return l;
    }

    private String score(int coachId) {
        List<JSONObject> l = commentsOf(coachId);
        double sum = 0;
        for (JSONObject o : l) {
            sum += Double.parseDouble(o.optString("ComprehensiveScore", "5"));
        }
        return l.isEmpty() ? "5.0" : String.format("%.1f", sum / l.size());
    }

    private Reply coachesOf(Map<String, String> q, int preorderId) throws JSONException {
        if (byId("preorders", "PreOrderId", preorderId) == null) {
            return json(2001, "预约单不存在", null);
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : list(db.getJSONArray("coaches"))) {
            out.put(coachRow(c));
        }
        return ok(new JSONObject().put("Count", out.length()).put("CoachList", out));
    }

    private Reply coaches(String method, String[] p, Map<String, String> q, JSONObject body) throws JSONException {
        if (p.length == 1) {
            if ("POST".equals(method)) {
                JSONObject c = new JSONObject().put("Id", nextId++).put("CumulativeStudent", 0);
                db.getJSONArray("coaches").put(saveCoach(c, body));
                return ok(new JSONObject().put("success", true));
            }
            List<JSONObject> all = list(db.getJSONArray("coaches"));
            JSONArray out = new JSONArray();
            for (JSONObject c : page(all, q)) {
                out.put(coachRow(c));
            }
            return ok(new JSONObject().put("Count", all.size()).put("CoachList", out));
        }
        int id = Integer.parseInt(p[1]);
        JSONObject c = byId("coaches", "Id", id);
        if (c == null) {
            return json(3001, "教练不存在", null);
        }
        if (p.length > 2 && "comments".equals(p[2])) {
            JSONArray out = new JSONArray();
            for (JSONObject o : page(commentsOf(id), q)) {
                out.put(new JSONObject(o.toString()).put("CreateTime", startSeconds - o.getLong("CreateAgo")));
            }
            return ok(new JSONObject().put("Comments", out));
        }
        if (p.length > 2 && "images".equals(p[2])) {
            JSONArray out = new JSONArray();
            for (JSONObject o : list(db.getJSONArray("photos"))) {
                if (o.optInt("CoachId") == id) {
                    out.put(new JSONObject().put("CoachthumbUrl", fileUrl("img/" + o.getString("Name") + "_s.png"))
                            .put("CoachUrl", fileUrl("img/" + o.getString("Name") + ".png")));
                }
            }
            return ok(new JSONObject().put("Images", out));
        }
        if ("DELETE".equals(method)) {
            remove("coaches", "Id", id);
            return ok(new JSONObject().put("success", true));
        }
        if ("PUT".equals(method)) {
            saveCoach(c, body);
            return ok(new JSONObject().put("success", true));
        }
        JSONObject info = new JSONObject().put("Id", id).put("TrueName", c.getString("TrueName")).put("Avatar", url(c.optString("Avatar")))
                .put("Mobile", c.getString("Mobile")).put("Introduce", c.optString("Introduce")).put("Seniority", c.optInt("Seniority"));
        if (p.length > 2 && "edit".equals(p[2])) {
            JSONArray fields = new JSONArray();
            for (int f : ids(c.getJSONArray("Fields"))) {
                JSONObject o = byId("fields", "Id", f);
                if (o != null) {
                    fields.put(new JSONObject().put("Id", f).put("Name", o.getString("Name")).put("Address", o.getString("Address")));
                }
            }
            JSONArray packages = new JSONArray();
            for (int k : ids(c.getJSONArray("Packages"))) {
                JSONObject o = byId("packages", "Id", k);
                if (o != null) {
                    packages.put(new JSONObject().put("Id", k).put("Name", o.getString("Name"))
                            .put("Description", o.optString("Description")).put("TotalPrice", o.optString("TotalPrice")));
                }
            }
            info.put("BirthDay", c.optLong("BirthDay")).put("Gender", c.optInt("Gender")).put("IdCard", c.optString("IdCard"))
                    .put("CoachCardId", c.optString("CoachCardId")).put("CoachCertificate", url(c.optString("CoachCertificate")))
                    .put("QuasiDrivingType", c.optString("QuasiDrivingType")).put("CarBrand", c.optString("CarBrand"))
                    .put("LicensePlate", c.optString("LicensePlate")).put("DrivingFields", fields).put("Packages", packages);
        } else {
            info.put("Socre", score(id)).put("CumulativeStudent", c.optInt("CumulativeStudent"))
                    .put("ScoreCount", commentsOf(id).size()).put("CommentNum", commentsOf(id).size());
        }
        return ok(new JSONObject().put("CoachInfo", info));
    }

    /** Copies a coach form ({"Data":{...},"Fields":[..],"Packages":[..]}) onto a stored coach. */
    private static JSONObject saveCoach(JSONObject c, JSONObject body) throws JSONException {
        JSONObject d = body.getJSONObject("Data");
        for (String key : new String[]{"TrueName", "Mobile", "Avatar", "IdCard", "Introduce", "CoachCardId",
                "QuasiDrivingType", "CarBrand", "LicensePlate", "CoachCertificate"}) {
            c.put(key, d.optString(key, ""));
        }
        c.put("Gender", d.optInt("Gender")).put("Seniority", d.optInt("Seniority"));
        String birthday = d.optString("BirthDay", "");
        if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            c.put("BirthDay", java.time.LocalDate.parse(birthday).toEpochDay() * 86400);
        }
        c.put("Fields", new JSONArray(ids(body.optJSONArray("Fields")))).put("Packages", new JSONArray(ids(body.optJSONArray("Packages"))));
        return c;
    }

    // ---- packages and their attributes

    private JSONObject value(int id) {
        return byId("attributeValues", "Id", id);
    }

    private Reply attributeValues(String key) throws JSONException {
        JSONArray out = new JSONArray();
        boolean byParent = key.matches("\\d+");
        JSONObject attribute = null;
        for (JSONObject a : list(db.getJSONArray("attributes"))) {
            if (a.getString("Code").equals(key)) {
                attribute = a;
            }
        }
        if (!byParent && attribute == null) {
            return json(4001, "没有该属性", null);
        }
        for (JSONObject v : list(db.getJSONArray("attributeValues"))) {
            if (byParent ? v.optInt("ParentId", -1) == Integer.parseInt(key)
                    : v.getInt("AttributeId") == attribute.getInt("Id")) {
                out.put(new JSONObject().put("Id", v.getInt("Id")).put("Name", v.getString("Name")));
            }
        }
        return ok(out);
    }

    private Reply packages(String method, String[] p, Map<String, String> q, JSONObject body) throws JSONException {
        if (p.length == 1 || p[1].isEmpty()) {
            if ("POST".equals(method)) {
                db.getJSONArray("packages").put(savePackage(new JSONObject().put("Id", nextId++), body));
                return ok(new JSONObject().put("success", true));
            }
            List<JSONObject> all = list(db.getJSONArray("packages"));
            JSONArray out = new JSONArray();
            for (JSONObject k : page(all, q)) {
                StringBuilder parent = new StringBuilder();
                StringBuilder child = new StringBuilder();
                for (int id : ids(k.getJSONArray("Attribute"))) {
                    JSONObject v = value(id);
                    if (v != null) {
                        (v.has("ParentId") && v.getInt("AttributeId") == 5 ? child : parent).append(v.getString("Name")).append(" ");
                    }
                }
                out.put(new JSONObject().put("Id", k.getInt("Id")).put("Name", k.getString("Name")).put("TotalPrice", k.getString("TotalPrice"))
                        .put("AttributeParent", parent.toString()).put("AttributeChild", child.toString().trim()));
            }
            return ok(new JSONObject().put("Count", all.size()).put("PackageList", out));
        }
        int id = Integer.parseInt(p[1]);
        JSONObject k = byId("packages", "Id", id);
        if (k == null) {
            return json(4002, "套餐不存在", null);
        }
        if ("DELETE".equals(method)) {
            remove("packages", "Id", id);
            return ok(new JSONObject().put("success", true));
        }
        if ("PUT".equals(method)) {
            savePackage(k, body);
            return ok(new JSONObject().put("success", true));
        }
        JSONArray attributes = new JSONArray();
        for (JSONObject a : list(db.getJSONArray("attributes"))) {
            JSONArray child = new JSONArray();
            for (int vid : ids(k.getJSONArray("Attribute"))) {
                JSONObject v = value(vid);
                if (v != null && v.getInt("AttributeId") == a.getInt("Id")) {
                    child.put(new JSONObject().put("AttributeId", vid).put("AttributeName", v.getString("Name")).put("Code", v.getString("Code")));
                }
            }
            if (child.length() > 0) {
                attributes.put(new JSONObject().put("Id", a.getInt("Id")).put("Code", a.getString("Code")).put("Name", a.getString("Name")).put("Child", child));
            }
        }
        return ok(new JSONObject().put("PackageInfo", new JSONObject().put("Id", id).put("Name", k.getString("Name"))
                .put("Description", k.optString("Description")).put("TotalPrice", k.getString("TotalPrice")).put("Attribute", attributes)));
    }

    private static JSONObject savePackage(JSONObject k, JSONObject body) throws JSONException {
        JSONObject d = body.getJSONObject("Data");
        return k.put("Name", d.optString("Name")).put("TotalPrice", d.optString("TotalPrice")).put("Description", d.optString("Description"))
                .put("Attribute", new JSONArray(ids(d.optJSONArray("Attribute"))));
    }

    // ---- school, fields

    private String regionName(String table, int id) {
        JSONObject o = byId(table, "Id", id);
        return o == null ? "" : o.optString("Name");
    }

    private Reply school(String method, JSONObject body) throws JSONException {
        JSONObject s = db.getJSONObject("school");
        if ("PUT".equals(method)) {
            JSONObject d = body.getJSONObject("Data");
            for (String key : new String[]{"Name", "Phone", "Address", "BankName", "BankUserName", "BankAccount"}) {
                s.put(key, d.optString(key, s.optString(key)));
            }
            // The app sends the logo's file name: the uploaded image of that name, else the seeded one.
            String logo = d.optString("Logo", "");
            s.put("Logo", logo.contains("/") ? logo : uploads.containsKey("/uploads/" + logo) ? "uploads/" + logo : "img/" + logo);
            for (String key : new String[]{"ProvinceId", "CityId", "DistrictId"}) {
                s.put(key, Integer.parseInt(d.optString(key, "" + s.optInt(key))));
            }
            s.put("Fields", new JSONArray(ids(body.optJSONArray("Fileds"))));
            return ok(new JSONObject().put("Success", true));
        }
        JSONArray fields = new JSONArray();
        for (int id : ids(s.getJSONArray("Fields"))) {
            JSONObject f = byId("fields", "Id", id);
            if (f != null) {
                fields.put(new JSONObject().put("Id", id).put("Name", f.getString("Name")).put("Address", f.getString("Address")));
            }
        }
        JSONObject info = new JSONObject().put("Id", s.getInt("Id")).put("Name", s.getString("Name")).put("Logo", url(s.optString("Logo")))
                .put("Phone", s.optString("Phone")).put("Address", s.optString("Address")).put("BankName", s.optString("BankName"))
                .put("BankUserName", s.optString("BankUserName")).put("BankAccount", s.optString("BankAccount"))
                .put("Province", regionName("provinces", s.optInt("ProvinceId"))).put("City", regionName("cities", s.optInt("CityId")))
                .put("District", regionName("districts", s.optInt("DistrictId"))).put("ProvinceId", s.optInt("ProvinceId"))
                .put("CityId", s.optInt("CityId")).put("DistrictId", s.optInt("DistrictId")).put("Fields", fields);
        return ok(new JSONObject().put("SchoolInfo", info));
    }

    private Reply fields(Map<String, String> q, int schoolId) throws JSONException {
        List<Integer> districts = ids(q.get("DistrictId"));
        String keywords = q.get("Keywords");
        String city = q.get("CityId");
        JSONArray out = new JSONArray();
        for (JSONObject f : page(list(db.getJSONArray("fields")), q)) {
            JSONObject district = byId("districts", "Id", f.getInt("DistrictId"));
            if (city != null && (district == null || district.getInt("ParentId") != Integer.parseInt(city))) {
                continue;
            }
            if (keywords != null && !f.getString("Name").contains(keywords) && !f.getString("Address").contains(keywords)) {
                continue;
            }
            if (!districts.isEmpty() && !districts.contains(f.getInt("DistrictId"))) {
                continue;
            }
            out.put(new JSONObject().put("Id", f.getInt("Id")).put("Name", f.getString("Name")).put("Address", f.getString("Address")));
        }
        return ok(new JSONObject().put("DrivingFields", out));
    }

    // ---- orders, students

    private String statusName(int code) {
        JSONObject o = byId("statuses", "StatusCode", code);
        return o == null ? "" : o.optString("StatusName");
    }

    private Reply orders(Map<String, String> q) throws JSONException {
        String keywords = q.get("Keywords");
        List<Integer> statuses = ids(q.get("StatusCode"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : list(db.getJSONArray("orders"))) {
            JSONObject s = byId("students", "Id", o.getInt("StudentId"));
            if (keywords != null && !s.getString("Name").contains(keywords)) {
                continue;
            }
            if (keywords == null && !statuses.isEmpty() && !statuses.contains(o.getInt("StatusCode"))) {
                continue;
            }
            rows.add(o);
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : page(rows, q)) {
            JSONObject s = byId("students", "Id", o.getInt("StudentId"));
            JSONObject k = byId("packages", "Id", o.getInt("PackageId"));
            out.put(new JSONObject().put("Id", o.getInt("Id")).put("StudentName", s.getString("Name")).put("StudentAvatar", url(s.optString("Avatar")))
                    .put("StudentMobile", s.getString("Mobile")).put("PackageName", k == null ? "" : k.getString("Name"))
                    .put("TotalFee", o.getString("TotalFee")).put("Status", statusName(o.getInt("StatusCode")))
                    .put("IsCanModifyPrice", o.optBoolean("IsCanModifyPrice")).put("CreateTime", o.getString("CreateTime")));
        }
        return ok(new JSONObject().put("Count", rows.size()).put("OrderList", out));
    }

    private Reply order(String method, String[] p, JSONObject body) throws JSONException {
        if ("status_code".equals(p[1])) {
            return ok(db.getJSONArray("statuses"));
        }
        JSONObject o = byId("orders", "Id", Integer.parseInt(p[1]));
        if (o == null) {
            return json(5001, "订单不存在", null);
        }
        if (p.length > 2 && "total_fee".equals(p[2])) {
            if (!o.optBoolean("IsCanModifyPrice")) {
                return json(5002, "该订单不能修改价格", null);
            }
            o.put("TotalFee", body.getString("NewTotalFee")).put("Remark", body.optString("Remark"));
            return ok(new JSONObject().put("success", true));
        }
        JSONObject s = byId("students", "Id", o.getInt("StudentId"));
        JSONObject k = byId("packages", "Id", o.getInt("PackageId"));
        JSONObject coach = byId("coaches", "Id", s.optInt("CoachId"));
        return ok(new JSONObject().put("Id", o.getInt("Id")).put("StudentName", s.getString("Name"))
                .put("PackageName", k == null ? "" : k.getString("Name")).put("InitialPrice", o.getString("InitialPrice"))
                .put("ActualPrice", o.getString("TotalFee")).put("CoachName", coach == null ? "" : coach.getString("TrueName"))
                .put("Status", statusName(o.getInt("StatusCode"))).put("Remark", o.optString("Remark")));
    }

    private Reply students(Map<String, String> q) throws JSONException {
        String name = q.get("StudentName");
        String subject = q.get("SubjectId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : list(db.getJSONArray("students"))) {
            if (name != null && !s.getString("Name").contains(name)) {
                continue;
            }
            if (subject != null && s.getInt("Subject") != Integer.parseInt(subject)) {
                continue;
            }
            rows.add(s);
        }
        JSONArray out = new JSONArray();
        for (JSONObject s : page(rows, q)) {
            JSONObject coach = byId("coaches", "Id", s.optInt("CoachId"));
            JSONObject k = byId("packages", "Id", s.optInt("PackageId"));
            out.put(new JSONObject().put("Id", s.getInt("Id")).put("Name", s.getString("Name")).put("Avatar", url(s.optString("Avatar")))
                    .put("Mobile", s.getString("Mobile")).put("CoachName", coach == null ? "" : coach.getString("TrueName"))
                    .put("TotalAmountPaid", s.getString("TotalAmountPaid")).put("PackageName", k == null ? "" : k.getString("Name"))
                    .put("PackagePrice", k == null ? "" : k.getString("TotalPrice")).put("ChangeTotalFee", s.optBoolean("ChangeTotalFee"))
                    .put("SubjectProgress", s.getJSONArray("SubjectProgress")));
        }
        return ok(new JSONObject().put("Count", rows.size()).put("StudentList", out));
    }
}
