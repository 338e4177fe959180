package app.lib.core.ui.listitem.refresh;

/**
 * Posted when a channel list has been refreshed with new items.
 */
public class ListRefreshEvent {
}
