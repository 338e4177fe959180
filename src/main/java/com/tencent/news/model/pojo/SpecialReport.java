/*
 * Model of a special report: intro text, header image, buttons, sections of ids and items, topics,
 * keywords, vote id and a timeline module. checkData prunes sections that cannot be shown, and
 * getCalItems flattens sections and topics into one item list. Several getters replace a null
 * field with an empty array or list and store it, so later reads return that same object.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class SpecialReport implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -3630515651956337095L;
    public String adList;
    public Buttons[] button;
    public IdsAndItems[] idlist;
    public String intro;
    public String intro_name;
    public List<Keywords> keywords;
    public String origtitle;
    public String remarks_name;
    public String ret;
    public SpecialReportImage thumbnails;
    public EventTimeLineModule timeLine;
    public List<TopicItem> topicList;
    public String voteId;
    public JSONObject voteResultJson;

    public void checkData() {
        // Runs only when idlist has entries. A section is kept when it is non-null and has both
        // non-empty ids and a non-empty section name. For example, from [A(2 ids, section "x"),
        // null, B(no ids)] only A survives, leaving a one-element array.
        if (!CollectionUtils2.isEmpty(this.idlist)) {
            List<IdsAndItems> allData = new ArrayList();
            for (IdsAndItems idsAndItems : this.idlist) {
                if (!(idsAndItems == null || CollectionUtils2.isEmpty(idsAndItems.ids) || StringUtils.isEmpty(idsAndItems.getSection()))) {
                    allData.add(idsAndItems);
                }
            }
            // Passing a typed zero-length array makes toArray return an IdsAndItems[], so the cast
            // holds.
            Object[] data = new IdsAndItems[0];
            this.idlist = (IdsAndItems[]) allData.toArray(data);
        }
    }

    public SpecialReportImage getThumbnails() {
        return this.thumbnails;
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(this.intro);
    }

    public String getIntro_name() {
        return this.intro_name;
    }

    public String getOrigtitle() {
        return StringUtils.nullToEmpty(this.origtitle);
    }

    public String getVoteId() {
        return StringUtils.nullToEmpty(this.voteId);
    }

    public Buttons[] getButtons() {
        if (this.button == null) {
            this.button = new Buttons[0];
        }
        return this.button;
    }

    public IdsAndItems[] getIdlist() {
        if (this.idlist == null) {
            this.idlist = new IdsAndItems[0];
        }
        return this.idlist;
    }

    public String getAdList() {
        return this.adList;
    }

    public boolean hasVote() {
        // Because the id is trimmed, a vote id made only of spaces counts as no vote. getVoteId
        // has already turned null into "".
        return getVoteId().trim().length() > 0;
    }

    public List<TopicItem> getTopicList() {
        return this.topicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        this.topicList = topicList;
    }

    public TopicItem getTopic() {
        // Returns the first topic only, or null when the list is null or empty.
        if (CollectionUtils2.isEmpty((Collection) this.topicList)) {
            return null;
        }
        return (TopicItem) this.topicList.get(0);
    }

    public EventTimeLineModule getEventTimelineModule() {
        return this.timeLine;
    }

    public boolean hasHeaderImg() {
        return this.thumbnails != null && !StringUtils.isEmpty(this.thumbnails.getUrl());
    }

    public String toString() {
        return new Gson().toJson((Object) this);
    }

    @Override
    public List<Item> getCalItems() {
        // Section items are added before topic items, and that order carries into the returned
        // list.
        List<Item> items = new ArrayList<>();
        ListItemHelper.addCalLineItemsArray(items, this.idlist);
        ListItemHelper.addCalLineItems(items, this.topicList);
        return items;
    }

    public List<Keywords> getKeywords() {
        // The empty list is stored on the report, so items a caller adds to the returned list stay
        // with the report.
        if (this.keywords == null) {
            this.keywords = new ArrayList();
        }
        return this.keywords;
    }
}
