/*
 * Lets page JavaScript read, write and clear string entries kept through VotePrefs, and build file
 * names that carry the current user's cache key.
 */
package com.tencent.news.webview.jsapi;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.news.model.pojo.UserInfo;

import app.prefs.VotePrefs;
import app.user.session.UserInfoManager;

public class NativeStorageInterface {

    public Context mContext;

    public NativeStorageInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public String get(String key) {
        String result = null;
        if (key != null) {
            result = VotePrefs.getVoteIptid(key);
        }
        return result;
    }

    @JavascriptInterface
    public void set(String key, String value) {
        // Calls with a null key or a null value are ignored.
        if (key != null && value != null) {
            VotePrefs.putVoteIptid(key, value);
        }
    }

    @JavascriptInterface
    public void clear(String key) {
        // A null key clears all entries rather than one.
        if (key != null) {
            VotePrefs.removeVoteIptid(key);
        } else {
            VotePrefs.clearVoteIptid();
        }
    }

    @JavascriptInterface
    public String createNameWithUserId(String fileName) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Adds the user's cache key as a prefix only when both it and fileName are non-empty. For
        // example, key u1 and fileName votes give u1_votes. Otherwise fileName comes back
        // unchanged, null included.
        if (!TextUtils.isEmpty(fileName) && userInfo != null && !TextUtils.isEmpty(userInfo.getUserCacheKey())) {
            return userInfo.getUserCacheKey() + "_" + fileName;
        }
        return fileName;
    }

}
