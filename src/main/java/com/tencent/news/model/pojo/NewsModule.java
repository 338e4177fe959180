/*
 * Describes one feed module: its identity (id, articletype, title), optional typed headers (topic,
 * channel, fact progress), the news items it groups, and display settings such as background
 * images, labels, recommendation items and layout counts. It can be stored through Java
 * serialization and also passed as an Android Parcelable. For that, writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and each nested item type supplies
 * its own CREATOR. getCalItems joins newslist and specialListItem into one list. Some getters
 * create defaults on demand instead of returning null.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.CpInfo;

import app.common.utils.CommonUtils2;
import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsModule implements Serializable, Parcelable, ICalLineItemsProvider {
    public static final long serialVersionUID = 5602539439732440377L;

    public String id; //id名称
    public String articletype;
    public String title; //当前模块显示的标题信息
    public TopicModuleItem topicItem;
    public ChannelModuleItem channelItem;
    public FactProgressModuleItem factProgressItem;

    public Item specialListItem;

    /**
     * Gson reads this field from the JSON key "newsList", so renaming the Java field does not
     * change which key is read.
     */
    @SerializedName("newsList")
    public List<Item> newslist;

    /**
     * 新闻数量
     **/
    @Deprecated
    public int newsNum;

    public String wording;

    //模块时间戳
    public String timestamp;

    public Image moduleImage;


    public int headerDisableClick;//头部是否禁止点击
    public int footerHide;
    /**
     * Stored as an int and read as a flag by isHotNews(): 0 means false, and any other value, such
     * as 1 or 2, means true.
     */
    public int isHotNews = 0;

    /**
     * When sliderImageList is null it returns a new empty list without storing it, so items added
     * to that list are not kept on the module, unlike getRecommendItemList, which stores its
     * default.
     */
    public List<SliderImageItem> getSliderImageList() {
        return sliderImageList == null ? new ArrayList<SliderImageItem>() : sliderImageList;
    }

    /**
     * Gson fills this field from the JSON key "itemArr".
     */
    @SerializedName("itemArr")
    public List<SliderImageItem> sliderImageList;

    @Deprecated
    public List<String> images;

    public String subTitle;
    public String forwardChlid;
    public String forwardChlName;
    public NewsModuleSubTitleArg subTitleArgs1;

    // 模块背景 上下栏背景图
    public String topbgurl;
    public String bottombgurl;

    public String moduleBarTitle;
    public Image moduleBarImage;

    /**
     * Read through getUpLabelList, which can replace a null value with a one-element default for
     * special modules.
     */
    public ListItemLeftBottomLabel[] up_labelList;
    public List<RecommendItem> recommendItemList;

    public TopicItem followTopicItem;

    public NewsModuleConfig moduleConfig;

    public int showNum;

    public int lineNum;

    public int alignment;

    public CpInfo mCpInfo;

    /**
     * Adds no fields to TopicItem and leaves all parcel work to it; its own CREATOR lets a Parcel
     * rebuild the object as a TopicModuleItem rather than a plain TopicItem.
     */
    public static class TopicModuleItem extends TopicItem {
        public static final long serialVersionUID = 2688955599744057901L;

        public TopicModuleItem() {
        }

        @Override
        public int describeContents() {
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        public TopicModuleItem(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<TopicModuleItem> CREATOR = new Parcelable.Creator<TopicModuleItem>() {
            @Override
            public TopicModuleItem createFromParcel(Parcel source) {
                return new TopicModuleItem(source);
            }

            @Override
            public TopicModuleItem[] newArray(int size) {
                return new TopicModuleItem[size];
            }
        };
    }

    /**
     * Channel name and id pair; its parcel form is chlname then chlid, and the Parcel constructor
     * reads them back in that same order.
     */
    public static class ChannelModuleItem implements Serializable, Parcelable {
        public static final long serialVersionUID = -5559807363588346116L;
        public String chlname;
        public String chlid;

        public ChannelModuleItem() {
        }

        public String getChlid() {
            return chlid;
        }

        public String getChlname() {
            return chlname;
        }

        public void setChlid(String chlid) {
            this.chlid = chlid;
        }

        public void setChlname(String chlname) {
            this.chlname = chlname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.chlname);
            dest.writeString(this.chlid);
        }

        public ChannelModuleItem(Parcel in) {
            this.chlname = in.readString();
            this.chlid = in.readString();
        }

        public static final Parcelable.Creator<ChannelModuleItem> CREATOR = new Parcelable.Creator<ChannelModuleItem>() {
            @Override
            public ChannelModuleItem createFromParcel(Parcel source) {
                return new ChannelModuleItem(source);
            }

            @Override
            public ChannelModuleItem[] newArray(int size) {
                return new ChannelModuleItem[size];
            }
        };
    }

    /**
     * Holds a module name, an initial display count and a flag for whether full data has been
     * loaded, and parcels all three.
     */
    public static class FactProgressModuleItem implements Serializable, Parcelable {
        public static final long serialVersionUID = 3548499620431097703L;
        public static final int DISPLAY_COUNT = 3;

        public String name;
        public int initialDisplayCount;

        /**
         * Clamps a negative stored count to zero when read: a stored -2 reads as 0 while 5 stays
         * 5; the setter stores values unclamped.
         */
        public int getInitialDisplayCount() {
            return Math.max(0, initialDisplayCount);
        }

        public String getName() {
            return name;
        }

        /**
         * Starts false on a new object and survives a Parcel round trip.
         */
        public boolean hasLoadFullData = false;

        public boolean isHasLoadFullData() {
            return hasLoadFullData;
        }

        public void setHasLoadFullData(boolean hasLoadFullData) {
            this.hasLoadFullData = hasLoadFullData;
        }

        public void setInitialDisplayCount(int initialDisplayCount) {
            this.initialDisplayCount = initialDisplayCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public FactProgressModuleItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the count, the name, then the flag as 1 or 0; the Parcel constructor reads in
            // this same order and treats only 1 as true.
            dest.writeInt(this.initialDisplayCount);
            dest.writeString(this.name);
            dest.writeInt(this.hasLoadFullData ? 1 : 0);
        }

        public FactProgressModuleItem(Parcel in) {
            this.initialDisplayCount = in.readInt();
            this.name = in.readString();
            this.hasLoadFullData = in.readInt() == 1;
        }

        public static final Parcelable.Creator<FactProgressModuleItem> CREATOR = new Parcelable.Creator<FactProgressModuleItem>() {
            @Override
            public FactProgressModuleItem createFromParcel(Parcel source) {
                return new FactProgressModuleItem(source);
            }

            @Override
            public FactProgressModuleItem[] newArray(int size) {
                return new FactProgressModuleItem[size];
            }
        };
    }

    /**
     * Only id, articletype and title appear in the text; the module's items and settings are left
     * out.
     */
    @Override
    public String toString() {
        return "NewsModule{" +
                "id='" + id + '\'' +
                ", articletype='" + articletype + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getBottombgurl() {
        return bottombgurl;
    }

    public int getFooterHide() {
        return footerHide;
    }

    public Image getModuleImage() {
        return moduleImage;
    }

    public TopicModuleItem getTopicItem() {
        return topicItem;
    }

    public void setTopicItem(TopicModuleItem topicItem) {
        this.topicItem = topicItem;
    }

    public Item getSpecialListItem() {
        return specialListItem;
    }

    public void setSpecialListItem(Item specialListItem) {
        this.specialListItem = specialListItem;
    }

    public void setTopbgurl(String topbgurl) {
        this.topbgurl = topbgurl;
    }

    public void setBottombgurl(String bottombgurl) {
        this.bottombgurl = bottombgurl;
    }

    public void setFooterHide(int footerHide) {
        this.footerHide = footerHide;
    }

    public void setModuleImage(Image moduleImage) {
        this.moduleImage = moduleImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWording() {
        return wording;
    }

    public void setWording(String wording) {
        this.wording = wording;
    }

    public int getHeaderDisableClick() {
        return headerDisableClick;
    }

    public void setHeaderDisableClick(int headerDisableClick) {
        this.headerDisableClick = headerDisableClick;
    }

    public String getTopbgurl() {
        return topbgurl;
    }

    public String getArticletype() {
        return articletype;
    }

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public List<Item> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<Item> newslist) {
        this.newslist = newslist;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds a new list on each call: newslist's items first, then specialListItem last.
     */
    @Override
    public List<Item> getCalItems() {
        List<Item> list = new ArrayList<>();
        CollectionUtils2.appendAll(list, newslist);
        CollectionUtils2.append(list, specialListItem);
        return list;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getForwardChlid() {
        return forwardChlid;
    }

    public String getForwardChlName() {
        return forwardChlName;
    }

    public NewsModuleSubTitleArg getSubTitleArgs1() {
        return subTitleArgs1;
    }

    public ChannelModuleItem getChannelItem() {
        return channelItem;
    }

    public void setChannelItem(ChannelModuleItem channelItem) {
        this.channelItem = channelItem;
    }

    public FactProgressModuleItem getFactProgressItem() {
        return factProgressItem;
    }

    public void setFactProgressItem(FactProgressModuleItem factProgressItem) {
        this.factProgressItem = factProgressItem;
    }

    /**
     * When the array is null, it logs through the shared error handler. If the module is special,
     * it also stores a one-element array holding getDefaultSpecialLabel(), so later calls return
     * that cached array without logging again. For any other module it returns null, and it logs
     * on every such call.
     */
    public ListItemLeftBottomLabel[] getUpLabelList() {
        if (null == up_labelList) {
            CommonUtils2.getErrorHandler().i("labelList", "NewsModule up_labelList=null");
            if (isSpecialModule()) {
                up_labelList = new ListItemLeftBottomLabel[1];
                up_labelList[0] = getDefaultSpecialLabel();
            }
        }
        return up_labelList;
    }

    /**
     * Both conditions must hold: articletype equals "503" ignoring case, and specialListItem is
     * set; a matching type without an item is not special.
     */
    private boolean isSpecialModule() {
        return "503".equalsIgnoreCase(articletype) && specialListItem != null;
    }

    /**
     * Builds a new label on every call, with type 1 and the fixed word and color below, so a
     * caller can change its copy without affecting other modules.
     */
    public static ListItemLeftBottomLabel getDefaultSpecialLabel() {
        ListItemLeftBottomLabel defaultLabel = new ListItemLeftBottomLabel();
        defaultLabel.setType(1);
        defaultLabel.setWord("专题");
        defaultLabel.setColor("#ff2883e9");
        return defaultLabel;
    }

    /**
     * Creates and stores an empty list the first time it finds null, so callers can add to the
     * returned list and later calls see those additions.
     */
    public List<RecommendItem> getRecommendItemList() {
        if (null == recommendItemList) {
            recommendItemList = new ArrayList<>();
        }
        return recommendItemList;
    }

    public void setRecommendItemList(List<RecommendItem> recommendItemList) {
        this.recommendItemList = recommendItemList;
    }

    public void setSliderImageList(List<SliderImageItem> sliderImageList) {
        this.sliderImageList = sliderImageList;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isHotNews() {
        return (isHotNews == 0) ? false : true;
    }

    public int getIsHotNews() {
        return isHotNews;
    }

    public void setIsHotNews(int isHotNews) {
        this.isHotNews = isHotNews;
    }

    public Image getModuleBarImage() {
        return moduleBarImage;
    }

    public void setModuleBarImage(Image moduleBarImage) {
        this.moduleBarImage = moduleBarImage;
    }

    public String getModuleBarTitle() {
        return moduleBarTitle;
    }

    public void setModuleBarTitle(String moduleBarTitle) {
        this.moduleBarTitle = moduleBarTitle;
    }

    public NewsModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public void setModuleConfig(NewsModuleConfig moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public NewsModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel format. The Parcel constructor reads the same fields
     * in exactly this sequence, so adding, removing or reordering a write needs the same change
     * there, or every later field is read from the wrong place. Fields not written, such as
     * sliderImageList, topbgurl, bottombgurl, followTopicItem and mCpInfo, come back null after a
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.articletype);
        dest.writeString(this.title);
        dest.writeParcelable(this.channelItem, flags);
        dest.writeParcelable(this.topicItem, flags);
        // writeParcelable records the object's class name, so readParcelable can find that class's
        // CREATOR even when the object is a subclass of Item.
        dest.writeParcelable(this.specialListItem, flags);
        dest.writeParcelable(this.factProgressItem, flags);
        // writeTypedList records no class names; on reading, every entry is rebuilt by
        // Item.CREATOR, and a null list comes back as null.
        dest.writeTypedList(this.newslist);
        dest.writeString(this.wording);
        dest.writeString(this.timestamp);
        dest.writeStringList(this.images);
        dest.writeInt(this.newsNum);
        dest.writeInt(this.headerDisableClick);
        dest.writeInt(this.footerHide);
        dest.writeInt(this.isHotNews);
        dest.writeParcelable(this.moduleImage, flags);
        dest.writeParcelable(this.moduleBarImage, flags);
        dest.writeString(this.moduleBarTitle);

        dest.writeString(this.subTitle);
        dest.writeString(this.forwardChlid);
        dest.writeString(this.forwardChlName);
        dest.writeParcelable(this.subTitleArgs1, flags);
        // A null label array is written as a null marker and read back as null by
        // createTypedArray, not as an empty array.
        dest.writeTypedArray(this.up_labelList, flags);
        dest.writeTypedList(this.recommendItemList);
        dest.writeParcelable(this.moduleConfig, flags);
        dest.writeInt(this.showNum);
        dest.writeInt(this.lineNum);
        dest.writeInt(this.alignment);
    }

    /**
     * Mirrors writeToParcel step for step; each nested object is read with its own class's loader
     * so its CREATOR can be found.
     */
    public NewsModule(Parcel in) {
        this.id = in.readString();
        this.articletype = in.readString();
        this.title = in.readString();
        this.channelItem = in.readParcelable(ChannelModuleItem.class.getClassLoader());
        this.topicItem = in.readParcelable(TopicModuleItem.class.getClassLoader());
        this.specialListItem = in.readParcelable(Item.class.getClassLoader());
        this.factProgressItem = in.readParcelable(FactProgressModuleItem.class.getClassLoader());
        this.newslist = in.createTypedArrayList(Item.CREATOR);
        this.wording = in.readString();
        this.timestamp = in.readString();
        this.images = in.createStringArrayList();
        this.newsNum = in.readInt();
        this.headerDisableClick = in.readInt();
        this.footerHide = in.readInt();
        this.isHotNews = in.readInt();
        this.moduleImage = in.readParcelable(Image.class.getClassLoader());
        this.moduleBarImage = in.readParcelable(Image.class.getClassLoader());
        this.moduleBarTitle = in.readString();

        this.subTitle = in.readString();
        this.forwardChlid = in.readString();
        this.forwardChlName = in.readString();
        this.subTitleArgs1 = in.readParcelable(NewsModuleSubTitleArg.class.getClassLoader());
        this.up_labelList = in.createTypedArray(ListItemLeftBottomLabel.CREATOR);
        this.recommendItemList = in.createTypedArrayList(RecommendItem.CREATOR);
        this.moduleConfig = in.readParcelable(NewsModuleConfig.class.getClassLoader());
        this.showNum = in.readInt();
        this.lineNum = in.readInt();
        this.alignment = in.readInt();
    }

    /**
     * Required by the Parcelable contract: createFromParcel hands off to the Parcel constructor,
     * and newArray allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<NewsModule> CREATOR = new Parcelable.Creator<NewsModule>() {
        @Override
        public NewsModule createFromParcel(Parcel source) {
            return new NewsModule(source);
        }

        @Override
        public NewsModule[] newArray(int size) {
            return new NewsModule[size];
        }
    };
}
