/*
 * Payload of a batch follow result, with lists of succeeded and failed entries and two integer
 * flags that default to 1 when unset.
 */
package com.tencent.news.cache.focus;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class BatchFocusResultData implements Serializable {

    public static final long serialVersionUID = 1543489549437085116L;

    public int canUserSub = 1;
    public int canTopicSub = 1;

    public List<String> suc_list;
    public List<String> fail_list;

    public int getCanUserSub() {
        return canUserSub;
    }

    public int getCanTopicSub() {
        return canTopicSub;
    }

    /**
     * BatchFocusResult.isSuccess relies on this, so a null or empty suc_list makes the whole
     * result count as failed.
     */
    public boolean hasSucList() {
        return !CollectionUtils2.isEmpty(suc_list);
    }

    public void setCanTopicSub(int canTopicSub) {
        this.canTopicSub = canTopicSub;
    }

    public void setCanUserSub(int canUserSub) {
        this.canUserSub = canUserSub;
    }
}
