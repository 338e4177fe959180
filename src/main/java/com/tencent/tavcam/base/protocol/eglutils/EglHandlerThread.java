package com.tencent.tavcam.base.protocol.eglutils;

// SKELETON-HC
public class EglHandlerThread {
}
