package app.list.item;

/**
 * A list item view that the list's callbacks reach: a channel list item view.
 */
public interface BaseItemCallback extends ChannelChoiceApi {
}
