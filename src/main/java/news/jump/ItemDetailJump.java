/*
 * Jump target for an item's detail, carrying item, tag, page source, list position and referrer;
 * other base fields stay unset.
 */
package news.jump;

import android.content.Context;

import com.tencent.news.model.pojo.Item;

public class ItemDetailJump extends ElraVelBase {
    public ItemDetailJump(Context context, Item item, String tag, String psource, int position, String referrer) {
        super(context);
        this.jumpItem = item;
        this.tag = tag;
        this.pageSource = psource;
        this.position = position;
        this.referrer = referrer;
    }
}
