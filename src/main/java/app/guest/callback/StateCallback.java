/*
 * Contract for reporting network state, item count, checked flag and red-dot node together.
 */
package app.guest.callback;

import app.article.meta.RedDotManager;

public interface StateCallback
{
    void onStateChanged(boolean netConnected, int itemCount, boolean checked, RedDotManager.RedDotNode redDotNode);
}
