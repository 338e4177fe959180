/*
 * Serializable holder for this response: a ret string and the TopicItem list in tplist, with no
 * logic of its own.
 */
package com.tencent.news.topic.selectOptions.data;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.List;

public class TopicSugSearchResult implements Serializable {

    public static final long serialVersionUID = 3644790766228437204L;


    public String ret;
    public List<TopicItem> tplist;

}
