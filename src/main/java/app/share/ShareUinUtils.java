/*
 * Picks the uin to report for a share. It tries the share's own uin first, then the guest uin
 * derived from the shared item, then the uin of the news detail's card. getUinFromShare returns ""
 * rather than null when none is found.
 */
package app.share;

import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.cp.model.CpInfo;

import app.list.item.GuestConverter;

/**
 * 分享 uin 获取, 统一逻辑。
 */
public class ShareUinUtils {
    /**
     * 分享数据获取 uin
     */
    public static String getUinFromShare(ShareData data) {
        String simpleNewsDetailUin = "";
        String itemUin = "";
        if (data == null) {
            return simpleNewsDetailUin;
        }
        itemUin = getUinFromItem(data.newsItem);
        // Falls back to the card only when the item gives an empty or null uin; if the detail or
        // card is null, the result stays "".
        if (TextUtils.isEmpty(itemUin) && data.newsDetail != null) {
            CpInfo cp = data.newsDetail.card;
            if (cp != null) {
                simpleNewsDetailUin = cp.uin;
            }
        } else {
            simpleNewsDetailUin = itemUin;
        }
        // Turns a null uin from the item or the card into "".
        if (simpleNewsDetailUin == null) {
            simpleNewsDetailUin = "";
        }
        return simpleNewsDetailUin;
    }

    /**
     * 用于分享时获取UIN
     */
    public static String getShareUin(ShareData share) {
        if (share == null) {
            return "";
        }
        // A null share uin counts as empty and takes the fallback.
        String shareUin = share.getUin();
        // The uin of a shared single comment takes priority. Empty falls back to the
        // item and detail lookup.
        if (TextUtils.isEmpty(shareUin)) {
            shareUin = ShareUinUtils.getUinFromShare(share);
        }
        return shareUin;
    }

    /**
     * item 获取 uin
     */
    public static String getUinFromItem(Item item) {
        String itemUin = "";
        if (item == null) {
            return itemUin;
        }
        // GuestConverter derives the guest from the item; a null guest leaves the result "".
        GuestInfo guestInfo = GuestConverter.getGuestFromItem(item);
        if (guestInfo != null) {
            itemUin = guestInfo.getUin();
        }
        return itemUin;
    }
}
