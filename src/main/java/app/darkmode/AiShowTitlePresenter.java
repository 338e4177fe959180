/*
 * Fades the title bar's action buttons and title content as the first list child scrolls up, and
 * switches the title bar between a shadowed background and none when it is shown or hidden.
 * onScroll runs the base scroll handling first and then recomputes the alpha from the child at the
 * given position. hideTitleBar saves the shadow flag so that showTitleBar can restore it. The
 * fields it uses (alpha, shadowVisible, titleBar, actionContainer, shadowResId) belong to the base
 * controller.
 */
package app.darkmode;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.view.AiShowDetailPagerView;
import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import androidx.annotation.NonNull;

import app.detail.titlebar.DarkModeTitleBarController;

public class AiShowTitlePresenter extends DarkModeTitleBarController {


    public AiShowTitlePresenter(@NonNull Builder builder) {
        super(builder);
    }

    @Override
    public void onScroll(RecyclerViewEx recyclerViewEx, int position, int childHeight, int itemCount) {
        super.onScroll(recyclerViewEx, position, childHeight, itemCount);
        updateTitleAlpha(recyclerViewEx, position);
    }

    /**
     * Both header view types use the same rule: alpha = (height - |top|) / height, capped at 1.
     * For example, a 400 px child scrolled to top -100 gives 300 / 400 = 0.75, and an unscrolled
     * child gives 1. When the first child is neither type, alpha keeps its previous value. At any
     * position other than 0, alpha is 0.
     */
    public void updateTitleAlpha(RecyclerViewEx recyclerViewEx, int position) {
        // Runs on every update, whatever the position.
        showShadow();
        if(position == 0){
            if (recyclerViewEx != null
                    && recyclerViewEx.getChildCount() > position) {
                View child = recyclerViewEx.getChildAt(position);
                if (child instanceof AiShowDetailPagerView) {
                    int top = Math.abs(child.getTop());
                    int headerHeight = child.getHeight();
                    alpha = (headerHeight - top) * 1.0f / headerHeight;
                    alpha = alpha > 1 ? 1 : alpha;
                } else if (child instanceof AiShowDetailTitleView) {
                    int top = Math.abs(child.getTop());
                    int headerHeight = child.getHeight();
                    alpha = (headerHeight - top) * 1.0f / headerHeight;
                    alpha = alpha > 1 ? 1 : alpha;
                }
            }

        } else {
            alpha = 0;
        }
        // One alpha value drives both the action container and the title content, so the two fade
        // together.
        actionContainer.setAlpha(alpha);
        titleBar.getTitleContent().setAlpha(alpha);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        backButton.setImageResource(R.drawable.title_back_btn);
    }

    @Override
    public void hideTitleBar() {
        // Saves the current shadow state before clearing it, so showTitleBar can put it back.
        shadowWasVisible = shadowVisible;
        shadowVisible = false;
        titleHidden = true;
        titleBar.setBackgroundDrawable(null);
        actionContainer.setClickable(false);
        titleBar.hideTitleContent();
    }


    @Override
    public void initStyle() {
        super.initStyle();
        // Set after super.initStyle so this drawable replaces the base choice; showTitleBar uses
        // it as the title bar background.
        shadowResId = R.drawable.kk_darkmode_video_top_shadow_white_mode;
    }

    @Override
    public void showTitleBar() {
        // Restores the flag saved by hideTitleBar. If hideTitleBar never ran, this restores
        // whatever shadowWasVisible already holds.
        shadowVisible = shadowWasVisible;
        titleHidden = false;
        actionContainer.setClickable(true);
        titleBar.setBackgroundResource(shadowResId);
        titleBar.showTitleContent();
    }
}
