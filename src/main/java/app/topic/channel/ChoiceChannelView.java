/*
 * Wraps an inflated layout for choosing a channel: it looks up the container, submit button,
 * search bar and pull-refresh list once at construction and exposes them to a presenter. It
 * switches between a search mode, where the container shows and the list frame is gone, and a
 * result mode that does the opposite. It passes list states (loading, error, empty, list) to the
 * frame layout and footer changes to the recycler view. The presenter drives it through the list
 * contract and the extra setters.
 */
package app.topic.channel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.topic.selectOptions.view.TopicSelectSearchView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.util.ViewUtils;

import org.jetbrains.annotations.NotNull;

import news.list.pullrefresh.NewsListItemRecyclerViewContract;

public class ChoiceChannelView implements NewsListItemRecyclerViewContract.IView {
    public static final String TAG = "ChoiceChannelView";

    public View rootView;
    public Context context;

    public LinearLayout container;
    public TextView submitButton;

    public TopicSelectSearchView searchView;
    public PullRefreshRecyclerFrameLayout frameLayout;
    public PullRefreshRecyclerView recyclerView;

    /**
     * All child views are bound here, so the given root must already contain the pull_layout
     * frame; the getters return these cached references.
     */
    public ChoiceChannelView(@NotNull Context context, @NotNull View view) {
        this.context = context;
        rootView = view;

        bindViews();
    }

    @Override
    public void setFooterHaveMore() {
        // The null checks let footer calls arrive safely when no recycler view was bound; the
        // have-more footer passes flags (true, true, false) and the no-more footer passes all
        // false.
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(true, true, false);
        }
    }

    @Override
    public void setFooterNoMore() {
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(false, false, false);
        }
    }

    @Override
    public void showEmpty() {
        // The guard checks the frame, but the method also makes the recycler view visible, then
        // shows state code 4 with the recommend_select_nothing text and the album_place_icon
        // drawable; the two empty strings and TAG fill the remaining arguments.
        if (frameLayout != null) {
            recyclerView.setVisibility(View.VISIBLE);
            frameLayout.showState(4,
                    R.string.recommend_select_nothing, R.drawable.album_place_icon,
                    "","", TAG);
        }
    }

    @Override
    public void showError() {
        if (frameLayout != null) {
            frameLayout.showState(2);
        }
    }

    @Override
    public void showList() {
        if (frameLayout != null) {
            frameLayout.showState(0);
        }
    }

    @Override
    public void showLoading() {
        if (frameLayout != null) {
            frameLayout.showState(3);
        }
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void showManualMessage() {
        // The presenter calls this when a later page fails: auto-loading is turned off and the
        // footer gets flags (false, true, true), unlike the have-more and no-more footers.
        if (recyclerView != null) {
            recyclerView.setAutoLoading(false);
            recyclerView.setFootViewAddMore(false, true, true);
        }
    }

    @Override
    public PullRefreshRecyclerFrameLayout getFrameLayout() {
        return frameLayout;
    }

    private void bindViews() {
        container = rootView.findViewById(R.id.container);
        submitButton = rootView.findViewById(R.id.tv_submit_for_topic_choice);

        searchView = rootView.findViewById(R.id.topic_select_search);
        frameLayout = rootView.findViewById(R.id.pull_layout);
        // The recycler view is taken from the frame, not the root, so frameLayout must not be null
        // here, and the cast assumes the frame holds a PullRefreshRecyclerView.
        recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
    }

    public TopicSelectSearchView getSearchView() {
        return searchView;
    }

    public void showSearchMode() {
        // The search cursor is hidden before switching, so the idle search mode shows the
        // container and no blinking input.
        searchView.hideCursor();
        ViewUtils.setVisibility(container, View.VISIBLE);
        ViewUtils.setVisibility(frameLayout, View.GONE);
    }

    public void showResultMode() {
        ViewUtils.setVisibility(container, View.GONE);
        ViewUtils.setVisibility(frameLayout, View.VISIBLE);
    }

    @Override
    public PullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSearchVisibility(int visible) {
        ViewUtils.setVisibility(searchView.getBackBtn(), visible);
    }

    public void setSearchHint(String hint) {
        searchView.setSearchBoxHint(hint);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        // The value 1000 is the throttle interval handed to ViewUtils along with the submit
        // listener.
        ViewUtils.setThrottledClickListener(submitButton, 1000, listener);
    }

    public void setSubmitEnabled(boolean enabled) {
        // The flag controls visibility: true shows the submit button and false sets it to GONE, so
        // the button is hidden rather than greyed out.
        ViewUtils.setVisibleOrGone(submitButton, enabled);
    }
}
