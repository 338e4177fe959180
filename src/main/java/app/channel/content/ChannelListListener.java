package app.channel.content;

import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;

/**
 * Listens to a channel page's list: its scroll events, as the page's list controller passes them on.
 */
public interface ChannelListListener extends IListScrollListener {
}
