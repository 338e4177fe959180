/*
 * An item counts as invalid when it is null, its articletype is listed in ArticleTypeList, or its
 * picShowType is in ChannelIdWhitelist.
 */
package app.cache.item;

import com.tencent.news.model.pojo.Item;

public class ItemFilterUtil {

    public static boolean isInvalidItem(Item item){
        return null == item || ArticleTypeList.articleTypes.contains(item.articletype) || ChannelIdWhitelist.CHANNEL_IDS.contains(item.picShowType);
    }
}
