/*
 * Page-name constants for reporting, plus static fields that track the current and previous page.
 * setCurrentPage moves the current name into previousPage before storing the new one. For example,
 * setCurrentPage(TL) followed by setCurrentPage(DETAIL) leaves previous as PAGE_TL and current as
 * PAGE_DETAIL. Both fields are null until the first call.
 */
package app.report2;

/**
 * 上报用的页面名称
 */
public class PageNames {
    /**
     * 列表页面
     */
    public static final String TL = "PAGE_TL";

    /**
     * 详情页面
     */
    public static final String DETAIL = "PAGE_DETAIL";

    /**
     * 聚合页面
     */
    public static final String AGGREGATE = "PAGE_AGGREGATE";

    /**
     * 看点页面
     */
    public static final String VPLUS = "PAGE_VPLUS";

    /**
     * 收藏页面
     */
    public static final String FAVORITE = "PAGE_FAVORITE";

    /**
     * 直播详情页面
     */
    public static final String LIVE_DETAIL = "PAGE_LIVE_DETAIL";

    /**
     * 历史页面
     */
    public static final String HISTORY = "PAGE_HISTORY";

    /**
     * 推送历史页面
     */
    public static final String PUSH_HISTORY = "PAGE_PUSH_HISTORY";

    public static String pageStack;

    /**
     * `前一页面`名称
     */
    public static String previousPage;

    /**
     * `当前页面`名称
     */
    public static String currentPage;

    public static String pageFirst;

    public static String getCurrentPage() {
        return currentPage;
    }

    public static String getPreviousPage() {
        return previousPage;
    }

    public static void setCurrentPage(String pageName) {
        previousPage = currentPage;
        currentPage = pageName;
    }
}
