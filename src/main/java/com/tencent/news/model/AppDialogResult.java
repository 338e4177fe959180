/*
 * Holds the pop-up configuration response: a ret code and a list of AppDialogElement entries.
 * Callers read the list sorted by priority and can swap single entries by identifier.
 */
package com.tencent.news.model;

import com.tencent.news.cache.JsonCache.JsonCacheObject;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 兼容升级弹窗模型
 */
public class AppDialogResult extends JsonCacheObject {

    public static final long serialVersionUID = 3507921274528397160L;

    public String ret;
    public List<AppDialogElement> data;

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setData(List<AppDialogElement> data) {
        this.data = data;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    //取数据时按优先级排序
    public List<AppDialogElement> getSortedData() {
        // Sorts the stored list itself, not a copy, so later reads of data keep this order. A null
        // list becomes a new empty one, and an empty list is returned as is.
        if (!CollectionUtils2.isEmpty(data)) {
            Collections.sort(data);
        } else if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    public void replaceElement(AppDialogElement appDialogElement) {
        if (CollectionUtils2.isEmpty(data) || appDialogElement == null) {
            return;
        }

        int size = data.size();
        // Replaces only the first element whose getIncrid() equals the argument's and skips null
        // slots. If none matches, nothing is appended.
        for (int i = 0; i < size; i++) {
            AppDialogElement element = data.get(i);
            if (element != null && StringUtils.isEqual(element.getIncrid(), appDialogElement.getIncrid())) {
                //只要IncRid相等，直接替换
                data.set(i, appDialogElement);
                return;
            }
        }

    }
}
