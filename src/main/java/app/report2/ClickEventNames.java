/*
 * Interface of string constants naming click and list events: tab bar taps, load-more triggers,
 * refreshes, retry and separator items.
 */
package app.report2;

public interface ClickEventNames {

    /**
     * Tab bar names, one per bottom tab.
     */
    String TABBAR_NEWS = "tabbar_news";
    String TABBAR_RECMD = "tabbar_recmd";
    String TABBAR_VISION = "tabbar_vision";
    String TABBAR_LIVE = "tabbar_live";
    String TABBAR_ME = "tabbar_me";

    String LIST_LOAD_MORE_TAP = "list_load_more_tap";       // 点击加载更多
    String LIST_LOAD_MORE_DRAG = "list_load_more_drag";     // 滑动到列表底部加载更多
    String LIST_LOAD_MORE_AUTO = "list_load_more_auto";     // 自动加载

    String LIST_PULL_TO_REFRESH = "list_pull_to_refresh";  // 下拉刷新
    // 用户下拉刷新
    String LIST_USER_PULL_TO_REFRESH = "list_user_pull_to_refresh";

    String LIST_CLICK_RETRY = "list_click_retry"; // 点击重试

    String LIST_SEPARATOR = "list_sepereator";

    // 点击频道的 Tab 刷新
    String LIST_REFRESH_CLICKTAB = "list_refresh_clicktab";
    /**
     * Refresh caused by tapping the channel bar, alongside the tab-tap refresh above.
     */
    String LIST_REFRESH_CLICKCHANNELBAR = "list_refresh_clickchannelbar";
}
