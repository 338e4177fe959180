/*
 * Keeps a per-user tally of the coins the user gave to each item, in its own preferences file
 * under keys of item id and uin. addCoinCount adds a reward to the stored tally. getItemCoinPoints
 * adds that tally to the item's own points for display; when signed out, only the item's points
 * count.
 */
package integral.task.coin;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.netutil.StringUtils;
import app.user.session.UserInfoManager;

public class ItemCoinStore {

    public static final String PREF_NAME = "item_coin_count_sp";

    /**
     * 添加金币的数量
     *
     * @param itemId itemId
     * @param points 金币数量
     */
    public static void addCoinCount(String itemId, int points) {
        String uin = getCurrentUin();
        if (StringUtils.isEmpty(uin)) {
            return;
        }
        if (StringUtils.isEmpty(itemId)) {
            return;
        }
        int previousCount = getCoinCountFor(itemId);
        // Read, then write: with 5 stored and 3 given, 8 is saved. apply updates the in-memory
        // values at once, so the next read already sees 8.
        saveCoinCount(buildCoinKey(itemId), points + previousCount);
    }

    /**
     * 获取这个新闻现在共有多少积分
     *
     * @param itemId 新闻id
     */
    public static int getCoinCountFor(String itemId) {
        if (StringUtils.isEmpty(itemId)) {
            return 0;
        }
        String uin = getCurrentUin();
        if (StringUtils.isEmpty(uin)) {
            return 0;
        }
        return getSavedCoinCount(buildCoinKey(itemId), 0);
    }

    /**
     * itemId_uin
     */
    public static String buildCoinKey(String itemId) {
        if (StringUtils.isEmpty(itemId)) {
            return null;
        }
        // Both callers check for a signed-in uin before building a key, so their keys carry a real
        // uin.
        return itemId + "_" + getCurrentUin();
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public static void saveCoinCount(String key, int count) {
        getPrefs().edit().putInt(key, count).apply();
    }

    public static int getSavedCoinCount(String key, int defaultCount) {
        return getPrefs().getInt(key, defaultCount);
    }

    /**
     * 清除现有的本地存储
     */
    public static void clearCoinCounts() {
        // Clears the tallies of every user, not just the current one.
        getPrefs().edit().clear().apply();
    }


    /**
     * 返回当前用户uin，未登录时返回null
     */
    public static String getCurrentUin() {
        String oauthId = UserInfoManager.getEncodedUin();
        if (StringUtils.isEmpty(oauthId)) {
            return null;
        }
        return oauthId;
    }

    /**
     * 获取当前新闻可以显示的金币
     */
    public static int getItemCoinPoints(Item item) {
        if (item == null) {
            return 0;
        }
        if (StringUtils.isEmpty(getCurrentUin())) {
            // 还没有登录
            return item.points;
        }
        // Example: an item with 12 points that this user gave 5 to shows 17.
        return item.points + getCoinCountFor(item.id);
    }

    /**
     * 返回格式化后的金币数
     */
    public static String formatItemPoints(Item item) {
        if (item == null) {
            return "";
        }
        int points = getItemCoinPoints(item);
        // Zero gives an empty string, which makes bindCoinView hide the points text.
        if (points == 0) {
            return "";
        }
        return StringUtils.formatCount(points);
    }
}
