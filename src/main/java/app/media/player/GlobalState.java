package app.media.player;

/**
 * The process-wide list offsets and switch under the name the channel pages read them by; the
 * fields are PermissionPromptDialog's, so both names share one state.
 */
public class GlobalState extends PermissionPromptDialog {
}
