/*
 * Declares an empty public class with no fields or methods.
 */
package app.channel.boss;

public class ChannelPlaceholder {
}
