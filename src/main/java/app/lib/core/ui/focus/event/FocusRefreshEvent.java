package app.lib.core.ui.focus.event;

/**
 * Posted when a channel list refreshed, for the focus (follow) pages; fromFocus tells whether the
 * refresh was started by a focus page itself.
 */
public class FocusRefreshEvent {
    public final boolean fromFocus;

    public FocusRefreshEvent(boolean fromFocus) {
        this.fromFocus = fromFocus;
    }
}
