package com.tencent.tavcam.base.player;

// SKELETON-HC
public interface IAudioDataListener {
}
