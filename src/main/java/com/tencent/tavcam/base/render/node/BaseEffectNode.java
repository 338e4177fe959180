package com.tencent.tavcam.base.render.node;

// SKELETON-HC
public abstract class BaseEffectNode {
}
