package app.news.list;

import app.list.item.ItemActionCallback;

/**
 * The handler a list item view passes its actions to: a list item action callback.
 */
public interface ListItemHandler extends ItemActionCallback {
}
