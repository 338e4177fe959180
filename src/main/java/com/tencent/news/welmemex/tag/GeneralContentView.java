/*
 * Wraps a pull-to-refresh list in a RelativeLayout. setContext stores a context, then finds the
 * frame layout by id and the recycler view inside it, and exposes both through getters and
 * pullRefreshFrame. The constructors do no lookup, so these stay null until setContext runs after
 * the children exist. The nested ContentParams and ContentListener declare a key holder and
 * callbacks for the channel, the data provider, exposures and clicks.
 */
package com.tencent.news.welmemex.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.feed.holder.ItemAdapter;
import app.net.request.HttpCallback;

public class GeneralContentView extends RelativeLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_COMPACT = 1;

    /**
     * Kept apart from the View's own getContext and set only by setContext.
     */
    public Context context;
    public PullRefreshRecyclerView recyclerView;
    public PullRefreshRecyclerFrameLayout frameLayout;

    public GeneralContentView(Context context) {
        super(context);
    }

    public GeneralContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findRecyclerViews() {
        // Only null fields are resolved, so repeated calls reuse earlier lookups. If no child has
        // id list_content, frameLayout stays null and the next step throws NullPointerException.
        if (frameLayout == null) {
            frameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.list_content);
        }
        if (recyclerView == null) {
            recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
        }
        // Keeps the alias pointing at the same frame as frameLayout.
        pullRefreshFrame = frameLayout;
    }

    public void setContext(Context context) {
        this.context = context;
        findRecyclerViews();
    }

    public PullRefreshRecyclerFrameLayout getFrameLayout() {
        return frameLayout;
    }

    public PullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static class ContentParams {
        public String key;
    }

    /**
     * Passes the channel and the item adapter, and receives exposure and click events with a
     * request callback and the content key.
     */
    public interface ContentListener {
        String getChannel();

        ItemAdapter getDataProvider();

        void onItemExposed(HttpCallback httpCallback, ContentParams contentParams);

        void onItemClicked(HttpCallback httpCallback, ContentParams contentParams);
    }

    /**
     * The list's frame (the same as frameLayout) as presenters name it.
     */
    public PullRefreshRecyclerFrameLayout pullRefreshFrame;
}
