/*
 * Holds the server-sent settings of a large-image news module and turns them into display
 * decisions for an Item. Every static helper first resolves the settings through
 * getConfigFromItem, which prefers the Item's own news module config and falls back to its parent
 * module config. When neither exists, each helper returns a fixed default, in some cases chosen by
 * whether the Item is hot spot news or a channel choice article. Most flags are stored as strings
 * and compared against "1" or a scrollType keyword. Instances travel by Java serialization or by
 * Parcel, and the Parcel write and read orders must match.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大图新闻模块配置信息
 */

public class NewsModuleConfig implements Serializable, Parcelable {
    public String moduleIcon;
    public String moduleIconNight;
    public String moduleTitle;
    public String actionBarTitle;
    /**
     * Only "1" means the label jumps to the channel list; null or any other text means it jumps to
     * detail.
     */
    public String jumpType;
    /**
     * Holds one keyword, read by canShowGuide ("guide"), canShowDayGuide ("dayGuide") and
     * canAutoScroll ("auto"); since it holds one value, at most one of those checks is true for an
     * Item.
     */
    public String scrollType;
    /**
     * canPull and canDislike are string flags where only "1" enables the feature once a config
     * exists; null or other text disables it.
     */
    public String canPull;
    public String canDislike;
    /**
     * Element order of the template; null makes getShowTypeList fall back to source then
     * readCount.
     */
    public List<String> showTypeList;
    public String bucket;

    public boolean isShowFooter;
    public String footerIcon;
    public String footerTitle;
    public String footerJumpScheme;

    public String topbgurl;
    public String bottombgurl;
    public String moduleColor;

    public String getFooterIcon() {
        // A null footer field reads as "" here and in the footer getters below.
        return StringUtils.emptyIfNull(footerIcon);
    }

    public String getFooterTitle() {
        return StringUtils.emptyIfNull(footerTitle);
    }

    public String getFooterJumpScheme() {
        return StringUtils.emptyIfNull(footerJumpScheme);
    }

    public boolean isShowFooter() {
        return isShowFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.isShowFooter = showFooter;
    }

    public void setFooterIcon(String footerIcon) {
        this.footerIcon = footerIcon;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    public void setFooterJumpScheme(String footerJumpScheme) {
        this.footerJumpScheme = footerJumpScheme;
    }

    public void setCanPull(String canPull) {
        this.canPull = canPull;
    }

    public void setCanDislike(boolean isCanDislike) {
        // Stored as "1" or "0" so the static canDislike, which compares with "1", sees the same
        // choice.
        this.canDislike = isCanDislike ? "1" : "0";
    }

    public void setShowTypeList(List<String> list) {
        this.showTypeList = list;
    }

    /**
     * Keys allowed in showTypeList, matched by the hasShowType and isShowType helpers.
     */
    public static final String TYPE_SOURCE = "source";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_READ_COUNT = "readCount";
    public static final String TYPE_TIME = "time";

    public String getActionBarTitle() {
        return StringUtils.emptyIfNull(actionBarTitle);
    }

    /**
     * 自动播放时，每条数据停留的时间
     */
    public String stayDuration = "3000";

    /**
     * 自动播放时，每条数据滚动动画播放的时间
     */
    public String scrollDuration = "1000";

    /**
     * 不感兴趣后，数据失效的间隔
     */
    public String invalidTime = "1";

    /**
     * 大图新闻是否支持不感兴趣
     */
    public static boolean canDislike(Item item) {
        // A present config decides alone, even when its canDislike is null (giving false); the
        // Item-type checks apply only when there is no config at all.
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return "1".equals(config.canDislike);
        }
        // Without a config, hot spot news is checked before channel choice, so an Item matching
        // both cannot be disliked.
        if (Item.isHotSpotNews(item)) {
            return false;
        }
        if (Item.isChannelChoiceArticle(item)) {
            return true;
        }
        return false;
    }

