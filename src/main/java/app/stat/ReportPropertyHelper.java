package app.stat;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.news.request.UrlParamHelper;

/**
 * Adds the properties every comment report carries (the comment experiment's bucket id).
 */
public class ReportPropertyHelper {

    public static void fillCommonProperties(PropertiesSafeWrapper properties) {
        UrlParamHelper.putCommentBucketId(properties);
    }
}
