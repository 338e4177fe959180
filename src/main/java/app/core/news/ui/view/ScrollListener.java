package app.core.news.ui.view;

import app.core.main.ui.view.ScrollViewListener;

/**
 * Told each time an ObservableScrollView scrolls; the listener type the channel menu screen
 * hands to its scroll view.
 */
public interface ScrollListener extends ScrollViewListener {
}
