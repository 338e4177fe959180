/*
 * Jump target carrying only a news item and its tag.
 */
package news.jump;

import android.content.Context;

import com.tencent.news.model.pojo.Item;

public class ItemJump extends ElraVelBase {
    public ItemJump(Context context, Item item, String tag) {
        super(context);
        this.jumpItem = item;
        this.tag = tag;
    }
}
