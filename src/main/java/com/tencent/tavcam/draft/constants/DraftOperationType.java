package com.tencent.tavcam.draft.constants;

/**
 * Plain int codes with no IntDef, so any int compiles where these are expected.
 */
public interface DraftOperationType {
    /**
     * 删除草稿并同步到存储
     */
    int DELETE_DRAFT = 2;
    /**
     * 更新草稿并同步到存储
     */
    int UPDATE_DRAFT = 3;
    /**
     * 查找草稿
     */
    int QUERY_DRAFT = 4;
    /**
     * 清除所有草稿
     */
    int CLEAR_ALL = 5;
}
