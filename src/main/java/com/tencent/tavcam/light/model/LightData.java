package com.tencent.tavcam.light.model;

// SKELETON-HC
public class LightData {
}
