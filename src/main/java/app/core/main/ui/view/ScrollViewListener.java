package app.core.main.ui.view;

import com.tencent.news.ui.view.ObservableScrollView;

/**
 * Told each time an ObservableScrollView scrolls.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
