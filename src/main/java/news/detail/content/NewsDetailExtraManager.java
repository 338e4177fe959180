/*
 * Builds one NewsDetailExtraView for the context at construction, resetting it once created, and
 * reports a fixed page type. onPause releases the view. destroy calls onPause, then drops the
 * reference, so afterwards getExtraView returns null and onPause does nothing. The resume and stop
 * hooks are empty.
 */
package news.detail.content;

import android.content.Context;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.ui.view.NewsDetailExtraView;

public class NewsDetailExtraManager {
    public static final String TAG = "NewsDetailExtraViewManager";
    public Context context;
    public NewsDetailExtraView extraView;

    public NewsDetailExtraManager(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        setupListeners();
        setupView();
    }

    private void setupListeners() {}

    private void setupView() {
        extraView = createExtraView();
        if (extraView != null) {
            extraView.reset();
        }
    }

    public PageType getPageType() {
        return PageType.NEWS_DETAIL_PAGE_EXTRA_VIEW;
    }


    /**
     * Overridable; if a subclass returns null, setupView skips the reset.
     */
    public NewsDetailExtraView createExtraView() {
        NewsDetailExtraView extraView = new NewsDetailExtraView(context);
        return extraView;
    }

    public void destroy() {
        onPause();
        releaseResources();
        extraView = null;
    }

    private void releaseResources() {}

    public void onPause() {
        if (extraView != null) {
            extraView.release();
        }
    }

    public void onResume() {}

    public void onStop() {}

    public NewsDetailExtraView getExtraView() {
        return extraView;
    }
}
