/*
 * Puts the headline of the first list item into the title bar as the list scrolls. It works in
 * three cases by position. Before position 1, the title text is cleared and alpha is 0. At
 * position 1, alpha follows how far the first child has scrolled past its headline layout. Past
 * that point, alpha is 1. In the last two cases, the headline text is read from the item view and
 * passed to StringUtils.recordHeadline. The shadow is shown in every case, and the title view's
 * alpha is set at the end.
 */
package app.darkmode;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemViewWithHeader;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import androidx.annotation.NonNull;

import app.detail.titlebar.DarkModeTitleBarController;
import app.netutil.StringUtils;

public class HeadlineScrollPresenter extends DarkModeTitleBarController {


    public HeadlineScrollPresenter(@NonNull Builder builder) {
        super(builder);
    }

    @Override
    public void onScroll(RecyclerViewEx recyclerViewEx, int position, int childHeight, int itemCount) {
        super.onScroll(recyclerViewEx, position, childHeight, itemCount);
        updateHeadlineAlpha(recyclerViewEx, position);
    }

    public void updateHeadlineAlpha(RecyclerViewEx recyclerViewEx, int position) {
        // Covers position 0 and any negative position.
        if (position < 1) {
            titleText = "";
            alpha = 0;
            showShadow();
        } else if (position == 1) { //顶部恰好露出头部header
            if (recyclerViewEx != null
                    && recyclerViewEx.getChildCount() > 0) {
                View child = recyclerViewEx.getChildAt(0);
                if (child instanceof WelmeMexDetailDarkModeItemViewWithHeader) {
                    WelmeMexDetailDarkModeItemViewWithHeader welmeMexDetailDarkModeItemViewWithHeader =
                            (WelmeMexDetailDarkModeItemViewWithHeader) child;
                    View headerView = child.findViewById(R.id.headline_layout);
                    // Example: a 200 px headline layout with the child at top -50 gives 0.25, and
                    // top -300 gives 1.5, which is capped to 1. If the layout is missing or not
                    // visible, alpha keeps its previous value.
                    if(headerView != null && headerView.getVisibility() == View.VISIBLE){
                        int headerHeight = headerView.getHeight();
                        int top = Math.abs(child.getTop());
                        alpha = top * 1.0f / headerHeight;
                        alpha = alpha > 1 ? 1 : alpha;
                    }
                    // The headline text is read even when the headline layout is hidden.
                    titleText = welmeMexDetailDarkModeItemViewWithHeader.getHeadlineText();

                }
            }
            // If the first child is not the header item view, the previous titleText is recorded
            // again.
            StringUtils.recordHeadline(titleText);
            showShadow();
        } else { //完全滑出头部header
            if (recyclerViewEx != null
                    && recyclerViewEx.getChildCount() > 0) {
                View child = recyclerViewEx.getChildAt(0);
                if (child instanceof WelmeMexDetailDarkModeItemViewWithHeader) {
                    WelmeMexDetailDarkModeItemViewWithHeader welmeMexDetailDarkModeItemViewWithHeader =
                            (WelmeMexDetailDarkModeItemViewWithHeader) child;
                    titleText = welmeMexDetailDarkModeItemViewWithHeader.getHeadlineText();
                }
            }
            StringUtils.recordHeadline(titleText);
            alpha = 1.0f;
            showShadow();
        }
        // Only the alpha is applied to the view here; titleText stays in the field and is not set
        // on the view by this method.
        titleView.setAlpha(alpha);
    }
}
