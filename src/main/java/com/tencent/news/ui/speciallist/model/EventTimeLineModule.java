/*
 * The entry point to an event's progress list, holding a title, an image, the full list of
 * EventTimeLine entries in data, and lastData, a separately stored latest entry. Cards read their
 * text from getLastDesc and getLastTime and their entry count from getDataCount. The two text
 * methods return empty strings when lastData is null, and the count is 0 when data is null.
 */
package com.tencent.news.ui.speciallist.model;

import com.tencent.news.model.pojo.Image;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 事件进展入口
 */
public class EventTimeLineModule implements Serializable {

    public String mid;

    public String desc;

    public String title;

    public String type;

    public List<EventTimeLine> data;

    public Image image;

    public EventTimeLine lastData;

    public static final long serialVersionUID = 5082760234363324428L;

    public List<EventTimeLine> getData() {
        return data;
    }

    public String getLastDesc() {
        if (getLastData() != null) {
            return getLastData().getDesc();
        }
        return "";
    }

    public String getLastTime() {
        if (lastData != null) {
            return lastData.getTime();
        }
        return "";
    }

    public Image getImage() {
        return image;
    }

    public EventTimeLine getLastData() {
        return lastData;
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(title);
    }

    /**
     * Counts only data, so a module with lastData set but no data list still reports 0 entries.
     */
    public long getDataCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    public List<EventTimeLine> getItemList() {
        return getData();
    }

    /**
     * The line the title bar shows under its title: the event's title.
     */
    public String getSubTitle() {
        return getTitle();
    }
}
