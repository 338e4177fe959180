package com.tencent.news.webview.jsbridge;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;

import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.netutil.StringUtils;
import report.api.WebPageMonitor;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeWebViewClient extends WebViewClient {
    public static final String CSS_FILE_NAME = ".css?_tsid=";
    public static final String JS_FILE_NAME = ".js?_tsid=";
    public static final String TAG = "JsBridgeWebViewClient";
    /**
     * Receiver of every bridged call. If it is null, getClass in call throws, and that error is
     * reported like any other.
     */
    public Object interfaceObj;

    public JsBridgeWebViewClient(Object interfaceObj) {
        this.interfaceObj = interfaceObj;
    }

    /**
     * Reached only from call's catch. It carries the raw payload, the bridge URL and the message
     * into one forced event.
     */
    public void bossJsCallError(String jsonStr, String url, String errorMsg) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("boss_js_call_error_json_str", jsonStr);
        propertiesSafeWrapper.setProperty("boss_js_call_error_url", url);
        propertiesSafeWrapper.setProperty("boss_js_call_error_msg", errorMsg);
        CommonParams.reportEventForced(Application.getInstance(), "boss_js_call_error", propertiesSafeWrapper);
    }

    // Resolves the requested method on the interface object by name and argument types, then invokes it
    // if it is marked @JavascriptInterface.
    public void call(WebView webView, String jsonStr, String url) {
        int i;
        UploadLog.logInfo(TAG, "jscall, jsonStr:" + jsonStr + " url:" + url);
        try {
            i = 0;
            JavascriptCallback callback = null;
            JSONObject jsonObject = new JSONObject(jsonStr);
            String methodName = jsonObject.getString("method");
            JSONArray types = jsonObject.getJSONArray("types");
            JSONArray args = jsonObject.getJSONArray("args");
            String instanceName = jsonObject.getString("instanceName");
            // Both arrays are sized to every declared type, including "function" entries, and are
            // compacted after the loop.
            Class[] paramTypes = new Class[types.length()];
            Object[] params = new Object[types.length()];
            while (i < types.length()) {
                String type = types.optString(i);
                if ("string".equals(type)) {
                    paramTypes[i] = String.class;
                    params[i] = args.isNull(i) ? null : args.getString(i);
                } else if ("number".equals(type)) {
                    // JSON numbers map to primitive int, so a target method must declare int, not
                    // long or double, for the lookup to match.
                    paramTypes[i] = Integer.TYPE;
                    params[i] = Integer.valueOf(args.getInt(i));
                } else if ("boolean".equals(type)) {
                    paramTypes[i] = Boolean.TYPE;
                    params[i] = Boolean.valueOf(args.getBoolean(i));
                } else if ("object".equals(type)) {
                    // The element is read as text and parsed again, so both a nested object and a
                    // string holding JSON end up as a JSONObject.
                    params[i] = args.isNull(i) ? null : args.getString(i);
                    if (params[i] != null) {
                        params[i] = new JSONObject((String) params[i]);
                    }
                    paramTypes[i] = JSONObject.class;
                } else if ("function".equals(type)) {
                    // The argument is a numeric callback id, not a value. If several "function"
                    // entries appear, only the last one is kept.
                    callback = new JavascriptCallback(webView, instanceName, args.getInt(i));
                }
                i++;
            }
            // A callback is no parameter of the method: it gets the method's return value below.
            int paramCount = 0;
            // Example: types ["string","function","number"] compact to [String, int] with
            // paramCount 2, keeping the relative order of the remaining arguments.
            for (i = 0; i < types.length(); i++) {
                if (!"function".equals(types.optString(i))) {
                    paramTypes[paramCount] = paramTypes[i];
                    params[paramCount++] = params[i];
                }
            }
            // The instance name is set before the invoke, so the invoked method can read it.
            if (this.interfaceObj instanceof H5JsApiScriptInterface) {
                ((H5JsApiScriptInterface) this.interfaceObj).setInstanceName(StringUtils.normalizeName(instanceName));
            }
            // getMethod needs public methods with exactly these parameter classes, so an Integer
            // parameter would not match a number argument.
            Method method = this.interfaceObj.getClass().getMethod(methodName, Arrays.copyOf(paramTypes, paramCount));
            // An unmarked method is reported the same way as a missing one.
            if (!JavascriptBridge.isJavascriptInterface(method)) {
                throw new NoSuchMethodException(methodName);
            }
            Object result = method.invoke(this.interfaceObj, Arrays.copyOf(params, paramCount));
            // For a void method, invoke returns null, and the callback still fires with null.
            if (callback != null) {
                callback.apply(result);
            }
        } catch (Exception e) {
            // invoke wraps an exception thrown by the target in an exception whose own message is
            // usually empty, so the cause's message is preferred.
            String errorMsg = "method execute error:" + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
            bossJsCallError(jsonStr, url, errorMsg);
        }
    }

    /**
     * Gives callers the base WebViewClient behaviour directly.
     */
    @TargetApi(11)
    public WebResourceResponse callSuperShouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    @TargetApi(21)
    public WebResourceResponse callSuperShouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Example: code 0 with result "ok" gives {"code":0,"result":"ok"}. HashMap does not fix the
     * order of the keys.
     */
    public String getResponse(int code, Object result) {
        Gson gson = new Gson();
        HashMap response = new HashMap();
        response.put("code", Integer.valueOf(code));
        response.put("result", result);
        return gson.toJson(response);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        // Every other URL just loads. A missing json parameter makes decode throw, and that is
        // only printed, not reported.
        if (url.startsWith("jsbridge://get_with_json_data")) {
            try {
                // getQueryParameter already decodes the value once, and URLDecoder decodes it a
                // second time, turning '+' into spaces.
                String json = URLDecoder.decode(Uri.parse(url).getQueryParameter("json"), "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    call(webView, json, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The URL is set again at finish because the loaded URL can differ from the one that
        // started.
        if (this.interfaceObj != null && (this.interfaceObj instanceof H5JsApiScriptInterface)) {
            ((H5JsApiScriptInterface) this.interfaceObj).setCurrentUrl(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // The monitor is attached before the base call so it sees the page from its start.
        WebPageMonitor.getInstance().attachWebView(webView);
        super.onPageStarted(webView, url, favicon);
        if (this.interfaceObj != null && (this.interfaceObj instanceof H5JsApiScriptInterface)) {
            ((H5JsApiScriptInterface) this.interfaceObj).setCurrentUrl(url);
        }
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }
}