    /**
     * 大图新闻是否支持下拉
     *
     * @return 有配置时按canPull配置；无配置时品类精选不支持下拉，其他都支持下拉
     */
    public static boolean canPull(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return "1".equals(config.canPull);
        }
        // With no config, every Item can pull except channel choice articles.
        return !Item.isChannelChoiceArticle(item);
    }

    /**
     * 下拉刷新时是否有盖子的动画
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return scrollType 为 guide 时返回 true
     */
    public static boolean canShowGuide(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return StringUtils.isEqual("guide", config.scrollType);
        }
        return false;
    }

    /**
     * 下拉刷新时是否有盖子的动画(字会变)
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return scrollType 为 dayGuide 时返回 true
     */
    public static boolean canShowDayGuide(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return StringUtils.isEqual("dayGuide", config.scrollType);
        }
        return false;
    }

    /**
     * 是否是自动滚动
     * auto 自动播放动画
     *
     * @param item 当前需要展示的Item（newsModule）
     */
    public static boolean canAutoScroll(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return StringUtils.isEqual("auto", config.scrollType);
        }
        return false;
    }

    /**
     * 大图新闻的标签是否跳转到频道列表
     */
    public static boolean isJumpChannel(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            // No config, or a jumpType other than "1", means the label leads to detail, which
            // isJumpDetail reports as the plain negation.
            return "1".equals(config.jumpType);
        }
        return false;
    }

    /**
     * 大图新闻的标签是否跳转到详情
     */
    public static boolean isJumpDetail(Item item) {
        return !isJumpChannel(item);
    }

    /**
     * 获取大图新闻模板元素顺序
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return 元素类型列表，默认 source readCount
     */
    @NonNull
    public static List<String> getShowTypeList(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        List<String> list = null;
        if (config != null) {
            // The config's own list object is returned, so an empty list stays empty and callers
            // share that list; only null is replaced by the default.
            list = config.showTypeList;
        }
        if (list == null) {
            // A fresh default list is built on each call: [source, readCount].
            list = new ArrayList<>();
            list.add(NewsModuleConfig.TYPE_SOURCE);
            list.add(NewsModuleConfig.TYPE_READ_COUNT);
        }
        return list;
    }

    /**
     * 大图新闻模板是否显示source
     */
    public static boolean hasShowTypeSource(Item item) {
        // Rests on getShowTypeList, so with no config or a null list this is true.
        return getShowTypeList(item).contains(NewsModuleConfig.TYPE_SOURCE);
    }

    /**
     * 大图新闻模板是否显示ReadCount
     */
    public static boolean hasShowTypeReadCount(Item item) {
        // Also true under the default list.
        return getShowTypeList(item).contains(NewsModuleConfig.TYPE_READ_COUNT);
    }

    public static boolean isShowTypeSource(String type) {
        return TYPE_SOURCE.equals(type);
    }

    public static boolean isShowTypeReadCount(String type) {
        return TYPE_READ_COUNT.equals(type);
    }

    public static boolean isShowTypeComment(String type) {
        return TYPE_COMMENT.equals(type);
    }

    public static boolean isShowTypeTime(String type) {
        return TYPE_TIME.equals(type);
    }

    /**
     * 获取大图新闻不感兴趣后一直不展示的时间
     *
     * @param item 当前需要展示的Item（newsModule）
     */
    public static int getDislikeInvalidTime(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            // Unlike the durations, no lower bound is applied; 1 is both the fallback passed to
            // toInt and the no-config value.
            return StringUtils.toInt(config.invalidTime, 1);
        }
        return 1;
    }

    /**
     * 大图新闻自动滚动时，每条数据停留的时间。
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return 默认 3000
     */
    public static int getAnimStayDuration(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            // Floor of 1000: a configured "500" gives max(1000, 500) = 1000, while "5000" stays
            // 5000; 3000 is the fallback passed to toInt.
            return Math.max(1000, StringUtils.toInt(config.stayDuration, 3000));
        }
        return 3000;
    }

    /**
     * 自动滚动时，每条数据滚动动画的时间。
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return 默认 1000
     */
    public static int getAnimScrollDuration(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            // Floor of 300: "100" gives 300 and "800" gives 800; 1000 is the fallback passed to
            // toInt.
            return Math.max(300, StringUtils.toInt(config.scrollDuration, 1000));
        }
        return 1000;
    }

    /**
     * 获取大图新闻图标URL
     *
     * @param item 当前需要展示的Item（newsModule）
     */
    public static String getModuleIcon(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            // A null icon becomes "", the same result as no config, so callers only need to test
            // for emptiness.
            return StringUtils.emptyIfNull(config.moduleIcon);
        }
        return "";
    }

    /**
     * 获取大图新闻夜间图标URL
     *
     * @param item 当前需要展示的Item（newsModule）
     */
    public static String getModuleIconNight(Item item) {
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            return StringUtils.emptyIfNull(config.moduleIconNight);
        }
        return "";
    }

    /**
     * 获取大图新闻标题
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return title
     */
    public static String getModuleTitle(Item item) {
        String moduleTitle = "";
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            moduleTitle = StringUtils.emptyIfNull(config.moduleTitle);
        }
        // A non-empty configured title wins; otherwise a fixed title is picked by Item type, hot
        // spot first, then channel choice, else "".
        if (!StringUtils.isEmpty(moduleTitle)) {
            return moduleTitle;
        }
        if (Item.isHotSpotNews(item)) {
            return "热点精选";
        }
        if (Item.isChannelChoiceArticle(item)) {
            return "品类精选";
        }
        return "";
    }

    /**
     * 获取bucket
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return bucket
     */
    public static String getBucket(Item item) {
        String bucket = "";
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            bucket = StringUtils.emptyIfNull(config.bucket);
        }
        return bucket;
    }

    /**
     * 获取大图新闻详情页Title
     *
     * @param item 当前需要展示的Item（newsModule）
     * @return actionBarTitle
     */
    public static String getActionBarTitle(Item item) {
        String actionBarTitle = "";
        NewsModuleConfig config = getConfigFromItem(item);
        if (config != null) {
            actionBarTitle = StringUtils.emptyIfNull(config.actionBarTitle);
        }
        // A non-empty configured title wins; otherwise the text is hot spot specific or a general
        // one for every other Item, so the result is never empty.
        if (!StringUtils.isEmpty(actionBarTitle)) {
            return actionBarTitle;
        }
        if (Item.isHotSpotNews(item)) {
            return "查看更多热点事件";
        }
        return "查看更多资讯";
    }

    /**
     * 获取大图新闻标签配置字段，Map形式
     *
     * @param config 当前需要展示的Item（newsModule）的模块配置
     */
    @NonNull
    public static HashMap<String, String> getModuleConfigMap(NewsModuleConfig config) {
        // A null config gives an empty map, not null.
        HashMap<String, String> map = new HashMap<>();
        if (config != null) {
            // Raw fields go in directly, so unset ones map to null values; only footerJumpScheme
            // goes through its getter and becomes "". Icons, footer icon and title, background
            // urls and moduleColor are left out of the map.
            map.put("moduleTitle", config.moduleTitle);
            map.put("actionBarTitle", config.actionBarTitle);
            map.put("jumpType", config.jumpType);
            map.put("scrollType", config.scrollType);
            map.put("stayDuration", config.stayDuration);
            map.put("scrollDuration", config.scrollDuration);
            map.put("canPull", config.canPull);
            map.put("canDislike", config.canDislike);
            map.put("invalidTime", config.invalidTime);
            // showTypeList
            List<String> list = config.showTypeList;
            String showTypeListStr = "";
            if (list != null) {
                // List.toString form, for example "[source, readCount]"; a null list maps to "".
                showTypeListStr = list.toString();
            }
            map.put("showTypeList", showTypeListStr);
            map.put("bucket", config.bucket);
            // The boolean is stored as the text "true" or "false".
            map.put("isShowFooter", config.isShowFooter ? "true" : "false");
            map.put("footerJumpScheme", config.getFooterJumpScheme());
        }
        return map;
    }

    /**
     * 获取Item的模块配置，没有时取父模块配置
     *
     * @param item 新闻item
     * @return NewsModuleConfig
     */
    public static NewsModuleConfig getConfigFromItem(Item item) {
        NewsModuleConfig newsModuleConfig = null;
        if (item != null) {
            // The Item's own news module config takes precedence; the parent module config is read
            // only when that is missing, and a null item yields null.
            if (item.getNewsModule() != null) {
                newsModuleConfig = item.getNewsModule().getModuleConfig();
            }
            if (newsModuleConfig == null) {
                newsModuleConfig = item.getParentModuleConfig();
            }
        }
        return newsModuleConfig;
    }

    @Nullable public static String getScrollType(Item item) {
        NewsModuleConfig newsModuleConfig = getConfigFromItem(item);
        if (newsModuleConfig != null) {
            // Returns "" both when there is no config and when scrollType is null, so the result
            // is not null in either case.
            return StringUtils.emptyIfNull(newsModuleConfig.scrollType);
        }
        return "";
    }

    /**
     * The no-arg constructor keeps the default stayDuration, scrollDuration and invalidTime
     * values.
     */
    public NewsModuleConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moduleIcon);
        dest.writeString(this.moduleIconNight);
        dest.writeString(this.moduleTitle);
        dest.writeString(this.actionBarTitle);
        dest.writeString(this.jumpType);
        dest.writeString(this.scrollType);
        dest.writeString(this.stayDuration);
        dest.writeString(this.scrollDuration);
        dest.writeString(this.canPull);
        dest.writeString(this.canDislike);
        dest.writeString(this.invalidTime);
        dest.writeStringList(this.showTypeList);
        dest.writeString(this.bucket);
        // The boolean is written as a byte and read back as true when non-zero.
        dest.writeByte(this.isShowFooter ? (byte) 1 : (byte) 0);
        dest.writeString(this.footerIcon);
        dest.writeString(this.footerTitle);
        dest.writeString(this.footerJumpScheme);
        dest.writeString(this.topbgurl);
        dest.writeString(this.bottombgurl);
        dest.writeString(this.moduleColor);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Values are taken as written, so a null
     * written for a duration also replaces its default.
     */
    public NewsModuleConfig(Parcel in) {
        this.moduleIcon = in.readString();
        this.moduleIconNight = in.readString();
        this.moduleTitle = in.readString();
        this.actionBarTitle = in.readString();
        this.jumpType = in.readString();
        this.scrollType = in.readString();
        this.stayDuration = in.readString();
        this.scrollDuration = in.readString();
        this.canPull = in.readString();
        this.canDislike = in.readString();
        this.invalidTime = in.readString();
        // createStringArrayList pairs with the writeStringList call in writeToParcel.
        this.showTypeList = in.createStringArrayList();
        this.bucket = in.readString();
        this.isShowFooter = in.readByte() != 0;
        this.footerIcon = in.readString();
        this.footerTitle = in.readString();
        this.footerJumpScheme = in.readString();
        this.topbgurl = in.readString();
        this.bottombgurl = in.readString();
        this.moduleColor = in.readString();

    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<NewsModuleConfig> CREATOR = new Parcelable.Creator<NewsModuleConfig>() {
        @Override
        public NewsModuleConfig createFromParcel(Parcel source) {
            return new NewsModuleConfig(source);
        }

        @Override
        public NewsModuleConfig[] newArray(int size) {
            return new NewsModuleConfig[size];
        }
    };

    /**
     * Explicit id for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    public static final long serialVersionUID = 7647199543936776870L;

}
