// Stand-in for QQ's open SDK: BaseApi, the SDK's requests to QQ's open API. QQ's sign-in service here is
// the news server stand-in (the setting news.server): a request goes there off the main thread, and its
// JSON answer comes back to the listener on the main thread, as the SDK answers.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class BaseApi {

    public static final String SERVER_SETTING = "news.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    /**
     * Posts the params to the open API path; a JSON answer goes to onComplete, a failed request to
     * onError; when the screen that asked (waiting, if given) was left meanwhile, the listener gets onCancel.
     */
    public static void request(final String path, final Map<String, String> params, final IUiListener listener,
                               final Activity waiting) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object answer;
                try {
                    answer = new JSONObject(post(path, params));
                } catch (Exception e) {
                    answer = new UiError(-1, e.toString(), path);
                }
                final Object result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (waiting != null && (waiting.isFinishing() || waiting.isDestroyed())) {
                            listener.onCancel();
                        } else if (result instanceof UiError) {
                            listener.onError((UiError) result);
                        } else {
                            listener.onComplete(result);
                        }
                    }
                });
            }
        }, "qq-open-api").start();
    }

    private static String post(String path, Map<String, String> params) throws Exception {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER).trim();
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                (server.endsWith("/") ? server : server + "/") + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
