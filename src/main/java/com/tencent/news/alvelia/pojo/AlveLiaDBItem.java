/*
 * Base row model for stored posts: it names the shared table columns and holds the row key in mId,
 * which the subclasses write to COLUMN_ID.
 */
package com.tencent.news.alvelia.pojo;

import java.io.Serializable;

public class AlveLiaDBItem implements Serializable {

    public static final long serialVersionUID = 4029166511393910620L;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NEWS_ID = "news_id";
    public static final String COLUMN_NEWS_STATE = "news_state";
    public static final String COLUMN_ITEM = "tag_item";
    public static final String COLUMN_UIN = "uin";

    public String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }


}
