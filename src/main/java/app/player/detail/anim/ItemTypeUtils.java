/*
 * Null-tolerant checks on an Item's article type and big-video flag, which together decide whether
 * an item can be played.
 */
package app.player.detail.anim;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class ItemTypeUtils {
    public static boolean isArticleType101(Item item) {
        if (item != null) {
            // Comparing from the literal side means a null articletype also gives false.
            return "101".equals(item.articletype);
        }
        return false;
    }

    public static boolean isArticleType1(Item item) {
        if (item != null) {
            return "1".equals(item.articletype);
        }
        return false;
    }

    public static String getItemTag(Item item) {
        // The item's list image URL serves as its tag.
        return ListItemHelper.getListImageUrl(item);
    }

    public static boolean isNewsBigVideo(Item item) {
        return item != null && item.isNewsListItemBigVideo();
    }

    /**
     * 是否是可播放的item
     */
    public static boolean isPlayableItem(Item item) {
        return isArticleType1(item) || isArticleType101(item);
    }
}
