/*
 * Holds the views of a dark-mode detail page as plain fields so other code can reach them, and
 * clears the content area and list headers when the page is reset.
 */
package app.album.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.welmemex.darkmode.comment.KkCommentParent;
import com.tencent.news.welmemex.darkmode.comment.KkDarkModeWritingCommentView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.welmemex.view.DetailVideoCompleteView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;

import androidx.annotation.NonNull;

public class DetailViewHolder {
    @NonNull
    public ViewGroup rootView;
    public KkDarkModeTitleBar titleBar;
    public FrameLayout contentLayout;
    public KkCommentParent commentParent;
    public PullRefreshRecyclerView recyclerView;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    public FrameLayout commentLayout;
    public KkDarkModeWritingCommentView writingCommentView;
    public LoadAndRetryBar loadRetryBar;
    public DetailVideoCompleteView completeView;
    public IconFontView iconView;
    public TextView infoText;
    public View placeholderView;

    /**
     * Each removal is wrapped so an exception is printed and clearing carries on; the content
     * layout is hidden even if emptying it threw.
     */
    public void clearViews() {
        if (contentLayout != null) {
            try {
                contentLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentLayout.setVisibility(View.GONE);
        }
        // Headers are only removed when the list has at least one.
        if (recyclerView != null && recyclerView.getHeaderViewsCount() > 0) {
            try {
                recyclerView.removeAllHeaderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
