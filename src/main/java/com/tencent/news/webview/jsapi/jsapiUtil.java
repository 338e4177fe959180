/*
 * Routes URLs met in web pages to native handlers. intercept lets anything starting with "http"
 * load. It sends tel, mailto, sms and qqnewslite links to isCommonSchema, sends filtered or local
 * schemes to openApp, and swallows other schemes. The Activity overload of intercept first hands
 * ".apk" links to popUpDialog. interceptJsApi makes the same scheme checks for a script redirect
 * and otherwise launches an app by package name. goToNativePage opens links on one host as native
 * pages when a remote switch allows it.
 */
package com.tencent.news.webview.jsapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.webview.utils.UrlFilter;

import androidx.annotation.Nullable;

import app.article.meta.OemConfig;
import app.elravel.ElraVelUtil;
import app.download.install.ApkFileUtils;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;

import java.util.Locale;

/**
 * jsapi类的工具
 */
public class jsapiUtil {

    /**
     * 打开外部 app，或按包名启动应用
     */
    public static boolean openApp(String url, String pkgname) {
        // A URL is started as a view intent from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. A failed start is caught and true is still returned, so false
        // can come only from ApkFileUtils.launchPackage.
        if (url != null && url.length() > 0) {

            Uri uri = Uri.parse(url);
            Intent em = new Intent(Intent.ACTION_VIEW, uri);
            em.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Application.getInstance().startActivity(em);
            } catch (Exception e) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                return true;
            }
        } else {
            if (pkgname != null && pkgname.length() > 0) {
                return ApkFileUtils.launchPackage(pkgname);
            }
        }

        return true;
    }

    /**
     * 拦截非 http 链接，返回是否已处理
     */
    public static boolean intercept(String url, @Nullable String referUrl) {
        // True means the URL was consumed here; false leaves it to the caller to load.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // This is a prefix match on the lowercased URL, so "HTTP:", "https:" and any scheme
        // beginning with "http" all pass through unhandled.
        if (url.toLowerCase(Locale.US).startsWith("http")) {
            return false;
        }

        if (isCommonSchema(url)) {
            return true;
        }

        // This is reached for qqnewslite: links whose internal jump returned false and for any
        // other non-http scheme. Filtered or local schemes are opened externally.
        if (UrlFilter.getInstance().isFilterSchema(url, referUrl) || isLocalScheme(url)) {
            return openApp(url, "");
        }

        // 方便测试用
        if (DeviceConfig.isDebugMode() && url.toLowerCase(Locale.US).startsWith("file:///android_asset")) {
            // Debug builds may load bundled asset pages. In other builds these URLs fall to the
            // final true and are consumed without loading.
            return false;
        }

        // Unknown schemes are reported as handled even though nothing is opened.
        return true;
    }

    public static boolean isCommonSchema(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lowerUrl = url.toLowerCase(Locale.US);


        // Only tel:, mailto:, sms: and smsto: build an intent. qqnewslite: returns the internal
        // jump's own result, and every other scheme returns false. Example: "SMS:123" lowercases
        // to "sms:123", so the intent gets ACTION_SENDTO with the original URI.
        Intent emailIntent = new Intent();
        boolean hasSpecialAction = false;
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(url);
        if (lowerUrl.startsWith("tel:")
                || lowerUrl.startsWith("mailto:")
                || lowerUrl.startsWith("sms:")
                || lowerUrl.startsWith("smsto:")
                ) {
            hasSpecialAction = true;
        } else if (lowerUrl.startsWith("qqnewslite:")) {
            return ElraVelUtil.startInternalJump(Application.getInstance(), url);
        }
        if (!hasSpecialAction) {
            return false;
        }
        // Once a scheme has matched, true is returned even if no activity takes the intent, so
        // callers never go on to load it.
        try {
            emailIntent.setData(uri);
            emailIntent.setAction(getAction(lowerUrl));
            Application.getInstance().startActivity(emailIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * This expects an already lowercased URL, as isCommonSchema passes it; "TEL:1" here yields the
     * empty action.
     */
    public static String getAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("tel:")) {
            return Intent.ACTION_DIAL;
        } else if (url.startsWith("mailto:")) {
            return Intent.ACTION_SENDTO;
        } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
            return Intent.ACTION_SENDTO;
        }

        return "";
    }

    /**
     * It checks the same four schemes as isCommonSchema, but matches them case-sensitively on the
     * URL as given.
     */
    public static boolean isWebViewSystemSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return (url.startsWith("tel:")
                || url.startsWith("mailto:")
                || url.startsWith("sms:")
                || url.startsWith("smsto:"));
    }

    /**
     * 本地schema跳转
     */
    public static boolean isLocalScheme(String url) {
        // The match is case-sensitive and needs the double slash, so "weixin:" alone does not
        // match.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("qqnewshobby://")
                || url.startsWith("weixin://");
    }

    public static void popUpDialog(Context context, final String url) {
        // An empty URL or a null context does nothing. If showGooglePlayDownloadTip returns true
        // it has taken the URL. Otherwise the URL opens with ACTION_VIEW from the given context,
        // and only ActivityNotFoundException is caught.
        if (url != null && url.length() > 0) {
            if (context != null) {
                //针对Google Play的URL进行特殊处理
                if (OemConfig.getInstance().showGooglePlayDownloadTip(context, url)) {
                    return;
                }

                try {
                    final Uri uri = Uri.parse(url);
                    final Intent em = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(em);

                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 拦截 url，apk 链接交给 popUpDialog 处理
     */
    public static boolean intercept(String url, @Nullable String referUrl, Activity context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The ".apk" check is case-sensitive and comes before the http test, so an http link
        // ending in ".apk" goes to popUpDialog and is consumed.
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            jsapiUtil.popUpDialog(context, url);
            return true;
        }
        return intercept(url, referUrl);
    }

    /**
     * 跳转app原生页面
     */
    public static boolean goToNativePage(String url, Activity activity) {
        // The remote value jumpNativePageInH5 defaults to 1, so the jump is on unless the remote
        // value says otherwise.
        boolean enableJumpNativePage = RemoteValuesHelper.get("jumpNativePageInH5", 1) == 1;

        if (enableJumpNativePage) {
            try {
                String normalizeUrl = StringUtils.normalize(url);
                Uri uri = Uri.parse(normalizeUrl);
                String host = uri.getHost();
                // A URL without a host makes getHost return null and throws here; the catch turns
                // that into false.
                if (host.startsWith("view.inews.qq.com")) {
                    ElraVelUtil.jumpWithBundle(activity, normalizeUrl, null);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A non-http redirect that isCommonSchema handles returns true, and a filtered one opens
     * through openApp. Every other case, including an empty or http redirect, ends in openApp("",
     * uri), which treats uri as a package name, or returns true when it is empty.
     */
    public static boolean interceptJsApi(String redirect, String uri) {
        if (!TextUtils.isEmpty(redirect)
                && !redirect.toLowerCase(Locale.US).startsWith("http")) {

            if (isCommonSchema(redirect)) {
                return true;
            }

            if (UrlFilter.getInstance().isFilterSchema(redirect, "")) {
                return openApp(redirect, "");
            }
        }
        return openApp("", uri);
    }
}
