/*
 * Stand-in for the app's backend, which can't be had: the app API (POST /api, "por" picks the call),
 * the store (POST /store, signed calls checked with the store's private key), the activity module
 * (POST /activity/<method>) and the login module (POST /user/<call>). State lives in memory, seeded
 * from /seed.json (stubs/server/data); seeded (img/...) and uploaded (upload/...) images are served
 * by GET under the paths it hands out. Start: java com.pridenix.server.StubServer [PORT]
 * (default 8800); tests: StubServer s = StubServer.start(0); s.baseUrl(); s.stop().
 */
package com.pridenix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers every request inside one lock on the server object, so the in-memory users, videos,
 * uploads and SMS-code maps are never touched by two requests at once. POST bodies are parsed as
 * URL-encoded forms and routed by path to AppApi or OtherApi, which return code/message JSON. GETs
 * serve the event page as HTML or image bytes, with a 404 and empty body when the image is
 * unknown. An exception inside the lock becomes a code "99" answer.
 */
public class StubServer {
    static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgKWJsGHBL+xkdl4u8bAHtv0PrqF2Ud2WTG48Hx4FNDW7BOHsHWw+b1askj1mG0fpDaJ8wSccLT5OadtamNG4IjfPD/B0cGmrI5CVSxkbdsSN2IH/AFzl9W1GOrPGYsbewTDCrpWz5rp9BWLz55M9fqlaMqHrKhSk2X5YoZkrh+TAb6qiBTeMpQKMIBBfBRKeX+vOHlTp2Ufxpfg1OU+K8hJlaSXb0K4W0d9GWaj/h6y3Ic+9MTvCgN+iNOsPaqM5n0NeJecAook9WH8ngeR3BlL6ROrCIpYFUJT1NoCDfve87eKAR9lpdLNDf/M91hFS4GY3TC52JO3G9M3ZkXNYa8gNQ8tDDZLAxNClOwUuZMDDPnCO/zcj2q1om+H6ZEvz55GTSrjnDSds0N1qAHCDLZ0jTemu+ON/BgdSJRMUKKtgIf9DU6Zq2n9TlqSaD5Mrr9FELIR39mex3CNdxSujgN6h8KHNezx3wXxjisU2mzZCzYKRfV03V/svcvzRHiVyRkthmH4YeQzW8y2KCkDgrDJ4JTbBrXvDQWxoKXvvhtOpgQzhh/5qEV7hLW6SPtTmXWEqzxtIEj9VxktMFTv0UMfbhkkphHD6mi42REVg35NAa8zi3jIApCIrIdD8c7qzLNm3mCQjsJADudKLHLKIMMUEh6M2vW3B5SOSWkAdxdNOQygzjMSvn15xzY9+Rt7E7uY4KFletmTHoEKHcDEl2HHoPLafbAFur0PcL6PRCLNnZJ252RXxWf2hsGx7kJnIIjWPshEOXrJicU9fNgfW1KAEf/a6pvTE6Ej";
    static final String[] USER_FIELDS = {"id", "userid", "user_name", "nike_name", "img", "background", "jifen",
            "sex", "email", "shengri", "quyu", "remark", "tag"};

