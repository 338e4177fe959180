/*
 * Event posted on StickyEventBus that carries whether hot words are available and whether the
 * fetch came from the more-detail origin; the one-argument constructor leaves moreDetail false.
 */
package search.dailyhot;

public class SearchHotEvent {
    public boolean enabled = false;

    public boolean getMoreDetail() {
        return moreDetail;
    }

    public boolean moreDetail = false;

    public boolean getEnabled() {
        return enabled;
    }

    public SearchHotEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public SearchHotEvent(boolean enabled, boolean moreDetail) {
        this.enabled = enabled;
        this.moreDetail = moreDetail;
    }

    /**
     * Forwards to WeiboItemHelper and does not touch the event's flags.
     */
    public static boolean isUnauditedWeibo(com.tencent.news.model.pojo.Item item) {
        return app.weibo.listitem.WeiboItemHelper.isUnauditedWeibo(item);
    }
}
