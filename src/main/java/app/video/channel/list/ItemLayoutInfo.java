/*
 * Exposes an item together with its relative top and bottom margins.
 */
package app.video.channel.list;

import com.tencent.news.model.pojo.Item;

public interface ItemLayoutInfo {
    int getRelativeBottomMargin();
    int getRelativeTopMargin();
    Item getItem();
}
