/*
 * Channel id strings that FragmentCacheAdapter maps to page types.
 */
package app.focus.page;

public @interface ChannelType {
    String channelOne = "1";
    String channelTwo = "2";
}
