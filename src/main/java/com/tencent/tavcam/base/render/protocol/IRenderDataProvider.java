package com.tencent.tavcam.base.render.protocol;

// SKELETON-HC
public interface IRenderDataProvider {
}
