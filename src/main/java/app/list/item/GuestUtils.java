/*
 * Static helpers that build, convert and inspect GuestInfo user records for list items, comments
 * and topics. getGuestFromItem and getGuestFromTopic fill in a default nickname from resources,
 * and the converters copy fields between GuestInfo, WeiboUserInfo and CpInfo. isCurrentUser
 * compares user ids with the logged-in guest held by UserInfoManager, and the validity checks
 * combine that with the guest's own availability flag. updateReportInfos walks a feed list and
 * pushes a report source into each item's card, user and topic objects.
 */
package app.list.item;

import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.InteractItemInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.cp.model.CpInfo;

import app.common.utils.CommonUtils2;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.List;

public class GuestUtils {

    /**
     * GuestInfo 不为空，并且不是自己的 Guest
     */
    public static boolean isValidGuest(final GuestInfo guestInfo) {
        // The null check comes first, so neither the user lookup nor isAvaliable runs on a null
        // guest.
        return guestInfo != null && !isCurrentUser(guestInfo) && guestInfo.isAvaliable();
    }

    /**
     * GuestInfo 是否为当前登录用户
     */
    public static boolean isSelf(GuestInfo guestInfo) {
        // This is the same test as isCurrentUser.
        return isCurrentUser(guestInfo);
    }

    public static boolean isCurrentUser(GuestInfo guestInfo) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The method returns false when nobody is logged in, when the main account is unavailable
        // or when the guest is null, so an unknown guest never counts as self.
        if (userInfo == null || !userInfo.isMainAvailable() || guestInfo == null) return false;
        GuestInfo currentUser = UserInfoManager.getGuestInfo();
        if (currentUser == null) return false;

