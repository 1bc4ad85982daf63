/*
 * Sends form-encoded POST requests and returns the response body as a UTF-8 string. The base URL
 * is set once when the class loads. setBaseUrl can replace it later and rebuilds PARAMETER_GAME at
 * the same time. Each public post variant only picks a path under the base, either api, store or
 * activity/ plus the method, then delegates to postUrl. Every I/O or HTTP failure propagates to
 * the caller as an exception.
 */
package com.dorrerex.pridenix.dao.http;

import com.dorrerex.pridenix.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单POST(UTF-8)，返回JSON文本。服务器地址取系统属性pridenix.server，未设置时为Constants.WMH_URL
 */
public class ConnectionUtil {

    /**
     * Other classes read this directly; HomeFragment prefixes image paths with it. Paths are
     * appended without a separator, so the base must end with a slash.
     */
    public static String localUrl;

    /**
     * Derived from the base URL; it stays in step only because setBaseUrl updates both fields
     * together.
     */
    public static String PARAMETER_GAME;

    static {
        // Runs once when the class loads, so a property set after first use has no effect unless
        // setBaseUrl is called.
        setBaseUrl(System.getProperty("pridenix.server", Constants.WMH_URL));
    }

    public static void setBaseUrl(String baseUrl) {
        localUrl = baseUrl;
        // Example: a base written as B/ gives B/game/ here, and postStore then posts to B/store.
        PARAMETER_GAME = baseUrl + "game/";
    }

    /**
     * 应用接口，por参数区分接口
     */
    public static String post(Map<String, Object> params) throws Exception {
        return postUrl(localUrl + "api", params);
    }

    /**
     * 商城接口
     */
    public static String postStore(Map<String, Object> params) throws Exception {
        return postUrl(localUrl + "store", params);
    }

    /**
     * 活动模块接口，不带por参数
     */
    public static String post(Map<String, Object> params, String method, int flag) throws Exception {
        // method is appended without URL encoding, so it must already be a valid path segment.
        return postUrl(localUrl + "activity/" + method, params);
    }

    public static String postUrl(String url, Map<String, Object> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Entries are joined with & in the map's iteration order; with a HashMap that order is
        // unspecified.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, and String.valueOf turns a null value into
            // the text null. Example: page 2 and q set to "a b" give a body such as page=2&q=a+b.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15 seconds; on expiry the exception reaches the caller.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body must be fully written before getInputStream, which completes the request and
        // waits for the response.
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws here for status 400 and above, so error replies surface as
        // exceptions rather than as bodies.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads in 4096-byte chunks until end of stream, so the whole body is held in memory.
        while ((len = in.read(buffer)) != -1) {
            result.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        // The body is decoded as UTF-8 whatever charset the response declares.
        return result.toString("UTF-8");
    }
}
