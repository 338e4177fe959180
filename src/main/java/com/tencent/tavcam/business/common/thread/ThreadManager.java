package com.tencent.tavcam.business.common.thread;

// SKELETON-HC
public class ThreadManager {
}
