package com.tencent.tavcam.base.protocol.listener;

// SKELETON-HC
public interface RenderListener {
}
