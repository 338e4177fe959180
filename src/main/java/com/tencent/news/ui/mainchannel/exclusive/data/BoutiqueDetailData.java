/*
 * Serializable response holder for a media list. Its getters replace null lists with empty ones on
 * first access and parse the numeric string fields with per-field fallbacks.
 */
package com.tencent.news.ui.mainchannel.exclusive.data;

import com.tencent.news.ui.cp.model.CpInfo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoutiqueDetailData implements Serializable {


    public static final long serialVersionUID = -3335756745645019638L;

    public String ret;

    public String media_num;

    public List<String> media_ids;

    public List<CpInfo> data;

    public String page_num;

    public static final int DEFAULT_PAGE_NUM = 100;

    /**
     * Creates and stores an empty list when data is null, so items a caller adds to the returned
     * list stay in this object.
     */
    public List<CpInfo> getData() {
        if (null == data) {
            data = new ArrayList<CpInfo>();
        }
        return data;
    }

    public List<String> getMediaIds() {
        if (null == media_ids) {
            media_ids = new ArrayList<String>();
        }
        return media_ids;
    }

    public int getMediaNumber() {
        return StringUtils.parseInt(media_num, 0);
    }

    /**
     * Passes DEFAULT_PAGE_NUM (100) as the fallback to StringUtils.parseInt, whereas
     * getMediaNumber passes 0.
     */
    public int getPageNumber() {
        return StringUtils.parseInt(page_num, DEFAULT_PAGE_NUM);
    }

    public String getRet() {
        return ret;
    }
}
