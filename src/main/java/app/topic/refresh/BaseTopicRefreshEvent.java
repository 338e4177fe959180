package app.topic.refresh;

import com.tencent.news.ui.listitem.event.RefreshEvent;

/**
 * 话题刷新事件的基类
 * */
public abstract class BaseTopicRefreshEvent extends RefreshEvent {
}
