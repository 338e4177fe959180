/*
 * Checks a source string against the scheme-from map in the remote config. isQQorWXorOther accepts
 * "mobileQQPush" or "weixin" in any letter case before it falls back to that map lookup.
 */
package com.tencent.news.model.pojo;

import app.article.meta.RemoteConfigHelper;

public class SchemeFromValuesHelper {
    public static boolean containsKey(String from) {
        return RemoteConfigHelper.getInstance().getConfig().getSchemeFromValues().containsKey(from);
    }

    public static boolean isQQorWXorOther(String from) {
        return "mobileQQPush".equalsIgnoreCase(from) ||
                "weixin".equalsIgnoreCase(from) ||
                RemoteConfigHelper.getInstance().getConfig().getSchemeFromValues().containsKey(from);
    }
}
