/*
 * Holds a default tab id and a list of PageTabItem entries for a tab entrance.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.ui.cp.model.PageTabItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/** tpid tab 入口的配置信息 */
public class TabConfig implements Serializable {
    public String defaultTabId;
    public List<PageTabItem> tab_list;

    /**
     * Only the id goes through StringUtils.nullToEmpty; getTab_list returns the stored list as is,
     * which may be null.
     */
    public String getDefaultTabId() {
        return StringUtils.nullToEmpty(defaultTabId);
    }

    public List<PageTabItem> getTab_list() {
        return tab_list;
    }

    public void setDefaultTabId(String defaultTabId) {
        this.defaultTabId = defaultTabId;
    }

    public void setTab_list(List<PageTabItem> tab_list) {
        this.tab_list = tab_list;
    }
}
