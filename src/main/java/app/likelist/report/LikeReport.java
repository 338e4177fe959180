/*
 * Static helpers that send analytics events for the like list. Item clicks and page exposure carry
 * a likeTab value mapped from the tab name, while the button click and exposure events send no
 * properties. All but the item click go through forced reporting with the application context.
 */
package app.likelist.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;

import java.util.Properties;

/**
 * 我的喜欢列表的上报类
 */
public class LikeReport {
    public static final String MY_LIKE_BTN_CLICK_EVENT = "boss_my_like_list_btn_click";
    public static final String MY_LIKE_ITEM_CLICK_EVENT = "boss_my_like_list_item_click";
    public static final String LIKE_PAGE_MORE_CLICK_EVENT = "qqnews_likePage_moreButton_click";
    public static final String LIKE_PAGE_MORE_EXPOSURE_EVENT = "qqnews_likePage_moreButton_exposure";

    //item的click上报
    public static void reportItemClick(Item item, String tab) {
        // The event carries the item's fields plus the mapped tab, which can be an empty string.
        new BossReportBuilder(MY_LIKE_ITEM_CLICK_EVENT).putItem(item)
                .put2("likeTab", getLikeTab(tab)).send();
    }

    //更多按钮的曝光上报
    public static void reportMoreExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), LikeReport.LIKE_PAGE_MORE_EXPOSURE_EVENT);
    }

    //我的喜欢列表按钮的点击上报
    public static void reportMyLikeBtnClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), LikeReport.MY_LIKE_BTN_CLICK_EVENT);
    }

    //列表页面的更多按钮点击上报
    public static void reportMoreClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), LikeReport.LIKE_PAGE_MORE_CLICK_EVENT);
    }

    public static void reportLikePageExposure(String tab) {
        String likeTab = getLikeTab(tab);
        // The properties hold only the mapped likeTab value.
        Properties properties = new PropertiesSafeWrapper();
        properties.put("likeTab", likeTab);
        CommonParams.reportEventForced(Application.getInstance(), "boss_like_page_exposure", properties);
    }

    /**
     * Matching ignores case: Common gives viedoTab, XIAOSHIPIN gives smallvideoTab, and any other
     * value, null included, gives an empty string.
     */
    public static String getLikeTab(String tab) {
        String likeTab = "";
        if ("common".equalsIgnoreCase(tab)) {
            likeTab = "viedoTab";
        }
        if ("xiaoshipin".equalsIgnoreCase(tab)) {
            likeTab = "smallvideoTab";
        }

        return likeTab;
    }
}
