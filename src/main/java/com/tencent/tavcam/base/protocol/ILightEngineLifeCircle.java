package com.tencent.tavcam.base.protocol;

// SKELETON-HC
public interface ILightEngineLifeCircle {
}
