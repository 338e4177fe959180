package app.media.player;

import android.text.method.LinkMovementMethod;

/**
 * Moves through the links of a text and passes taps on them to their clickable spans.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {
}
