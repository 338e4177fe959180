package app.channel.cell;

/**
 * The last cell of a group in a channel list, drawn without a bottom divider. ChannelLastDividerDecoration gives such cells no divider height.
 */
public interface NoDividerTailCell {
}
