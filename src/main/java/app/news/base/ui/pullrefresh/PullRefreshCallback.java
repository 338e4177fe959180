package app.news.base.ui.pullrefresh;

import app.list.item.ItemActionCallback;

/**
 * The list's callbacks as the pull-down head views take them.
 */
public interface PullRefreshCallback extends ItemActionCallback {
}
