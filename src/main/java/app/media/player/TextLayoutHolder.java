/*
 * Mutable holder for a single text Layout, null until assigned.
 */
package app.media.player;

import android.text.Layout;

public class TextLayoutHolder {
    public Layout layout;
}
