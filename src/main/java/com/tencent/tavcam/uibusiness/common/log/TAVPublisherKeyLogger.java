package com.tencent.tavcam.uibusiness.common.log;

// SKELETON-HC
public class TAVPublisherKeyLogger {
}
