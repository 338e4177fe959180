/*
 * Holds one section of a search result. secType carries a string code from the SEC_TYPE constants,
 * and the list fields carry that section's entries. getCalItems merges the item-based lists for
 * ICalLineItemsProvider. Most list getters create and store an empty list when the field is null,
 * but getCarList, getRelateList, getWikiList and getWeiboList return the field as it is, which can
 * be null. Nested static classes are plain Serializable records for the entries of the other
 * section kinds.
 */
package com.tencent.news.ui.search.resultpage.model;

import android.text.TextUtils;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.pojo.SearchChannelItem;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsSearchSectionData implements Serializable, ICalLineItemsProvider {
    /**
     * Type codes are strings, not numbers, so compare secType with equals. For example, "0" and
     * "00" are different codes.
     */
    public static final String SEC_TYPE_BTOPIC = "120";
    public static final String SEC_TYPE_CAR_ALADDIN = "111";
    public static final String SEC_TYPE_CHANNEL = "108";
    public static final String SEC_TYPE_HINT = "105";
    public static final String SEC_TYPE_NEWS = "0";
    public static final String SEC_TYPE_NO_RESULT_HOT = "110";
    public static final String SEC_TYPE_NO_RESULT_TIP = "109";
    public static final String SEC_TYPE_OM = "103";
    public static final String SEC_TYPE_QA = "88";
    public static final String SEC_TYPE_RELATE_MODULE = "112";
    public static final String SEC_TYPE_SPECIAL = "106";
    public static final String SEC_TYPE_TAG = "101";
    public static final String SEC_TYPE_TOPIC = "107";
    public static final String SEC_TYPE_VIDEO = "4";
    public static final String SEC_TYPE_WEB = "2";
    public static final String SEC_TYPE_WEIBO = "113";
    public static final String SEC_TYPE_WIKI = "102";
    public static final String SEC_TYPE_ZHIHU = "104";
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
     * Incompatible field changes will still fail at deserialization.
     */
    public static final long serialVersionUID = -8184843365986293606L;
    public List<TopicItem> bTopicList;
    public List<WebViewModule> carList;
    public List<SearchChannelItem> channelList;
    public List<String> hintList;
    public List<SearchDailyHotData> hotList;
    public List<Item> newsList;
    public List<CpInfo> omList;
    public List<Item> qaList;
    public String relateDescWord;
    public String relateKeyWord;
    public List<RelateModule> relateList;
    /**
     * SecType is an empty annotation with no retention or target, so it documents intent only. The
     * compiler accepts any string here.
     */
    @SecType
    public String secType;
    public NewsSearchResultSection section;
    public List<Item> specialList;
    public List<TagItem> tags;
    public List<SectionNoResultTip> tipList;
    public List<TopicItem> topicList;
    public List<Item> videoList;
    public List<Item> weiboList;
    public List<SectionWiki> wikiList;
    public List<SectionZhiHu> zhihuList;

    public @interface SecType {
    }

    @Override
    public List<Item> getCalItems() {
        // Reads the fields directly instead of the lazy getters, so it never creates empty lists
        // as a side effect. The order is news, video, QA, special, then weibo. For example, two
        // news items and one video give [n1, n2, v1]. A new list is built on each call.
        ArrayList calItems = new ArrayList();
        CollectionUtils2.appendAll(calItems, this.newsList);
        CollectionUtils2.appendAll(calItems, this.videoList);
        CollectionUtils2.appendAll(calItems, this.qaList);
        CollectionUtils2.appendAll(calItems, this.specialList);
        CollectionUtils2.appendAll(calItems, this.weiboList);
        return calItems;
    }

    public String getRelateDescWordOrDefault() {
        // Null or empty falls back to a fixed default label. Any non-empty value is returned
        // unchanged.
        if (TextUtils.isEmpty(this.relateDescWord)) {
            return "相关推荐";
        }
        return this.relateDescWord;
    }

    public void setSection(NewsSearchResultSection newsSearchResultSection) {
        this.section = newsSearchResultSection;
    }

    public void setSecType(@SecType String str) {
        this.secType = str;
    }

    public List<WebViewModule> getCarList() {
        return this.carList;
    }

    public NewsSearchResultSection getSection() {
        return this.section;
    }

    @SecType
    public String getSecType() {
        return this.secType;
    }

    /**
     * The first call on a null field stores a new empty list, so later calls and callers share
     * that same instance. A later set with null brings back the lazy creation on the next get.
     */
    public List<SearchChannelItem> getChannelList() {
        if (this.channelList == null) {
            this.channelList = new ArrayList();
        }
        return this.channelList;
    }

    /**
     * Setters keep the reference as given. Changes to the caller's list show up in this section.
     */
    public void setCarList(List<WebViewModule> list) {
        this.carList = list;
    }

    public void setRelateList(List<RelateModule> list) {
        this.relateList = list;
    }

    public List<TopicItem> getTopicList() {
        if (this.topicList == null) {
            this.topicList = new ArrayList();
        }
        return this.topicList;
    }

    public List<TagItem> getTags() {
        if (this.tags == null) {
            this.tags = new ArrayList();
        }
        return this.tags;
    }

    public void setTopicList(List<TopicItem> list) {
        this.topicList = list;
    }

    /**
     * Declares no serialVersionUID, so Java computes one from the class shape, and adding or
     * renaming a field changes it. The same holds for RelaPerson and RelateModule.
     */
    public static class WebViewModule implements Serializable {
        public String carUrl;
        /**
         * Height is kept as a string, exactly as received.
         */
        public String height;
        public String query;
    }

    public static class RelaPerson implements Serializable {
        public String id;
        public String name;
        public String pic_url;
        public String relation;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getPicUrl() {
            return this.pic_url;
        }

        public String getRelation() {
            return this.relation;
        }

        public void setId(String str) {
            this.id = str;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setPicUrl(String str) {
            this.pic_url = str;
        }

        public void setRelation(String str) {
            this.relation = str;
        }
    }

    public static class SectionZhiHu implements Serializable {
        public static final long serialVersionUID = -4714175064279564807L;
        public String desc;
        public String pic_url;
        public String source;
        public String title;
        public String url;

        public String getDesc() {
            return this.desc;
        }

        public String getPicUrl() {
            return this.pic_url;
        }

        public String getSource() {
            return this.source;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setPicUrl(String str) {
            this.pic_url = str;
        }

        public void setSource(String str) {
            this.source = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }
    }

    public static class SectionWiki implements Serializable {
        public static final long serialVersionUID = -8402736390936129136L;
        public String desc;
        public String linkUrl;
        public String pic_url;
        public List<RelaPerson> relperson;
        public String source;
        /**
         * Stored and returned as given. The getter and setter do no conversion.
         */
        public long time;
        public String title;
        public String url;
        public List<WikiWords> wikiWords;

        public String getDesc() {
            return this.desc;
        }

        public String getLinkUrl() {
            return this.linkUrl;
        }

        public String getPicUrl() {
            return this.pic_url;
        }

        public List<RelaPerson> getRelPersons() {
            return this.relperson;
        }

        public String getSource() {
            return this.source;
        }

        public long getTime() {
            return this.time;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        // Prefers the link url once; it is cleared after being handed out
        public String getUrlAndClearLink() {
            // With url "a" and linkUrl "b", the first call returns "b" and the next returns "a".
            // When linkUrl is null or empty, url is returned and neither field changes.
            String str = this.url;
            if (StringUtils.isEmpty((CharSequence) this.linkUrl)) {
                return str;
            }
            str = this.linkUrl;
            this.linkUrl = "";
            return str;
        }

        public List<WikiWords> getWikiWords() {
            return this.wikiWords;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setLinkUrl(String str) {
            this.linkUrl = str;
        }

        public void setPicUrl(String str) {
            this.pic_url = str;
        }

        public void setRelPersons(List<RelaPerson> list) {
            this.relperson = list;
        }

        public void setSource(String str) {
            this.source = str;
        }

        public void setTime(long j) {
            this.time = j;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public void setWikiWords(List<WikiWords> list) {
            this.wikiWords = list;
        }
    }

    public static class SectionNoResultTip implements Serializable {
        public static final long serialVersionUID = 9069837209007926696L;
        public String tipStr;

        /**
         * Callers can check hasTipStr first. It reports whether tipStr is non-empty according to
         * StringUtils.isEmpty.
         */
        public String getTipStr() {
            return StringUtils.nullToEmpty(this.tipStr);
        }

        public boolean hasTipStr() {
            return !StringUtils.isEmpty((CharSequence) this.tipStr);
        }

        public void setTipStr(String str) {
            this.tipStr = str;
        }
    }

    public List<SectionWiki> getWikiList() {
        return this.wikiList;
    }

    public List<RelateModule> getRelateList() {
        return this.relateList;
    }

    /**
     * Lazily created like getChannelList, so a section without topic entries yields an empty list
     * rather than null.
     */
    public List<TopicItem> getBTopicList() {
        if (this.bTopicList == null) {
            this.bTopicList = new ArrayList();
        }
        return this.bTopicList;
    }

    public void setNewsList(List<Item> list) {
        this.newsList = list;
    }

    public String getRelateKeyWord() {
        return this.relateKeyWord;
    }

    public void setHotList(List<SearchDailyHotData> list) {
        this.hotList = list;
    }

    public List<String> getHintList() {
        if (this.hintList == null) {
            this.hintList = new ArrayList();
        }
        return this.hintList;
    }

    public List<SearchDailyHotData> getHotList() {
        if (this.hotList == null) {
            this.hotList = new ArrayList();
        }
        return this.hotList;
    }

    public List<CpInfo> getOmList() {
        if (this.omList == null) {
            this.omList = new ArrayList();
        }
        return this.omList;
    }

    public List<Item> getQaList() {
        if (this.qaList == null) {
            this.qaList = new ArrayList();
        }
        return this.qaList;
    }

    public void setOmList(List<CpInfo> list) {
        this.omList = list;
    }

    public void setQaList(List<Item> list) {
        this.qaList = list;
    }

    public void setWikiList(List<SectionWiki> list) {
        this.wikiList = list;
    }

    public List<SectionZhiHu> getZhihuList() {
        if (this.zhihuList == null) {
            this.zhihuList = new ArrayList();
        }
        return this.zhihuList;
    }

    public void setBTopicList(List<TopicItem> list) {
        this.bTopicList = list;
    }

    public void setHintList(List<String> list) {
        this.hintList = list;
    }

    public void setRelateDescWord(String str) {
        this.relateDescWord = str;
    }

    public void setRelateKeyWord(String str) {
        this.relateKeyWord = str;
    }

    public void setVideoList(List<Item> list) {
        this.videoList = list;
    }

    public void setWeiboList(List<Item> list) {
        this.weiboList = list;
    }

    public void setZhihuList(List<SectionZhiHu> list) {
        this.zhihuList = list;
    }

    public List<Item> getNewsList() {
        if (this.newsList == null) {
            this.newsList = new ArrayList();
        }
        return this.newsList;
    }

    public List<Item> getSpecialList() {
        if (this.specialList == null) {
            this.specialList = new ArrayList();
        }
        return this.specialList;
    }

    public List<Item> getVideoList() {
        if (this.videoList == null) {
            this.videoList = new ArrayList();
        }
        return this.videoList;
    }

    public List<Item> getWeiboList() {
        // Unlike getVideoList, this does not create a list, so callers must handle null when no
        // weibo entries were set.
        return this.weiboList;
    }

    public List<SectionNoResultTip> getTipList() {
        if (this.tipList == null) {
            this.tipList = new ArrayList();
        }
        return this.tipList;
    }

    public void setSpecialList(List<Item> list) {
        this.specialList = list;
    }

    public void setTags(List<TagItem> list) {
        this.tags = list;
    }

    public void setTipList(List<SectionNoResultTip> list) {
        this.tipList = list;
    }

    public static class RelateModule implements Serializable {
        public String desc;
        public String graph_id;
        public String graph_type;
        public String imgUrl;
        public String name;
    }

    public static class WikiWords implements Serializable {
        public static final long serialVersionUID = 3560162002906549251L;
        public String link;
        public String word;

        public String getLink() {
            return this.link;
        }

        public String getWord() {
            return this.word;
        }

        public void setLink(String str) {
            this.link = str;
        }

        public void setWord(String str) {
            this.word = str;
        }
    }

    /**
     * An alias for getOmList that returns the same lazily created list, so entries added through
     * either getter show up in both.
     */
    public List<CpInfo> getCpList() {
        return getOmList();
    }
}
