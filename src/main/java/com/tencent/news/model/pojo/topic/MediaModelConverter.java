/*
 * Converts among TopicItem, CpInfo, Item, GuestInfo and TagItem by copying fields one by one, with
 * CpInfo at the centre: topics and tags become CpInfo, and CpInfo becomes an Item or goes back to
 * a TopicItem. updateItemFromCpInfo stores its source in item.card, and item2CpInfo later returns
 * that card when its chlid is non-empty. All methods are static and share no state.
 */
package com.tencent.news.model.pojo.topic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.recommendtab.data.model.HotTopics;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 将 Item、CpInfo、TopicItem 等数据之间的转换放到一起
 */
public class MediaModelConverter {

    public static final String TAG = "MediaModelConverter";


    /**
     * readNum becomes a decimal string, so 42 gives "42", which cpInfo2TopicItem parses back.
     */
    public static CpInfo topicItem2CpInfo(@NonNull TopicItem src) {
        CpInfo dst = new CpInfo();
        dst.catName = src.getCatName();
        dst.updateWeek = src.getUpdateWeek();
        dst.chlid = src.getTpid();
        dst.chlname = src.getTpname();
        dst.desc = src.getDesc();
        dst.subCount = src.getSubCount();
        dst.tpJoinCount = src.tpjoincount;
        dst.lastArtUpdate = src.getLastArtUpdate();
        dst.icon = src.getIcon();
        dst.title = src.getTitle();
        dst.index = src.getIndex();
        dst.uin = src.getUin();
        dst.readCount = "" + src.readNum;
        dst.topicType = src.topicType;
        dst.originalDataType = src.getOriginalDataType();
        return dst;
    }

    /**
     * Converts each topic in order; an empty input gives an empty list.
     */
    public static List<CpInfo> topicItems2CpInfos(@NonNull List<TopicItem> srcList) {
        List<CpInfo> dst = new ArrayList<CpInfo>();
        for (TopicItem elem : srcList) {
            dst.add(topicItem2CpInfo(elem));
        }
        return dst;
    }

    public static TopicItem cpInfo2TopicItem(@NonNull CpInfo src) {
        TopicItem dst = new TopicItem();
        dst.setCatName(src.catName);
        dst.setUpdateWeek(src.updateWeek);
        dst.setTpid(src.chlid);
        dst.setTpname(src.chlname);
        dst.setDesc(src.desc);
        dst.setSubCount(src.subCount);
        // Takes the larger of subCount, as converted by StringUtils.toInt with 0 as its second
        // argument, and tpJoinCount; if toInt yields 120 and tpJoinCount is 80, tpjoincount
        // becomes 120.
        dst.setTpjoincount(Math.max(StringUtils.toInt(src.subCount, 0), src.tpJoinCount));
        dst.setLastArtUpdate(src.lastArtUpdate);
        dst.setIcon(src.icon);
        dst.setTitle(src.title);
        dst.setIndex(src.index);
        dst.setUin(src.uin);

        // An empty readCount skips parsing; a non-numeric value such as "1.2k" makes
        // Integer.valueOf throw, the exception is swallowed, and readNum keeps the new TopicItem's
        // starting value.
        if (!TextUtils.isEmpty(src.readCount)) {
          try {
            dst.readNum = Integer.valueOf(src.readCount);
          } catch (Exception e) {
          }
        }
        dst.topicType = src.topicType;
        dst.setOriginalDataType(src.originalDataType);
        return dst;
    }

    public static Item CpInfo2Item(@NonNull CpInfo card) {
        Item item = new Item();
        item.id = card.getChlid();
        item.title = card.getChlname();
        // intro and bstract both take the description, both URL fields below take getSurl, and
        // articletype is the fixed string "509".
        item.intro = card.getDesc();
        item.bstract = card.getDesc();
        item.setShareTitle(card.shareTitle);
        item.setShareContent(card.shareContent);
        item.time = card.getLastArtUpdate();
        item.shareImg = card.getIcon();
        item.shareUrl = card.getSurl();
        item.url = card.getSurl();
        item.articletype = "509";
        return item;
    }

