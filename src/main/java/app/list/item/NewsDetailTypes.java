/*
 * Classifies news-detail rows by comparing an item's moduleItemType with layout resource ids. Each
 * predicate is false for a null item, and because each layout resource has its own id, a row
 * matches at most one of the single-layout checks.
 */
package app.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class NewsDetailTypes {
    /**
     * A row matches only when moduleItemType equals this exact layout resource id; other values,
     * including 0, match none of these checks.
     */
    public static boolean isAuthorInfo(Item data) {
        return data != null && R.layout.author_info_news_detail_item == data.moduleItemType;
    }

    public static boolean isBlankBody(Item data) {
        return data != null && R.layout.layout_blank_body_news_detail_item == data.moduleItemType;
    }

    public static boolean isCopyrightInfo(Item data) {
        return data != null && R.layout.copy_right_info_news_detail_item == data.moduleItemType;
    }

    public static boolean isHotEvent(Item data) {
        return data != null && R.layout.hot_event_news_detail_item == data.moduleItemType;
    }

    public static boolean isEditorInfo(Item data) {
        return data != null && R.layout.editor_info_news_detail_item == data.moduleItemType;
    }

    public static boolean isDailyHotPush(Item data) {
        return data != null && R.layout.daily_hot_push_detail_item == data.moduleItemType;
    }

    public static boolean isReasonInfo(Item data) {
        return data != null && R.layout.reason_info_news_detail_item == data.moduleItemType;
    }

    public static boolean isRelateDebugInfo(Item data) {
        return data != null && R.layout.relate_debug_info_news_detail_item == data.moduleItemType;
    }

    /**
     * The detail rows whose exposure is recorded on their own: the hot event and the daily hot
     * push.
     */
    public static boolean isExposeTracked(Item data) {
        return isHotEvent(data) || isDailyHotPush(data);
    }
}
