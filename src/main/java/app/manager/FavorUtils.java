/*
 * Adds an item to, or removes it from, the user's favorites, and decides whether an item may be
 * favorited at all. updateFavor reports the click, and on add it may cache the article or album
 * detail, builds the favorite entry with toFavorItem, and hands it to FavorItemCache and
 * FavorSyncHelper. On remove it clears the entry under the normalized id. Both paths end with a
 * refresh broadcast carrying that id, so favorite lists can update. getFavorFlags returns a pair
 * (can be favorited, passes audit), and checkFavorable and doFavor delegate to it and to
 * updateFavor unchanged.
 */
package app.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Pair;

import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;

import app.device.BroadcastUtil;
import app.miui.favorite.MiuiFavoriteHelper;
import app.cache.NewsDetailCache;
import favor.cache.FavorItemCache;
import favor.cache.FavorSyncHelper;
import app.valtalio.CommonParams;
import app.report2.ItemReporter;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.video.cache.DetailCache;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class FavorUtils {
    /**
     * Does nothing when context or item is null. The favor report request is submitted before
     * either branch, so removals are reported too. The intent gets its action and common extras
     * only at the end, so the add branch can attach the favorite item first.
     */
    public static void updateFavor(Context context, boolean favor, Item item, String fromType, boolean isPopOtherActivity,boolean isAlbumVideo,SimpleNewsDetail detail,String pageid) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent();
        TaskDispatcher.submitRequest(ItemReporter.favorRequest(favor, item,pageid), null);
        if (favor) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("newsId", item.getFavorId());
            CommonParams.reportEventForced(Application.getInstance(),"boss_favorites_click_collect_btn", properties);
            // The item is changed in place: favor source, article type and, when a detail card
            // exists, channel name and icon stay changed after the call. The favor id is restored
            // at the end of this branch.
            item.setFavorSource("0");
            String oldFavorId = item.getFavorId();
            // The normalized id is used while building and storing the entry, because toFavorItem
            // copies the favor id into the new item's id.
            item.setFavorId(FavorSyncHelper.getInstance().normalizeId(item.getFavorId()));
            if ("12".equals(item.getArticletype())) {
                item.setArticletype("1");
            }
            if (isPopOtherActivity) {
                // Type "101" stores the item as album data in DetailCache; any other type needs a
                // non-null detail, which is saved with the item in NewsDetailCache.
                if (item.getArticletype().equals("101")) {
                    new DetailCache(item, "album").saveData(isAlbumVideo);
                } else if (detail != null) {
                    CpInfo cp = detail.getCard();
                    if (cp != null) {
                        item.setChlname(cp.getChlname());
                        item.setChlicon(cp.getIcon());
                    }
                    NewsDetailCache cache = new NewsDetailCache(item);
                    cache.setDetail(detail);
                    cache.save();
                }
            }
            // The timestamp is in seconds, and the same value goes to the item and to
            // FavorSyncHelper.addFavor, so both agree on when the favorite was made.
            long time = System.currentTimeMillis() / 1000;
            item.setFavorTimestamp(String.valueOf(time));
            Item favorItem = toFavorItem(item);
            FavorItemCache.getInstance().updateItem(favorItem.getId(), favorItem);
            FavorSyncHelper.getInstance().addFavor(favorItem.getId(), 0, pageid, time);
            MiuiFavoriteHelper.share(item,fromType,pageid);
            intent.putExtra("favor_list_item", (Parcelable) favorItem);
            TipsToast2.getInstance().showTips("收藏成功");
            // Restores the caller's original favor id so the item keeps its own id after the call.
            item.setFavorId(oldFavorId);
        } else {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("newsId", item.getFavorId());
            CommonParams.reportEventForced(Application.getInstance(),"boss_favorites_click_un_collect_btn", properties);
            String normItemId = FavorSyncHelper.getInstance().normalizeId(item.getFavorId());
            FavorSyncHelper.getInstance().removeFavor(normItemId, 0, pageid);
            FavorItemCache.getInstance().clearDetail(normItemId);
            TipsToast2.getInstance().showLegacyTips("收藏已取消");
        }
        intent.setAction("favor_list_refresh_action");
        // Normalized again because the add branch restored the raw id, so listeners get the
        // normalized id whichever branch ran.
        intent.putExtra("favor_list_refresh_id", FavorSyncHelper.getInstance().normalizeId(item.getFavorId()));
        intent.putExtra("favor_list_op_type", favor);
        BroadcastUtil.sendPermissionBroadcast(context, intent);
    }

    /**
     * Returns the same object unless isFromComment is set. In that case it builds a separate item
     * whose id is the favor id and which carries only the answer item, article type, timestamp,
     * title, comment flag and, when the answer item has a non-empty commentid, that commentid.
     */
    public static Item toFavorItem(Item item) {
        if (item == null || !item.isFromComment) {
            return item;
        }
        Item favor = new Item();
        favor.setId(item.getFavorId());
        favor.setAnswerItem(item.getAnswerItem());
        favor.setArticletype(item.getArticletype());
        favor.setFavorTimestamp(item.getFavorTimestamp());
        favor.setTitle(item.getTitle());
        if (item.getAnswerItem() != null && !StringUtils.isEmpty((CharSequence) item.getAnswerItem().commentid)) {
            favor.setCommentid(item.getAnswerItem().commentid);
        }
        favor.isFromComment = true;
        return favor;
    }

    /**
     * The first value says whether the item may be favorited, the second whether it passes audit.
     * Null item or empty favor id gives (false, true); a weibo item that is not audited gives
     * (false, false). Article types "15", "9", "100", "10", "7", "8", "102" and "" fail audit but
     * stay valid. Type "101" fails both when isPopOtherActivity is false. Any other type fails
     * audit only if the detail attributes hold a matching video entry. After that, types "9" and
     * "1301" are always made invalid. Example: "9" gives (false, false), and "1301" with a null
     * detail gives (false, true).
     */
    public static Pair<Boolean, Boolean> getFavorFlags(Item item, boolean isPopOtherActivity, SimpleNewsDetail detail) {
        boolean bValid = true;
        boolean bAudit = true;
        if (item == null || "".equals(item.getFavorId())) {
            return new Pair<>(false, true);
        }
        if (item.isWeiBo() && !WeiBoStatus.isWeiBoAudited(item.weiboStatus)) {
            return new Pair<>(false, false);
        }
        if (!(item.getArticletype().equals("15") || item.getArticletype().equals("9") || item.getArticletype().equals("100") || item.getArticletype().equals("10") || item.getArticletype().equals("7") || item.getArticletype().equals("8") || item.getArticletype().equals("102") || "".equals(item.getArticletype()))) {
            if (item.getArticletype().equals("101")) {
                if (!isPopOtherActivity) {
                    bAudit = false;
                    bValid = false;
                }
            } else {
                if (detail != null) {
                    TreeMap<String, Object> map = detail.getAttr();
                    // Stops at the first matching entry, because a single match is enough to clear
                    // the audit flag.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        // a non-mobile video entry whose source type is "2"
                        if (((key.indexOf("MOBVIDEONEWS_") <= -1 || map.size() <= 0 || !map.containsKey(key)) && !(key.indexOf("VIDEO") <= -1 || map.size() <= 0 || !map.containsKey(key) || !"2".equals(((VideoValue) map.get(key)).getVideoSourceType())))) {
                            bAudit = false;
                            break;
                        }
                    }
                }
            }
        } else {
            bAudit = false;
        }
        boolean valid = item.getArticletype().equals("9") ? false : bValid;
        if ("1301".equals(item.getArticletype())) {
            valid = false;
        }
        return new Pair<>(valid, bAudit);
    }

    public static Pair<Boolean, Boolean> checkFavorable(Item item, boolean isPopOtherActivity, SimpleNewsDetail detail) {
        return getFavorFlags(item, isPopOtherActivity, detail);
    }

    public static void doFavor(Context context, boolean favor, Item item, String fromType, boolean isPopOtherActivity, boolean isAlbumVideo, SimpleNewsDetail detail, String pageid) {
        updateFavor(context, favor, item, fromType, isPopOtherActivity, isAlbumVideo, detail, pageid);
    }
}
