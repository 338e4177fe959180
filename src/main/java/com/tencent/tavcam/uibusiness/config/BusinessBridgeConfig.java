package com.tencent.tavcam.uibusiness.config;

// SKELETON-HC
public class BusinessBridgeConfig {
}
