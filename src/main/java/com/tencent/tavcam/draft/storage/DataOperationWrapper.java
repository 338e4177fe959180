package com.tencent.tavcam.draft.storage;

// SKELETON-HC
public class DataOperationWrapper {
}
