/*
 * Callback that receives one boolean, named isFocused, when visibility changes.
 */
package app.news.core.video.focus;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isFocused);
}
