/*
 * Base for refresh events that carry an enabled flag, which starts as true.
 */
package app.topic.refresh;

import com.tencent.news.ui.listitem.event.RefreshEvent;

/**
 * 带启用开关的刷新事件基类
 * */
public abstract class BaseRefreshEvent extends RefreshEvent {
    public boolean enabled = true;
}
