/*
 * Executes calls that page scripts send as JSON. call throttles repeats, decodes the method name,
 * argument types and values, and maps them to Java parameter types. It then finds a public method
 * on interfaceObj marked @JavascriptInterface and invokes it by reflection. The result goes back
 * as the JSON string that call returns, or through a JavascriptCallback when a function argument
 * was passed. Failures and over-limit calls are reported as events and answered with code 500.
 */
package com.tencent.news.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;

import app.valtalio.CommonParams;
import app.util.InvokeCountChecker;
import app.netutil.StringUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavascriptBridge {
    public Object interfaceObj;
    public static String TAG = JavascriptBridge.class.getSimpleName();
    /**
     * The throttle is built from the remote max count and 1000L; onInvoke returning true means the
     * limit was passed.
     */
    public InvokeCountChecker mCheckInvokeCount = new InvokeCountChecker(RemoteValuesHelper.getCheckMaxCountForInvokeFun(), 1000L);

    public JavascriptBridge(Object interfaceObj) {
        this.interfaceObj = interfaceObj;
    }

    public static void bossOverMaxInvokeCount(String url, String param) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("url", StringUtils.normalize(url));
        properties.setProperty("param", StringUtils.normalize(param));
        CommonParams.reportEventForced(Application.getInstance(), "boss_call_count_too_much", properties);
    }

    public void bossJsCallError(String json, String url, String message) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("boss_js_call_error_json_str", json);
        properties.setProperty("boss_js_call_error_url", url);
        properties.setProperty("boss_js_call_error_msg", message);
        CommonParams.reportEventForced(Application.getInstance(), "boss_js_call_error", properties);
    }

    public String call(WebView webView, String json, String url) {


        // The key joins URL and payload with "--", so only repeats of the same call on the same
        // page count together.
        String keyString = new StringBuilder(StringUtils.normalize(url)).append("--").append(StringUtils.normalize(json)).toString();
        if (mCheckInvokeCount.onInvoke(keyString)) {
            bossOverMaxInvokeCount(url, json);
            return getResponse(500, "call func too much :" + json);
        }

        String error = "";
        if (!TextUtils.isEmpty(json)) {
            try {

                // Expected shape: {"method":name,"types":[...],"args":[...],"instanceName":name}.
                // A missing key throws JSONException and ends in code 500.
                JSONObject jsonObject = new JSONObject(json);

                String methodName = jsonObject.getString("method");
                JSONArray types = jsonObject.getJSONArray("types");
                JSONArray jsonArray = jsonObject.getJSONArray("args");
                String instanceName = jsonObject.getString("instanceName");

                int argLength = types.length();
                Class paramClass[] = new Class[types.length()];
                Object paramValue[] = new Object[argLength];

                JavascriptCallback mCallback = null;
                // types and args are parallel arrays. A string may be null, a number becomes int,
                // and a boolean stays boolean. An object is read with getString and parsed again
                // as a JSONObject. A function holds the callback index instead of a value, and if
                // several arguments are functions only the last is kept.
                for (int i = 0; i < argLength; i++) {
                    String type = types.optString(i);
                    if ("string".equals(type)) {
                        paramClass[i] = String.class;
                        paramValue[i] = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                    } else if ("number".equals(type)) {
                        paramClass[i] = int.class;
                        paramValue[i] = jsonArray.getInt(i);
                    } else if ("boolean".equals(type)) {
                        paramClass[i] = boolean.class;
                        paramValue[i] = jsonArray.getBoolean(i);
                    } else if ("object".equals(type)) {
                        paramValue[i] = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                        if (null != paramValue[i]) {
                            paramValue[i] = new JSONObject((String) paramValue[i]);
                        }
                        paramClass[i] = JSONObject.class;
                    } else if ("function".equals(type)) {
                        mCallback = new JavascriptCallback(webView, instanceName, jsonArray.getInt(i));
                    }

                }
                // A callback is no parameter of the method: it gets the method's return value below.
                int paramCount = 0;
                // Example: types ["string","function","number"] give classes [String, null, int],
                // which are compacted to [String, int] with paramCount 2.
                for (int i = 0; i < argLength; i++) {
                    if (!"function".equals(types.optString(i))) {
                        paramClass[paramCount] = paramClass[i];
                        paramValue[paramCount++] = paramValue[i];
                    }
                }

                // The instance name is set before the invocation so it is in place while the
                // method runs.
                if (interfaceObj instanceof H5JsApiScriptInterface) {
                    ((H5JsApiScriptInterface) interfaceObj).setInstanceName(StringUtils.normalize(instanceName));
                }


                // getMethod sees only public methods, inherited ones included, and needs exact
                // parameter types, so a script number matches only an int parameter.
                Method method = interfaceObj.getClass().getMethod(methodName, Arrays.copyOf(paramClass, paramCount));
                // A public method without the annotation is treated as missing, which gives code
                // 500.
                if (!isJavascriptInterface(method)) {
                    throw new NoSuchMethodException(methodName);
                }
                Object ret = method.invoke(interfaceObj, Arrays.copyOf(paramValue, paramCount));  //方法的调用
                // With a callback, the return value reaches the page through the callback and call
                // returns null, so the prompt is answered with null.
                if (null != mCallback) {
                    mCallback.apply(ret);
                } else {
                    return getResponse(200, ret);
                }

            } catch (Exception e) {
                // Reflection wraps exceptions thrown by the target method in
                // InvocationTargetException, whose cause holds the real message.
                if (e.getCause() != null) {
                    error = "method execute error:" + e.getCause().getMessage();
                } else {
                    error = "method execute error:" + e.getMessage();
                }
                bossJsCallError(json, url, error);
                return getResponse(500, error);
            }
        } else {
            bossJsCallError(json, url, "call data empty");
            return getResponse(500, "call data empty");
        }

        return null;
    }

    /**
     * Only methods marked @JavascriptInterface, where declared or on a method they override, may be
     * called from a page.
     */
    public static boolean isJavascriptInterface(Method method) {
        // The walk follows the superclass chain from the declaring class, so an annotation on an
        // overridden superclass method counts; interfaces are not searched.
        for (Class cls = method.getDeclaringClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                if (cls.getDeclaredMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // Not declared at this level; look further up.
            }
        }
        return false;
    }

    /**
     * Example: getResponse(500, "call data empty") gives a JSON object with code 500 and result
     * "call data empty". A returned object is serialized by Gson under result.
     */
    public String getResponse(int code, Object result) {
        //返回json格式的数据
        Gson gson = new Gson();
        Map resultMap = new HashMap();
        resultMap.put("code", code);
        resultMap.put("result", result);
        return gson.toJson(resultMap);
    }
}
