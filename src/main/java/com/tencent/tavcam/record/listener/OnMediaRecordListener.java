package com.tencent.tavcam.record.listener;

// SKELETON-HC
public interface OnMediaRecordListener {
}
