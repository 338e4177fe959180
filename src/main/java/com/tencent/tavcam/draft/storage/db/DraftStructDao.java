package com.tencent.tavcam.draft.storage.db;

// SKELETON-HC
public interface DraftStructDao {
}
