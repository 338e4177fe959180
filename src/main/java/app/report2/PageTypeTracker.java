/*
 * Tracks in one static string whether the user is on a detail, timeline, second-timeline or other
 * page; it starts as "other". setPageType is the single writer, and the helpers for detail pages
 * and immersive video call it. Opening immersive video forces "detail". Closing it recomputes the
 * type from the given context, because the page under the video may be of any type.
 */
package app.report2;

import android.content.Context;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.speciallist.NewSpecialActivity;

import app.core.lib.util.DeviceConfig;

/**
 * 记录页面类型: 专题，详情等的工具类
 *
 */
public class PageTypeTracker {
    public static boolean immersiveEnabled = DeviceConfig.isDebugAndMobileFlag();

    /**
     * 页面类型, 当前是详情页还是timeline页
     */
    public static String pageType = "other";          // 默认不在任何页面, 赋值other
    private static final String PAGE_DETAIL = "detail";
    private static final String PAGE_TIMELINE = "timeline";
    private static final String PAGE_SECOND_TIMELINE = "second_timeline";
    private static final String PAGE_OTHER = "other";

    public static void logDebug(String s, Object... v){
    }

    /**
     * 记录页面类型
     * @param newType 新页面类型
     */
    public static void setPageType(String newType){
        logDebug("页面类型：%s -> %s", pageType, newType);
        pageType = newType;
    }

    public static void setDetailPageType() {
        setPageType(PAGE_DETAIL);
    }

    public static String getPageType() {
        return pageType;
    }

    public static void onImmersiveVideoOpen() {
        logDebug("---- 沉浸式视频，打开 ----");
        setPageType(PAGE_DETAIL);
    }

    public static void onImmersiveVideoClose(Context context) {
        logDebug("---- 沉浸式视频，关闭 ----");
        updatePageTypeFromContext(context);
    }

    /**
     * 从context更新pageType变量
     */
    public static void updatePageTypeFromContext(Context context) {
        // Checked in order, and the first match wins: a splash activity gives timeline, a
        // special-list activity gives second_timeline and a detail activity gives detail. Any
        // other context, including null, gives other.
        if (context instanceof SplashActivity) {
            //频道页面
            setPageType(PAGE_TIMELINE);
        } else if (context instanceof NewSpecialActivity) {
            setPageType(PAGE_SECOND_TIMELINE);
        } else if (context instanceof AbsDetailActivity){
            setPageType(PAGE_DETAIL);
        } else{
            setPageType(PAGE_OTHER);
        }
    }
}
