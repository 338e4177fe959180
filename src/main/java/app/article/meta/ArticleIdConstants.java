package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ArticleIdConstants {
    String ARTICLE_TYPE_0 = "0";
    String ARTICLE_TYPE_1 = "1";
    String ARTICLE_TYPE_2 = "2";
    String ARTICLE_TYPE_3 = "3";
    String ARTICLE_TYPE_4 = "4";
    String ARTICLE_TYPE_5 = "5";
    /**
     * These three repeat the values of ARTICLE_TYPE_0, ARTICLE_TYPE_1 and ARTICLE_TYPE_2, so an
     * equals check against one also matches the other.
     */
    String ARTICLE_TYPE_0_2 = "0";
    String ARTICLE_TYPE_1_2 = "1";
    String ARTICLE_TYPE_2_2 = "2";
    /**
     * Deprecated codes stay defined so old references still compile; using them only raises a
     * compiler warning.
     */
    @Deprecated
    String ARTICLE_TYPE_7 = "7";
    @Deprecated
    String ARTICLE_TYPE_8 = "8";
    String ARTICLE_TYPE_9 = "9";
    String ARTICLE_TYPE_10 = "10";
    String ARTICLE_TYPE_11 = "11";
    String ARTICLE_TYPE_13 = "13";
    String ARTICLE_TYPE_17 = "17";
    String ARTICLE_TYPE_86 = "86";
    String ARTICLE_TYPE_87 = "87";
    String ARTICLE_TYPE_88 = "88";
    String ARTICLE_TYPE_1000000 = "1000000";
    String ARTICLE_TYPE_1000001 = "1000001";

    /**
     * Values are not kept in numeric order (209 sits before 109, for example), so search by value
     * before adding a code to avoid a clash.
     */
    String ARTICLE_TYPE_100 = "100";
    String ARTICLE_TYPE_101 = "101";
    String ARTICLE_TYPE_102 = "102";
    String ARTICLE_TYPE_108 = "108";
    String ARTICLE_TYPE_209 = "209";
    String ARTICLE_TYPE_109 = "109";
    String ARTICLE_TYPE_207 = "207";
    String ARTICLE_TYPE_208 = "208";
    String ARTICLE_TYPE_110 = "110";
    @Deprecated
    String ARTICLE_TYPE_530 = "530";
    String ARTICLE_TYPE_111 = "111";
    String ARTICLE_TYPE_113 = "113";
    String ARTICLE_TYPE_118 = "118";
    String ARTICLE_TYPE_119 = "119";
    String ARTICLE_TYPE_206 = "206";
    String ARTICLE_TYPE_202 = "202";

    String ARTICLE_TYPE_201 = "201";
    String ARTICLE_TYPE_203 = "203";
    String ARTICLE_TYPE_204 = "204";
    String ARTICLE_TYPE_210 = "210";
    /**
     * This block holds most of the codes that ArticleTypeUtil treats as web or special types; that
     * class matches its own literals, so keep both in step when adding or renumbering a code.
     */
    String ARTICLE_TYPE_1001 = "1001";
    String ARTICLE_TYPE_1002 = "1002";
    String ARTICLE_TYPE_1003 = "1003";
    String ARTICLE_TYPE_319 = "319";
    String ARTICLE_TYPE_1201 = "1201";
    String ARTICLE_TYPE_320 = "320";
    String ARTICLE_TYPE_1301 = "1301";
    String ARTICLE_TYPE_321 = "321";
    String ARTICLE_TYPE_1401 = "1401";
    String ARTICLE_TYPE_1004 = "1004";
    String ARTICLE_TYPE_1501 = "1501";
    String ARTICLE_TYPE_1601 = "1601";
    String ARTICLE_TYPE_1701 = "1701";
    String ARTICLE_TYPE_1801 = "1801";
    String ARTICLE_TYPE_1901 = "1901";
    String ARTICLE_TYPE_2001 = "2001";
    String ARTICLE_TYPE_2101 = "2101";
    String ARTICLE_TYPE_2201 = "2201";
    String ARTICLE_TYPE_2202 = "2202";
    String ARTICLE_TYPE_1101 = "1101";
    String ARTICLE_TYPE_1999 = "1999";
    String ARTICLE_TYPE_2000 = "2000";
    String ARTICLE_TYPE_2999 = "2999";
    String ARTICLE_TYPE_3999 = "3999";

    String ARTICLE_TYPE_302 = "302";
    String ARTICLE_TYPE_303 = "303";
    String ARTICLE_TYPE_304 = "304";
    String ARTICLE_TYPE_307 = "307";
    String ARTICLE_TYPE_308 = "308";
    String ARTICLE_TYPE_309 = "309";
    String ARTICLE_TYPE_312 = "312";
    String ARTICLE_TYPE_311 = "311";
    String ARTICLE_TYPE_314 = "314";
    String ARTICLE_TYPE_322 = "322";
    String ARTICLE_TYPE_323 = "323";
    String ARTICLE_TYPE_324 = "324";
    String ARTICLE_TYPE_328 = "328";
    String ARTICLE_TYPE_329 = "329";
    String ARTICLE_TYPE_334 = "334";
    String ARTICLE_TYPE_350 = "350";
    String ARTICLE_TYPE_351 = "351";
    String ARTICLE_TYPE_352 = "352";
    String ARTICLE_TYPE_326 = "326";
    String ARTICLE_TYPE_330 = "330";
    String ARTICLE_TYPE_509 = "509";

    /**
     * These two are word keys rather than numeric codes, sharing the same string space as the
     * numbers.
     */
    String ARTICLE_TYPE_NEWS_RECOMMEND_CHANNEL = "news_recommend_channel";
    String ARTICLE_TYPE_NEWS_PERSONALIZED_RECOMMEND = "news_personalized_recommend";

    String ARTICLE_TYPE_500 = "500";
    String ARTICLE_TYPE_501 = "501";
    String ARTICLE_TYPE_503 = "503";
    String ARTICLE_TYPE_504 = "504";
    String ARTICLE_TYPE_506 = "506";
    String ARTICLE_TYPE_507 = "507";
    String ARTICLE_TYPE_510 = "510";
    String ARTICLE_TYPE_511 = "511";
    String ARTICLE_TYPE_524 = "524";
    String ARTICLE_TYPE_525 = "525";
    String ARTICLE_TYPE_526 = "526";
    String ARTICLE_TYPE_527 = "527";
    String ARTICLE_TYPE_528 = "528";
    String ARTICLE_TYPE_529 = "529";
    String ARTICLE_TYPE_531 = "531";
    String ARTICLE_TYPE_532 = "532";
    String ARTICLE_TYPE_533 = "533";
    String ARTICLE_TYPE_534 = "534";
    String ARTICLE_TYPE_535 = "535";
    String ARTICLE_TYPE_536 = "536";

    String ARTICLE_TYPE_601 = "601";
    String ARTICLE_TYPE_602 = "602";
    String ARTICLE_TYPE_603 = "603";

    /**
     * Same strings as ARTICLE_TYPE_1001 and ARTICLE_TYPE_1002, so they select exactly the same
     * cases.
     */
    String ARTICLE_TYPE_1001_2 = "1001";
    String ARTICLE_TYPE_1002_2 = "1002";

    String ARTICLE_TYPE_PUBLISH_ENTRANCE = "publish_entrance";
    String ARTICLE_TYPE_NEWS_EXCLUSIVE_SELECTED = "articletype_news_exclusive_selected";
    String ARTICLE_TYPE_TOPIC_PUBLISH = "articletype_topic_publish";
    String ARTICLE_LOGIN = "article_login";

    String ARTICLE_TYPE_90001 = "90001";
    String ARTICLE_TYPE_90002 = "90002";
    String ARTICLE_TYPE_90003 = "90003";
    String ARTICLE_TYPE_90004 = "90004";
    String ARTICLE_TYPE_90005 = "90005";
    String ARTICLE_TYPE_90006 = "90006";
    String ARTICLE_TYPE_90007 = "90007";
    String ARTICLE_TYPE_90008 = "90008";
    String ARTICLE_TYPE_90009 = "90009";
    String ARTICLE_TYPE_90010 = "90010";
    String ARTICLE_TYPE_90011 = "90011";
    String ARTICLE_TYPE_90012 = "90012";
    String ARTICLE_TYPE_90013 = "90013";
    /**
     * From here the values have six digits instead of five; each name matches its value digit for
     * digit, so look a value up by name rather than counting on from 90013.
     */
    String ARTICLE_TYPE_900014 = "900014";
    String ARTICLE_TYPE_900015 = "900015";
    String ARTICLE_TYPE_900016 = "900016";
    String ARTICLE_TYPE_900017 = "900017";

    /**
     * 运营聚合频道
     */
    String ARTICLE_TYPE_OM_AGGREGATION = "om_aggregation";
    /**
     * CP聚合频道
     */
    String ARTICLE_TYPE_CP_AGGREGATION = "cp_aggregation";

    String ARTICLE_TYPE_10001 = "10001";
    String ARTICLE_TYPE_10002 = "10002";

    /**
     * Word key for a web view cell, kept apart from the numeric codes.
     */
    String ARTICLE_TYPE_WEB_VIEW_CELL_ARTICLE_TYPE_FOR_MY = "web_view_cell_article_type_for_my";
}
