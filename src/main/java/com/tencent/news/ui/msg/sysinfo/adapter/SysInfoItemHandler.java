package com.tencent.news.ui.msg.sysinfo.adapter;

import app.list.cell.OperatorHandler;

/**
 * Function: 操作绑定接口
 */
public interface SysInfoItemHandler extends OperatorHandler {
    /**
     * 跳转schema Url
     *
     * @param schema
     */
    void navigateSchema(String schema);

    /**
     * Used for article_9555 schemas that carry a non-empty url.
     */
    void navigateH5(String url);
}
