/*
 * Keeps search history strings in a single list that is created on first access and after that is
 * only refilled, never replaced.
 */
package com.tencent.news.ui.search.model;

import app.platform.base.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsSearchHistoryData implements Serializable {

    public static final long serialVersionUID = 5279262309769610683L;

    /**
     * 搜索历史
     */
    public List<String> mSearchHistoryData;


    public List<String> getSearchHistoryData() {

        if (mSearchHistoryData == null) {
            mSearchHistoryData = new ArrayList<>();
        }

        return mSearchHistoryData;
    }

    /**
     * 刷新搜索历史数据
     *
     * @param searchHistory 新的历史数据
     */
    public void replaceSearchHistory(List<String> searchHistory) {

        // Clearing in place keeps any list already returned by getSearchHistoryData up to date; a
        // null or empty argument leaves the history empty.
        this.getSearchHistoryData().clear();

        if (!CollectionUtils.isEmpty(searchHistory)) {
            this.getSearchHistoryData().addAll(searchHistory);
        }
    }
}
