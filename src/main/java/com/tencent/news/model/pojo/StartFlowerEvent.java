package com.tencent.news.model.pojo;

/**
 * Posted on the event bus when the flower animation starts.
 */
public class StartFlowerEvent {
}
