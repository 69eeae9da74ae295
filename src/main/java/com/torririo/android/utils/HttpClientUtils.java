/*
 * Sends a POST body, either as a JSON string or as URL-encoded form fields, through one shared
 * path, post. post writes the body as UTF-8, checks the status code and reads the whole response
 * as UTF-8 text. Every failure, whether an IOException or a status outside 200–299, becomes null.
 * Callers must treat null as no usable answer and cannot tell the causes apart.
 */
package com.torririo.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP POST, 返回 2xx 的响应体, 出错或其他状态返回 null
 */
public class HttpClientUtils {

    /**
     * Milliseconds, applied to connecting and to each read separately, so a whole request can take
     * longer than ten seconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * 功能: 提交 JSON 字符串<br/>
     */
    public static String doPost(String url, String jsonBody) {
        return post(url, "application/json; charset=UTF-8", jsonBody);
    }

    /**
     * 功能: 提交表单字段<br/>
     */
    public static String doPost(String url, Map<String, String> formFields) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs are joined in the map's iteration order. For example {a: "1 2", b: "x&y"}
            // becomes "a=1+2&b=x%26y". An empty map posts an empty body.
            for (Map.Entry<String, String> field : formFields.entrySet()) {
                // Puts a separator before every pair except the first, so there is no leading or
                // trailing '&'.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return post(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString());
    }

    private static String post(String url, String contentType, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Must be set before getOutputStream, which otherwise refuses to give a body stream.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // Closing the stream here ends the request body before getResponseCode waits for the
            // reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // A 201 passes this check; a 404 or 500 returns null without reading the body.
            if (code < 200 || code >= 300) {
                return null;
            }
            // Collects raw bytes in 4096-byte chunks until read returns -1, then decodes once at
            // the end, so a multi-byte character split across two chunks still decodes correctly.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    result.write(buffer, 0, n);
                }
            }
            return result.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
