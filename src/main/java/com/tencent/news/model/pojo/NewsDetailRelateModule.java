/*
 * Carries the related-content block of a news detail page. modulesequue lists the sections with
 * their header titles and line colors, and separate lists hold each section's items. getCalItems
 * flattens four of those lists into one new list, and getNextRecommendItem picks the head of
 * likeMore. setDefault installs a fixed section order.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailRelateModule implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 6763878920070005332L;

    //关联模块相关信息
    public List<NewsDetailRelateModulePart> modulesequue;

    public List<Item> guesslike;
    public List<Item> qa_list;

    public List<Item> likeMore;

    public List<Item> pastContent;
    public List<Item> relate_news;
    public List<NewsModule> modules;
    public List<NewsModule> topicModule;
    public List<TopicItem> topicList;
    public List<TopicItem> topicMapList;
    public List<Keywords> keywords;
    public OpenApp openApp;

    /**
     * Defaults hold until data overwrites them: the string "0" for show_guess_like, an empty
     * scheme, and no channel id.
     */
    public String show_guess_like = "0";
    public String detail_scheme = "";
    public String news_chlid = null;
    public int relateBucket;
    public List<Comment[]> topComments;
    public int showRelateNewsNum;



    /**
     * Builds a fresh list on each call, in the order pastContent, relate_news, guesslike, qa_list,
     * so adding to or removing from the result leaves the module's own lists untouched.
     */
    @Override
    public List<Item> getCalItems() {
        List<Item> list = new ArrayList<>();
        CollectionUtils2.appendAll(list, pastContent);
        CollectionUtils2.appendAll(list, relate_news);
        CollectionUtils2.appendAll(list, guesslike);
        CollectionUtils2.appendAll(list, qa_list);
        return list;
    }

    public Item getNextRecommendItem() {
        // Returns null both when likeMore is null and when it is empty; otherwise it returns only
        // the first element.
        return (likeMore != null && likeMore.size() > 0) ? likeMore.get(0) : null;
    }

    /**
     * Replaces any existing modulesequue with eleven parts in this fixed order, each with an empty
     * header title and line color, and returns this so the call can be chained after construction.
     */
    public NewsDetailRelateModule setDefault() {

        modulesequue = new ArrayList<>();
        modulesequue.add(new NewsDetailRelateModulePart("origtitle", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("copyright", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("hotnews", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("relate_search", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("news_pick", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("newscreate", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("authorname", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("debug_relate", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("debug_reason", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("mediarss", "", ""));
        modulesequue.add(new NewsDetailRelateModulePart("relate_ad", "", ""));
        return this;
    }
}
