/*
 * Tells whether an item's picShowType is 438, and treats a null item as not matching.
 */
package app.article.meta;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

/**
 * 图片显示相关
 */

public class ItemPicChecker {

    /** picShowType 是否为 438 */
    public static boolean isImageHighlight(@Nullable Item item) {
        return item != null && item.picShowType == 438;
    }
}
