/*
 * Collects the endpoint path segments that NewsRequestBuilder appends to its base urls, plus the
 * extra-tag key under which each news list request records its own path.
 */
package app.news.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files, so the type serves only as a holder for
 * compile-time constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NewsApiPaths {
    public static final String hobbyHomeListPath = "hobby/homePage/list";
    public static final String newsListRequestTagKey = "news_list_request_tag";
    public static final String qqNewsIndexAndItemsPath = "getQQNewsIndexAndItems";
    public static final String qqNewsListItemsPath = "getQQNewsListItems";
    public static final String qqNewsSpecialListItemsPath = "getQQNewsSpecialListItems";
    public static final String recommendListPath = "getRecommendList";
    public static final String reportActualExposeLitePath = "reportActualExposeLite";
    public static final String tafIndexAndItemsPath = "taf/getIndexAndItems";
    public static final String tafNewsListByIdsPath = "taf/getNewsListByIds";
    public static final String twentyFourHourNewsPath = "getTwentyFourHourNews";
    public static final String uploadReuseCmsIdPath = "uploadReuseCMSID";
}