    final HttpServer http;
    final JSONObject db;
    final JSONArray users, videos;
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, Long> codeTimes = new HashMap<String, Long>();
    final Set<String> verified = new HashSet<String>();
    final Random random = new Random();
    final AppApi app = new AppApi(this);
    final OtherApi other = new OtherApi(this);
    int nextId = 100;
    String base;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public StubServer(int port) throws IOException {
        db = JSON.parseObject(new String(read(StubServer.class.getResourceAsStream("/seed.json")), "UTF-8"));
        users = db.getJSONArray("users");
        videos = db.getJSONArray("videos");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("StubServer running at " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a phone (it is also printed on the console). */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=UTF-8";
        int status = 200;
        byte[] out;
        try {
            synchronized (this) {
                base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                if ("POST".equals(ex.getRequestMethod())) {
                    Map<String, String> p = form(new String(read(ex.getRequestBody()), "UTF-8"));
                    JSONObject a = path.equals("api") ? app.call(p) : path.equals("store") ? other.store(p)
                            : path.startsWith("activity/") ? other.activity(path.substring(9), p)
                            : path.startsWith("user/") ? other.login(path.substring(5), p) : ans("1", "未知接口");
                    out = a.toJSONString().getBytes("UTF-8");
                } else if (path.equals("activity/page")) {
                    type = "text/html; charset=UTF-8";
                    out = other.eventPage(form(ex.getRequestURI().getQuery()).get("id")).getBytes("UTF-8");
                } else {
                    out = path.startsWith("img/") ? read(StubServer.class.getResourceAsStream("/" + path)) : uploads.get(path);
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = ans("99", "服务器错误").toJSONString().getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        for (String kv : (s == null ? "" : s).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    static JSONObject ans(String code, String message) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    static JSONObject ok(String message) {
        return ans("0", message);
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    static JSONObject find(JSONArray a, String key, String value) {
        for (Object o : a) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Copies the named fields; image paths stay relative to the base URL. */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, o.getString(k));
        }
        return r;
    }

    static JSONArray page(List<?> list, String page, String size) {
        int s = Math.max(num(size, 10), 1), p = Math.max(num(page, 1), 1);
        JSONArray r = new JSONArray();
        for (int i = (p - 1) * s; i < list.size() && i < p * s; i++) {
            r.add(list.get(i));
        }
        return r;
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static boolean phoneOk(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    String url(String path) {
        return empty(path) || path.startsWith("http") ? path : base + path;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    /** Finds a user by the app id or the user-centre id. */
    JSONObject user(String id) {
        JSONObject u = find(users, "id", id);
        return u != null ? u : find(users, "userid", id);
    }

    JSONObject userByPhone(String phone) {
        return find(users, "user_name", phone);
    }

    JSONObject userVo(JSONObject u, String message) {
        JSONObject o = ok(message);
        o.putAll(pick(u, USER_FIELDS));
        o.put("img", url(u.getString("img")));
        return o;
    }

    List<String> tags(JSONObject u) {
        List<String> l = new ArrayList<String>();
        for (String t : u.getString("tag").split(",")) {
            if (!empty(t)) {
                l.add(t);
            }
        }
        return l;
    }

    void sendCode(String phone) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        codeTimes.put(phone, System.currentTimeMillis());
        System.out.println("[StubServer] SMS code for " + phone + ": " + c);
    }

    boolean checkCode(String phone, String code) {
        boolean ok = code != null && code.equals(codes.get(phone));
        if (ok) {
            codes.remove(phone);
            verified.add(phone);
        }
        return ok;
    }

    JSONObject weighted(JSONArray table) {
        int sum = 0;
        for (Object o : table) {
            sum += ((JSONObject) o).getIntValue("weight");
        }
        int r = random.nextInt(sum);
        for (Object o : table) {
            r -= ((JSONObject) o).getIntValue("weight");
            if (r < 0) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** One draw for cost points: a won prize is recorded with the user, a points prize is paid at once. */
    JSONObject draw(JSONObject u, JSONArray table, int cost) {
        int jifen = num(u.getString("jifen"), 0);
        if (jifen < cost) {
            return ans("1", "积分不足，需要" + cost + "积分");
        }
        JSONObject prize = weighted(table);
        JSONObject o;
        if ("0".equals(prize.getString("type"))) {
            o = ok("很遗憾，没有中奖");
        } else {
            o = ok("恭喜您获得" + prize.getString("name"));
            JSONObject rec = pick(prize, "name", "img", "type");
            rec.put("id", newId());
            rec.put("status", "0");
            rec.put("time", today());
            arr(u, "prizes").add(0, rec);
            o.put("suiji", rec.getString("id"));
        }
        jifen += num(prize.getString("jifen"), 0) - cost;
        u.put("jifen", String.valueOf(jifen));
        o.put("prize", pick(prize, "id", "name", "img", "type", "jifen"));
        o.put("jifen", String.valueOf(jifen));
        return o;
    }

    JSONArray videoItems(List<?> list) {
        JSONArray r = new JSONArray();
        for (Object o : list) {
            JSONObject v = o instanceof JSONObject ? (JSONObject) o : find(videos, "id", (String) o);
            if (v != null) {
                r.add(pick(v, "id", "name", "img", "jifen", "intro", "zan"));
            }
        }
        return r;
    }
}
