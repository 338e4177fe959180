/*
 * Derives display and report values from an Item: author id, item id, formatted comment counts,
 * the first module link, publish time text, the title, and a map of common page report params.
 * Every method is static and keeps no state. The getters that check for null or missing input
 * return an empty string in that case.
 */
package com.tencent.hobby.utils;

import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.log.upload.UploadLog;
import app.list.item.GuestUtils;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.params.ParamsBuilder;

import java.text.SimpleDateFormat;
import java.util.Map;

public class ItemUtils {
    public static final String TAG = "ItemUtils";

    public static String getAuthorId(Item item) {
        GuestInfo guestFromItem = GuestUtils.getGuestFromItem(item);
        // Returns an empty string when the item has no guest info.
        return guestFromItem != null ? guestFromItem.getUserId() : "";
    }

    public static String getCommentNumFormat(long commentCount) {
        // Counts of 10000 and up go through StringUtils.formatWanCount, counts from 1 to 9999 are
        // written as they are, and zero or negative counts show 0. So 523 fills the template with
        // 523, and -5 fills it with 0.
        return String.format("共%s条评论", commentCount >= 10000 ? StringUtils.formatWanCount(commentCount) : commentCount >= 1000 ? commentCount + "" : commentCount > 0 ? commentCount + "" : "0");
    }

    public static String getCommentNumFormat(String commentCount) {
        // Unparsable text counts as 0 through the parseLong default.
        return getCommentNumFormat(StringUtils.parseLong(commentCount, 0L));
    }

    public static String getHyperlinksTitle(Item item) {
        // Only the first module item is used; a null or empty list, or a null first entry, yields
        // an empty string.
        if (item == null || CollectionUtils2.isEmpty(item.getModuleItemList())) {
            return "";
        }
        Item moduleItem = CollectionUtils2.get(item.getModuleItemList(), 0);
        return moduleItem == null ? "" : moduleItem.getTitle();
    }

    public static String getHyperlinksUrl(Item item) {
        if (item == null || CollectionUtils2.isEmpty(item.getModuleItemList())) {
            return "";
        }
        Item moduleItem = CollectionUtils2.get(item.getModuleItemList(), 0);
        return moduleItem == null ? "" : moduleItem.getUrl();
    }

    public static String getItemId(Item item) {
        return item != null ? item.getId() : "";
    }

    public static Map<String, Object> getPageCommonParams(@NonNull Item item) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // author_id is empty when no guest is attached; user_id comes from the current session
        // user.
        paramsBuilder.put("user_id", (Object) UserInfoManager.getUserInfo().getUserId()).put("author_id", (Object) getAuthorId(item)).put("article_id", (Object) getItemId(item));
        return paramsBuilder.getParams3();
    }

    public static String getPublishTimeDesc(Item item) {
        String emptyDesc = "";
        if (item == null || TextUtils.isEmpty(item.time)) {
            UploadLog.logInfo("ItemUtils", "item time is empty");
            return emptyDesc;
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // The time is read as yyyy-MM-dd HH:mm:ss in the default time zone, and a parse failure
        // returns an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return StringUtils.formatTimestamp(simpleDateFormat.parse(item.time).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return emptyDesc;
        }
    }

    public static CharSequence getTitle(Item item) {
        return getTitleStr(item);
    }

    public static String getTitleStr(Item item) {
        if (item == null) {
            return "";
        }
        // Title precedence: the topic title when isUseTopicTitle is set and the topic title is
        // non-empty. Next, for comment-weibo items, the reply text with HTML stripped, entities
        // unescaped and spaces normalized. Then the trimmed long title for special items, and
        // otherwise the trimmed title.
        if (item.isUseTopicTitle && !StringUtils.isEmpty(item.topic_title)) {
            return item.getTopic_title();
        }
        return item.isCommentWeiBo() ? StringUtils.normalizeSpaces(StringUtils.unescapeHtml(StringUtils.stripHtml(item.getCommentData().getReplyContent()))) : item.isSpecial() ? item.getLongtitle().trim() : item.getTitle().trim();
    }
}