    /*
    将 GuestInfo 转换为 Item
    */
    public static Item guestItem(GuestInfo guestInfo) {
        Item item = new Item();
        // A null guest yields an empty Item rather than null.
        if (guestInfo == null) {
            return item;
        }
        item.id = guestInfo.getUin();
        item.title = guestInfo.getNick();
        item.intro = guestInfo.userDesc;
        item.bstract = guestInfo.userDesc;
        item.setShareTitle(guestInfo.getShareTitle());
        item.setShareContent(guestInfo.getShareContent());
        item.shareImg = guestInfo.getShareImg();
        item.shareUrl = guestInfo.getShareUrl();
        // url takes the head image URL, not the share URL; setUser keeps the whole GuestInfo on
        // the item.
        item.url = guestInfo.getHead_url();
        item.articletype = "207";
        item.setUser(guestInfo);
        return item;
    }

    /**
     * Copies only tag name, site and subscriber count; tagid is not carried over, and every result
     * gets originalDataType 1.
     */
    public static List<CpInfo> tagItems2CpInfos(@NonNull List<TagItem> srcList) {
        List<CpInfo> infos = new ArrayList<CpInfo>();
        for (TagItem item : srcList) {
            CpInfo info = new CpInfo();
            info.chlname = item.tagname;
            info.desc = item.site;
            info.subCount = "" + item.subCount;
            info.originalDataType = 1;

            infos.add(info);
        }
        return infos;
    }

    /**
     * 由 CpInfo 生成新的 Item
     */
    public static Item updateItemFromCpInfo(@NonNull CpInfo src) {
        return updateItemFromCpInfo(new Item(), src);
    }

    /**
     * CP信息赋值给Item
     */
    public static Item updateItemFromCpInfo(@NonNull Item item, @NonNull CpInfo src) {
        // Overwrites fields on the given item and returns that same object.
        item.id = src.getChlid();
        item.title = src.getChlname();
        item.shareTitle = src.shareTitle;
        item.shareImg = src.shareImg;
        item.shareUrl = src.shareUrl;
        item.intro = src.getDesc();
        item.bstract = src.getDesc();
        // shareContent takes the description, not src.shareContent.
        item.setShareContent(src.getDesc());
        item.time = src.getLastArtUpdate();
        item.url = src.getSurl();
        item.articletype = "509";
        // Keeping the source on the item lets item2CpInfo hand back this very CpInfo later.
        item.card = src;
        item.setContextType("cp_page");
        return item;
    }

    public static CpInfo item2CpInfo(@NonNull Item src) {
        // Otherwise a new CpInfo is built from id, title, intro and chlicon alone, leaving its
        // other fields at their defaults.
        if (src.card != null && !StringUtils.isEmpty(src.card.getChlid())) {
            return src.card;
        }

        CpInfo info = new CpInfo();
        info.chlid = src.id;
        info.chlname = src.title;
        info.desc = src.intro;
        info.icon = src.chlicon;
        return info;
    }

    public static List<MediaDataWrapper> parseMediaList(HotTopics response) {
        List<MediaDataWrapper> list = new ArrayList<MediaDataWrapper>();
        // A null response or empty topicList gives an empty list; each topic is wrapped in its own
        // MediaDataWrapper, in order.
        if (response == null || CollectionUtils2.isEmpty(response.topicList)) {
            return list;
        }
        for (TopicItem topic : response.topicList) {
            MediaDataWrapper mediaDataWrapper = new MediaDataWrapper();
            mediaDataWrapper.topic = topic;
            list.add(mediaDataWrapper);
        }
        return list;
    }

    /**
     * Puts converted topics first, then subscribed CpInfo entries; tagList is not included.
     */
    public static List<CpInfo> cpTagList2CpInfos(@NonNull MyFocusInfo data) {
        List<CpInfo> models = new ArrayList<>();
        if (data.topicList != null) {
            List<CpInfo> infos = topicItems2CpInfos(data.topicList);
            // Sorts by ascending index, so topics with index 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(infos, new Comparator<CpInfo>() {
                @Override
                public int compare(CpInfo lhs, CpInfo rhs) {
                    return lhs.index - rhs.index;
                }
            });
            models.addAll(infos);
        }
        if (data.subList != null) {
            // Sorts data.subList in place, so the caller's MyFocusInfo sees the new order, then
            // appends those same CpInfo objects after the topics.
            Collections.sort(data.subList, new Comparator<CpInfo>() {
                @Override
                public int compare(CpInfo lhs, CpInfo rhs) {
                    return lhs.index - rhs.index;
                }
            });
            models.addAll(data.subList);
        }

        return models;
    }
}
