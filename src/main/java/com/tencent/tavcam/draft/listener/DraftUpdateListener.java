package com.tencent.tavcam.draft.listener;

/**
 * description:草稿数据版本升级
 */

public interface DraftUpdateListener {

    /**
     * 获取当前数据版本号
     * 此版本号需新增草稿字段（新增草稿版本号字段）时，变更数值，进行草稿数据升级使用
     *
     * @return -
     */
    int getDraftVersion();
    /**
     * 草稿数据升级
     * 在新增字段，没有赋值草稿数据升级，则使用此回调
     *
     * @param currentVersion 当前新版本的
     * @param oldVersion     旧草稿数据版本
     * @param content        旧草稿数据
     * @return 升级后草稿数据
     */
     byte[] onDraftUpgrade(int currentVersion, int oldVersion, byte[] content);
}
