// Stand-in for QQ's open SDK: Tencent, the entry to QQ sign-in and Qzone share. Sign-in completes with the
// openid, access token and expiry that the news server stand-in issues for its signed-in account (the
// user marked "me" in its data); leaving the screen before the answer cancels it. Share (to QQ and
// Qzone) and the session check answer as when the user cancels, and no session is stored.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Results come back through the listener given to login or shareToQzone, so nothing arrives
     * here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", token.getAppId());
        params.put("scope", scope);
        BaseApi.request("oauth2.0/authorize", params, listener, activity);
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancelLater(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancelLater(listener);
    }

    public void checkLogin(IUiListener listener) {
        cancelLater(listener);
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean checkSessionValid(String appId) {
        return false;
    }

    public JSONObject loadSession(String appId) {
        return null;
    }

    public void initSessionCache(JSONObject session) {
    }

    // As the SDK does, the answer comes after the call returns, on the main thread.
    private static void cancelLater(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
