package com.tencent.tavcam.record;

// SKELETON-HC
public class RecordConfig {
}
