package com.tencent.tavcam.draft.listener;

/**
 * description:草稿存储数据监听
 */

public interface DraftMonitorListerer {
    /**
     * 存储数据更新结果通知
     *
     * @param e -
     */
    void onUpdate(Throwable e);

    /**
     * 存储数据查询结果通知
     *
     * @param e -
     */
    void onQuery(Throwable e);

}
