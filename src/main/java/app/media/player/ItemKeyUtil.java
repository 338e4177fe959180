/*
 * Joins the current user id with the item id minus its last two characters, while ids of two or
 * fewer characters stay whole. A null item gives an empty key.
 */
package app.media.player;

import app.user.session.UserInfoManager;
import com.tencent.news.model.pojo.Item;

public class ItemKeyUtil {

    public static String buildItemKey(Item item) {
        if (item != null) {
            String lastChar = item.getId();
            lastChar = lastChar.length() - 2 > 0 ? lastChar.substring(0,
                    lastChar.length() - 2) : lastChar;
            return getUserKey() + lastChar;
        }
        return "";
    }

    public static String getUserKey() {
        return UserInfoManager.getUserInfo().getUserId();
    }
}