        // Identity rests only on user id equality. No other field is compared.
        return StringUtils.equals(currentUser.getUserId(), guestInfo.getUserId());
    }

    /**
     * interactId 为 11 的互动计数
     */
    public static String getInteractCount(final GuestInfo guestInfo) {
        if (guestInfo != null && !CollectionUtils2.isEmpty(guestInfo.getInteractItemList())) {
            // Only the first non-null entry with id 11 counts, and later matches are ignored. A
            // missing list or no match gives "0".
            for (InteractItemInfo interactItemInfo : guestInfo.getInteractItemList()) {
                if (interactItemInfo == null) continue;
                if (interactItemInfo.getInteractId() == 11) {
                    // The int is turned into text by concatenation, e.g. 25 becomes "25".
                    return interactItemInfo.getInteractNum() + "";
                }
            }
        }
        return "0";
    }

    /**
     * Item 的 UserInfo 的昵称，见 {@link Item#getUser()}
     */
    public static String getGuestNickName(final Item item) {
        GuestInfo guestInfo = getGuestFromItem(item);
        // An empty string comes back only for a null item. Otherwise the nickname has already
        // passed through getGuestFromItem's default-name fill.
        return guestInfo == null ? "" : guestInfo.getNickName();
    }

    /**
     * 将 {@link GuestInfo} 转换为 {@link WeiboUserInfo}
     */
    public static WeiboUserInfo toWeiboUserInfo(final GuestInfo info) {
        if (info == null) {
            return null;
        }
        // Only the fields listed are copied. Every other field keeps the WeiboUserInfo default.
        WeiboUserInfo user = new WeiboUserInfo();
        user.uin = info.uin;
        user.uid = info.uid;
        user.nick = info.nick;
        user.head_url = info.head_url;
        user.vip_type = info.vip_type;
        user.vip_icon = info.vip_icon;
        user.vip_icon_night = info.vip_icon_night;
        user.vip_desc = info.vip_desc;
        user.vip_place = info.vip_place;
        user.coral_uid = info.coral_uid;
        user.mediaid = info.mediaid;
        user.openid = info.openid;
        user.reportExtraInfo = info.reportExtraInfo;
        user.rank_info = info.rank_info;
        user.lite_medal_config = info.lite_medal_config;
        return user;
    }

    /**
     * Comment 的用户是否为有效的 Guest
     */
    public static boolean isValidCommentGuest(final Comment comment) {
        final GuestInfo guestInfo = toGuestInfo(comment);
        // Same test as isValidGuest, applied to a GuestInfo built from the comment's fields.
        return guestInfo != null && !isCurrentUser(guestInfo) && guestInfo.isAvaliable();
    }

    /**
     * 将 {@link GuestInfo} 转换为 {@link CpInfo}
     */
    public static CpInfo toCpInfo(final GuestInfo info) {
        if (info == null) {
            return null;
        }
        CpInfo cpInfo = new CpInfo();
        cpInfo.openid = info.openid;
        cpInfo.uin = info.uin;
        cpInfo.coral_uid = info.coral_uid;
        // The media id becomes chlid, the nickname becomes chlname and the avatar becomes icon.
        // subCount is the text form of fansnum, e.g. 120 becomes "120".
        cpInfo.chlid = info.mediaid;
        cpInfo.chlname = info.nick;
        cpInfo.icon = info.head_url;
        cpInfo.vip_type = info.vip_type;
        cpInfo.desc = info.vip_desc;
        cpInfo.vip_icon = info.vip_icon;
        cpInfo.vip_place = info.vip_place;
        cpInfo.subCount = info.fansnum + "";
        cpInfo.followCount = info.follownum;
        cpInfo.openPush = info.openPush;
        cpInfo.reportExtraInfo = info.reportExtraInfo;
        cpInfo.rank_info = info.rank_info;
        cpInfo.lite_medal_config = info.lite_medal_config;
        return cpInfo;
    }

    /**
     * 修改 interactId 为 11 的互动计数
     */
    public static void setInteractCount(final GuestInfo guestInfo, String newCount) {
        if (guestInfo != null && !CollectionUtils2.isEmpty(guestInfo.getInteractItemList())) {
            for (InteractItemInfo interactItemInfo : guestInfo.getInteractItemList()) {
                if (interactItemInfo == null) continue;
                if (interactItemInfo.getInteractId() == 11) {
                    // Every entry with id 11 is updated, unlike getInteractCount, which stops at
                    // the first. The new count is parsed with 0 as the fallback and then clamped
                    // at 0, so "42" gives 42, while "-3" and "abc" both give 0.
                    interactItemInfo.setInteractNum(Math
                            .max(StringUtils.toInt(newCount, 0), 0));
                }
            }
        }
    }

    /**
     * item的 GuestInfo 热度值
     */
    public static String getGuestHotValue(final Item item) {
        GuestInfo guestInfo = getGuestFromItem(item);
        return guestInfo == null ? "" : guestInfo.getHotValue();
    }

    /**
     * 返回 item 对应的 GuestInfo（Item.getUser()），并设置默认昵称
     */
    public static GuestInfo getGuestFromItem(final Item item) {
        if (item == null) {
            return null;
        }
        // The default name is read from the app's resources on every call, even when the user
        // already has a nickname.
        String name = CommonUtils2.getApplication().getResources().getString(R.string.default_guest_name);
        GuestInfo guestInfo = item.getUser();
        if (guestInfo == null) {
            // With no user on the item, a fresh placeholder is created on each call. This code
            // does not attach it to the item.
            guestInfo = new GuestInfo("", "", name);
        }
        if (StringUtils.isEmpty(guestInfo.getNickName())) {
            // An empty nickname is replaced with the default on the returned object.
            guestInfo.setNickName(name);
        }
        return guestInfo;
    }

    /**
     * Comment 的用户信息 {@link GuestInfo}
     */
    public static GuestInfo toGuestInfo(final Comment comment) {
        if (comment == null) {
            return null;
        }
        GuestInfo info = new GuestInfo();
        // The display-name and head-URL getters are used instead of raw fields. uid is not set.
        info.nick = comment.getUserNickNameForShow();
        info.vip_desc = comment.vip_desc;
        info.vip_type = comment.vip_type;
        info.vip_icon = comment.vip_icon;
        info.vip_icon_night = comment.vip_icon_night;
        info.vip_place = comment.vip_place;
        info.head_url = comment.getHeadUrl();
        info.mediaid = comment.mediaid;
        info.uin = comment.uin;
        info.coral_uid = comment.coral_uid;
        info.openid = comment.openid;
        return info;
    }

    /**
     * TopicItem 对应的用户信息 {@link GuestInfo}
     */
    public static GuestInfo getGuestFromTopic(final TopicItem topicItem) {
        String defaultNickName = CommonUtils2.getApplication().getResources().getString(R.string.default_guest_name);
        if (topicItem == null) {
            // The method never returns null. A null topic, or a topic with neither card nor user,
            // yields a placeholder with the default nickname.
            return new GuestInfo("", "", defaultNickName);
        }
        GuestInfo guestInfo = null;
        // When both are present, card takes precedence over userInfo.
        if (topicItem.card != null) {
            guestInfo = cpInfoToGuest(topicItem.card);
        } else if (topicItem.userInfo != null) {
            guestInfo = weiboUserToGuest(topicItem.userInfo);
        }
        return guestInfo == null ? new GuestInfo("", "", defaultNickName) : guestInfo;
    }

    /**
     * 是否是自己发出的 Item
     */
    public static boolean isSelfItem(Item item) {
        GuestInfo guestInfo = getGuestFromItem(item);
        // guestInfo is null only when the item is null.
        return guestInfo != null && isCurrentUser(guestInfo);
    }

    /**
     * 更新Feeds列表上报埋点
     */
    public static void updateReportInfos(List<Item> list, String src) {
        // Nothing happens for a null or empty list or an empty src. Null items are skipped.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(src)) {
            for (Item item : list) {
                if (item == null) {
                    continue;
                }

                if (item.card != null) {
                    // The card, userInfo and topicItem of each item all get the same src, with an
                    // empty third argument.
                    item.card.setReportInfo(item, src, "");
                }

                if (item.userInfo != null) {
                    item.userInfo.updateReportInfo(item, src, "");
                }

                if (item.topicItem != null) {
                    item.topicItem.updateReportInfo(item, src, "");
                }
            }
        }
    }

    public static GuestInfo cpInfoToGuest(final CpInfo cpInfo) {
        if (cpInfo == null) {
            return null;
        }
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.openid = cpInfo.openid;
        guestInfo.uin = cpInfo.uin;
        guestInfo.uid = cpInfo.uid;
        guestInfo.coral_uid = cpInfo.coral_uid;
        guestInfo.mediaid = cpInfo.chlid;
        guestInfo.nick = cpInfo.chlname;
        guestInfo.head_url = cpInfo.icon;
        guestInfo.vip_type = cpInfo.vip_type;
        guestInfo.vip_icon = cpInfo.vip_icon;
        guestInfo.vip_icon_night = cpInfo.vip_icon_night;
        guestInfo.desc = cpInfo.desc;
        guestInfo.vip_desc = cpInfo.vip_desc;
        guestInfo.vip_place = cpInfo.vip_place;
        // subCount is parsed back to an int with 0 as the fallback, e.g. "1200" gives 1200.
        guestInfo.fansnum = StringUtils.toInt(cpInfo.subCount, 0);
        guestInfo.follownum = cpInfo.followCount;
        guestInfo.openPush = cpInfo.openPush;
        guestInfo.reportExtraInfo = cpInfo.reportExtraInfo;
        guestInfo.rank_info = cpInfo.rank_info;
        guestInfo.contribute_list = cpInfo.contribute_list;
        guestInfo.back_ground = cpInfo.back_ground;
        guestInfo.contribute_url = cpInfo.contribute_url;
        guestInfo.contribute_num = cpInfo.contribute_num;
        guestInfo.lite_medal_config = cpInfo.lite_medal_config;

        return guestInfo;
    }

    public static GuestInfo weiboUserToGuest(final WeiboUserInfo user) {
        if (user == null) {
            return null;
        }
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.uin = user.uin;
        guestInfo.uid = user.uid;
        guestInfo.nick = user.nick;
        guestInfo.head_url = user.head_url;
        guestInfo.vip_type = user.vip_type;
        guestInfo.vip_icon = user.vip_icon;
        guestInfo.vip_icon_night = user.vip_icon_night;
        guestInfo.vip_desc = user.vip_desc;
        guestInfo.vip_place = user.vip_place;
        guestInfo.coral_uid = user.coral_uid;
        guestInfo.mediaid = user.mediaid;
        guestInfo.openid = user.openid;
        // The follower count comes across here as well, unlike in the CpInfo conversion, which
        // also copies the follow count.
        guestInfo.fansnum = user.fansnum;
        guestInfo.reportExtraInfo = user.reportExtraInfo;
        guestInfo.rank_info = user.rank_info;
        guestInfo.lite_medal_config = user.lite_medal_config;

        return guestInfo;
    }
}
