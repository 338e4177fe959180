package app.channel.cell;

/**
 * A channel list cell drawn without a bottom divider. ChannelLastDividerDecoration gives such cells no divider height.
 */
public interface NoDividerCell {
}
