package com.tencent.tavcam.base.render.utils;

// SKELETON-HC
public class FrameBuffer {
}
