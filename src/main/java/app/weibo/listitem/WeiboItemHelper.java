/*
 * Predicates that classify a list Item for weibo layouts. isBigVideoType accepts an item matched
 * by either big video view's static type check or by BigVideoListItem's big image check, and
 * isVerticalBigVideo narrows that to vertical videos.
 */
package app.weibo.listitem;

import com.tencent.news.model.pojo.Item;

import app.news.list.item.BigVideoListItem;
import app.weibo.listitem.bigvideo.BigVideoItemView;
import app.weibo.listitem.bigvideo.ShowTextBigVideoItemView;

public class WeiboItemHelper {

    public static final float DEFAULT_SCALE = 1.0f;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * True only for a weibo that has not passed audit yet; a null item gives false.
     */
    public static boolean isUnauditedWeibo(Item item) {
        return item != null && item.isWeiBo() && !item.isWeiBoAudited();
    }

    public static boolean isBigVideoType(Item item) {
        if (item == null) {
            return false;
        }
        return BigVideoItemView.isPicShowType35(item)
                || ShowTextBigVideoItemView.isPicShowType35(item)
                || BigVideoListItem.isBigImageItem(item);
    }

    public static boolean isVerticalBigVideo(Item item) {
        if (item == null) {
            return false;
        }
        return isBigVideoType(item) && item.isVerticalVideo();
    }

    /**
     * Unlike the other helpers, this one has no null check, so item must be non-null.
     */
    public static boolean isWeiboItem(Item item) {
        return item.isWeiBo();
    }
}
