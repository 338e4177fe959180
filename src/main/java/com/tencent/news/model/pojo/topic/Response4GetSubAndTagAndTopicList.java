/*
 * Wraps a list of MyFocusInfo blocks with a string result code; getters and setters pass fields
 * through unchanged, so data may be null.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;
import java.util.List;

public class Response4GetSubAndTagAndTopicList implements Serializable {
    public static final long serialVersionUID = 5561116991530028067L;

    public String ret;
    public List<MyFocusInfo> data;

    public String getRet() {
        return ret;
    }

    public List<MyFocusInfo> getData() {
        return data;
    }

    public void setData(List<MyFocusInfo> data) {
        this.data = data;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
