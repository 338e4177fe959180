/*
 * Carries a read-mark id in an Intent extra and broadcasts a read item using that id as the
 * action.
 */
package app.article.meta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.device.BroadcastUtil;
import com.tencent.news.model.pojo.Item;

public class ItemReadBroadcast {

    public static String getReadBroadcastId(Intent intent) {
        if (intent == null) {
            return null;
        }

        String marktValue = null;
        try {
            //用于和频道页面标明哪些item已经阅读过
            marktValue = intent.getStringExtra("com.tencent_news_list_item_read_broadcast");
        } catch (Exception e) {
            marktValue = null;
        }
        // An empty extra is treated like a missing one; null intent, absent extra, empty value and
        // a failing read all give null.
        if (marktValue != null && marktValue.length() == 0) {
            marktValue = null;
        }
        return marktValue;
    }


    public static void sendItemReadBroadcast(Context context, Item item, String itemMarkId) {
        Intent itemReadIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        itemReadIntent.putExtras(bundle);
        // The mark id becomes the action, so only receivers registered for that exact id get the
        // parcelled item under "news_id".
        itemReadIntent.setAction(itemMarkId);
        BroadcastUtil.sendPermissionBroadcast(context, itemReadIntent);
    }
}
