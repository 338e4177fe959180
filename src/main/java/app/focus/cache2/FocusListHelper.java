/*
 * Converts focus data between model and list forms. GuestInfo and TopicItem lists become list cell
 * holders or id lists, ids are joined into comma-separated strings, and cell lists are searched
 * for a topic or guest by id. Comment and WeiboUserInfo records are copied into a new GuestInfo,
 * and toSubId turns a guest into a SubId using the FocusType codes. Each list-building method
 * returns a new, possibly empty list and skips null elements instead of failing.
 */
package app.focus.cache2;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.my.focusfans.focus.model.SubId;

import app.list.cell.CellDataHolder;
import app.news.list.item.FansUserCell;
import app.news.list.item.FocusTopicItem;
import app.news.list.item.MyFocusUserCell;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FocusListHelper {
    /**
     * Keeps input order and wraps each non-null guest in a MyFocusUserCell with the flags true and
     * false. A null or empty input gives an empty list that the caller may add to.
     */
    public static List<CellDataHolder> toGuestItems(List<GuestInfo> guestInfos) {

        List<CellDataHolder> guestItems = new ArrayList<CellDataHolder>();

        if (CollectionUtils2.isEmpty(guestInfos)) {
            return guestItems;
        }

        for (GuestInfo guest : guestInfos) {
            if (guest == null) {
                continue;
            }

            guestItems.add(new MyFocusUserCell(guest, true, false));
        }

        return guestItems;
    }

    /**
     * Works like toGuestItems, but wraps each non-null topic in a FocusTopicItem with the flag
     * true.
     */
    public static List<CellDataHolder> toTopicItems(List<TopicItem> topicItems) {

        List<CellDataHolder> topicHolders = new ArrayList<CellDataHolder>();

        if (CollectionUtils2.isEmpty(topicItems)) {
            return topicHolders;
        }

        for (TopicItem topic : topicItems) {
            if (topic== null) {
                continue;
            }

            topicHolders.add(new FocusTopicItem(topic, true));
        }

        return topicHolders;
    }


    /**
     * Collects tpids in input order without removing duplicates, so two entries for the same topic
     * give that id twice.
     */
    public static List<String> topicIds(List<TopicItem> topicItems) {

        List<String> topicIds = new ArrayList<String>();

        if (CollectionUtils2.isEmpty(topicItems)) {
            return topicIds;
        }

        for (TopicItem topic : topicItems) {
            if (topic== null) {
                continue;
            }

            topicIds.add(topic.getTpid());
        }

        return topicIds;
    }


    /**
     * Collects each non-null guest's focus id in order, and duplicates are kept.
     */
    public static List<String> guestFocusIds(List<GuestInfo> guests) {

        List<String> focusIds = new ArrayList<String>();

        if (CollectionUtils2.isEmpty(guests)) {
            return focusIds;
        }

        for (GuestInfo topic : guests) {
            if (topic== null) {
                continue;
            }

            focusIds.add(topic.getFocusId());
        }

        return focusIds;
    }

    /**
     * Builds a new GuestInfo from the commenter's identity, head image, nickname and vip fields.
     * Fields not copied here, such as uid, keep GuestInfo's defaults. A null comment gives null
     * rather than an empty object.
     */
    public static GuestInfo toGuestInfo(Comment comment) {

        if (comment == null) {
            return null;
        }

        GuestInfo info = new GuestInfo();
        info.uin = comment.getUin();
        info.head_url = comment.getHeadUrl();
        info.nick = comment.getNick();
        info.vip_type = comment.getVip_type();
        info.vip_desc = comment.getVip_desc();
        info.vip_icon = comment.vip_icon;
        info.vip_icon_night = comment.vip_icon_night;
        info.vip_place = comment.vip_place;
        info.mediaid = comment.getMediaID();

        return info;
    }


    /**
     * 把关注ID以","分割进行字符串拼接，最后的结果首尾没有","
     */
    public static String joinGuestIds(Collection<GuestInfo> guests) {
        if (CollectionUtils2.isEmpty(guests)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<GuestInfo> iterator = guests.iterator() ;

        while (iterator.hasNext()) {
            GuestInfo cpItem = iterator.next();
            // A null element still takes a slot, so guests a, null, b join to "a,,b".
            builder.append(cpItem == null? "" : cpItem.getFocusId());
            // The comma is written only when another element follows, so a single guest gives its
            // id alone and the result never ends with a comma.
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * 把话题ID以","分割进行字符串拼接，最后的结果首尾没有","
     */
    public static String joinTopicIds(Collection<TopicItem> topicItems) {

        if (CollectionUtils2.isEmpty(topicItems)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        Iterator<TopicItem> iterator = topicItems.iterator() ;

        while (iterator.hasNext()) {
            TopicItem topicItem = iterator.next();
            // Null topics leave an empty slot between commas, the same as in joinGuestIds.
            builder.append(topicItem == null? "" : topicItem.getTpid());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Scans linearly and looks only at FocusTopicItem holders, matching on equal tpid. It returns
     * false at once for a null target or an empty list.
     */
    public static boolean containsTopic(List<CellDataHolder> topics, TopicItem targetTopic) {

        if (CollectionUtils2.isEmpty(topics) || targetTopic == null) {
            return false;
        }

        for (CellDataHolder holder: topics) {
            if (holder == null || !(holder instanceof FocusTopicItem)) {
                continue;
            }

            TopicItem theTopic = ((FocusTopicItem)holder).getTopicItem();

            if (theTopic != null && theTopic.getTpid().equals(targetTopic.getTpid())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Despite the parameter name, this matches guest cells. Only FansUserCell holders are checked,
     * compared by focus id, and other holder types are skipped.
     */
    public static boolean containsGuest(List<CellDataHolder> topics, GuestInfo targetGuest) {

        if (CollectionUtils2.isEmpty(topics) || targetGuest == null) {
            return false;
        }

        for (CellDataHolder holder: topics) {
            if (holder == null || !(holder instanceof FansUserCell)) {
                continue;
            }

            GuestInfo theGuest = ((FansUserCell)holder).getGuestInfo();

            if (theGuest != null && theGuest.getFocusId().equals(targetGuest.getFocusId())) {
                return true;
            }
        }

        return false;
    }


    /**
     * String codes used as the SubId type: "0" for an ordinary user and "1" for a CP account.
     */
    public static final class FocusType {
        // 用户
        public static final String typeUser = "0";

        // CP账号
        public static final String typeCp= "1";

    }

    /**
     * A null guest gives a default SubId. A CP guest gives ("1", mediaid), and any other guest
     * gives ("0", uin).
     */
    public static SubId toSubId (GuestInfo info) {
        if (info == null) {
           return new SubId();
        }

        return info.isCp() ? new SubId (FocusType.typeCp, info.mediaid)
                : new SubId(FocusType.typeUser, info.uin);
    }

    /**
     * Unlike toGuestInfo, this copies uid and does not set mediaid, so a guest built here keeps
     * mediaid at its default.
     */
    public static GuestInfo weiboToGuestInfo (WeiboUserInfo info) {

        if (info == null) {
            return null;
        }

        GuestInfo guestInfo = new GuestInfo();
                guestInfo.uin = info.uin;
                guestInfo.uid = info.uid;
                guestInfo.nick = info.nick;
                guestInfo.head_url = info.head_url;
                guestInfo.vip_type = info.vip_type;
                guestInfo.vip_desc = info.vip_desc;
                guestInfo.vip_place = info.vip_place;
                guestInfo.vip_icon = info.vip_icon;
                guestInfo.vip_icon_night = info.vip_icon_night;

        return guestInfo;
    }

}
