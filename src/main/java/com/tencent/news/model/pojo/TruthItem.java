/*
 * Holds a list of Data entries, each pairing a contentTitle with its content. data is null until
 * set, and there are no getters.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class TruthItem implements Serializable {

    public static final long serialVersionUID = -6722308680281506628L;
    public List<Data> data;
    public static class Data implements Serializable{
        public static final long serialVersionUID = -1704695933756528809L;
        public String contentTitle;
        public String content;
    }
}
