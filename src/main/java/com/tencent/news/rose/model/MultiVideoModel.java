/*
 * Serializable wrapper around a list of BroadCast entries; the constructor keeps the caller's list
 * reference, so later changes to that list show through getDataList.
 */
package com.tencent.news.rose.model;

import com.tencent.news.model.pojo.BroadCast;

import java.io.Serializable;
import java.util.List;

/**
 * 多视频使用的model
 */

public class MultiVideoModel implements Serializable {
    public static final long serialVersionUID = 6082383793351051822L;

    public List<BroadCast> mDataList;

    public MultiVideoModel(List<BroadCast> castList) {
        mDataList = castList;
    }

    public List<BroadCast> getDataList() {
        return mDataList;
    }
}
