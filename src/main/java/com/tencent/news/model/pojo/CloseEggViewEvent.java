package com.tencent.news.model.pojo;

/**
 * Posted on the event bus to close the egg view.
 */
public class CloseEggViewEvent {
}
