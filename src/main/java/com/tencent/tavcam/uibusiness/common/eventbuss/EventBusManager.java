package com.tencent.tavcam.uibusiness.common.eventbuss;

// SKELETON-HC
public class EventBusManager {
}
