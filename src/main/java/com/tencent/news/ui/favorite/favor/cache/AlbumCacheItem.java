/*
 * A serializable record of a topic: its id, name and label, and the ids of its news items.
 */
package com.tencent.news.ui.favorite.favor.cache;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumCacheItem implements Serializable{
    /**
     * A fixed serialVersionUID keeps stored instances readable while the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1472080161008268517L;
    public String tpid;
    public String tpname;
    public String labelName;
    public List<String> topic_news_ids;

    public AlbumCacheItem(String tpid,String tpname){
        this.tpid = tpid;
        this.tpname = tpname;
    }


    public void setTpname(String tpname) {
        this.tpname = tpname;
    }

    public List<String> getTopicNewsIds(){
        // Created on first access and returned as the live list, so callers add ids directly to
        // it.
        if (topic_news_ids == null) {
            topic_news_ids = new ArrayList<String>();
        }
        return topic_news_ids;
    }

    public String getTpid(){
        return StringUtils.toSafeString(tpid);
    }

    public String getTpname(){
        return StringUtils.toSafeString(tpname);
    }

    public String getLabelName(){
        return labelName;
    }
}
