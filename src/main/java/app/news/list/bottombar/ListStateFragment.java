/*
 * Switches a pull-to-refresh list page between its list, empty, error and loading states through
 * refreshLayout.showState. showList passes 0, showEmpty 1, showError 2 and showLoading 3. It also
 * controls the footer's load-more modes. initView must run first, because the state and footer
 * methods use refreshLayout or recyclerView without null checks. The error view is inflated lazily
 * on the first showError call. bottomPadding is added below the error content, the empty text and
 * the loading animation. The flags isEmpty, errorShown and listShown record which state was last
 * shown.
 */
package app.news.list.bottombar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.news.channel.page.BasePageFragment;
import app.util.ThemeManager;

public class ListStateFragment extends BasePageFragment {

    public TextResizeReceiver textResizeReceiver;

    public String loadingText;
    public String errorText;

    public String emptyTipText;
    public boolean listShown;
    public PullRefreshRecyclerView recyclerView;

    public PullRefreshRecyclerFrameLayout refreshLayout;
    public View errorView;
    public LinearLayout errorContent;

    public int footerType = 1;
    public boolean errorShown;

    public int bottomPadding;

    public int loadingPaddingBottom;
    public RecyclerView.OnScrollListener scrollListener;

    public int listState;

    @Override
    public void getIntentData(Intent intent) {

    }

    public void clearState() {

    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        // refreshLayout is null until initView runs; the transparent background is set after the
        // frame theme so it is not overridden by it.
        if (refreshLayout != null) {
            refreshLayout.applyFrameLayoutTheme();
            refreshLayout.setTransparentBg();
        }

    }

    public void initView(View rootView) {
        // The cast and the later calls assume the root view contains pull_to_refresh_layout of
        // this type; a missing view fails here.
        refreshLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.pull_to_refresh_layout);
        recyclerView = (PullRefreshRecyclerView) refreshLayout.getPullRefreshRecyclerView();
        // Auto loading starts on; showManualMessage is the only method here that turns it off
        // again.
        recyclerView.setAutoLoading(true);
        recyclerView.setFooterType(1);


        if (recyclerView.getmFooterImpl() != null) {
            recyclerView.getmFooterImpl().setFullWidth();
        }


    }

    public int getEmptyImageRes() {
        return com.tencent.R.drawable.empty_view;
    }


    public void setFooterHaveMore() {
        recyclerView.setFootViewAddMore(true, true, false);
    }


    public void setFooterNoMore() {
        recyclerView.setFootViewAddMore(false, false, false);
    }

    public void showEmpty() {
        // When detached from an activity, the method returns before any view change or flag
        // update.
        if (getActivity() == null) {
            return;
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        refreshLayout.showState(1);
        // isEmpty is inherited from the base page fragment; only showEmpty sets it true.
        isEmpty = true;

        updateEmptyView();
        markLoaded();
    }


    public String getEmptyText() {
        return "您还没有发表过回答";
    }

    public void showError() {
        if (getActivity() == null) {
            return;
        }
        errorShown = true;
        refreshLayout.showState(2);
        isEmpty = false;
        // The error view is looked up only once and then cached. If the stub is present it is
        // inflated; otherwise the layout is assumed to be inflated already and is searched
        // directly.
        if (errorView == null) {
            ViewStub errorStub = (ViewStub) refreshLayout.findViewById(R.id.viewStubErrorLayout);
            if (errorStub != null) {
                View s = errorStub.inflate();
                if (s != null) {
                    errorView = ((RelativeLayout) s.findViewById(R.id.error_layout));
                    errorContent = (LinearLayout) errorView.findViewById(R.id.error_content);
                }
            } else {
                errorView = ((RelativeLayout) refreshLayout.findViewById(R.id.error_layout));
                if (errorView != null) {
                    errorContent = (LinearLayout) errorView.findViewById(R.id.error_content);
                }
            }
        }
        if (errorView != null) {
            // The bottom padding is reapplied on each error show, so a change to bottomPadding
            // takes effect the next time the error state appears.
            errorContent.setPadding(0, 0, 0, bottomPadding);
            errorContent.requestLayout();
            errorView.setVisibility(View.VISIBLE);
        }

    }

    public void showFooter() {
        if (recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }

    }


    public void showList() {
        if (getActivity() == null) {
            return;
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        refreshLayout.showState(0);
        isEmpty = false;
        markLoaded();
    }

    public void updateEmptyView() {
        View emptyView = refreshLayout.getEmptyLayout();
        if (emptyView != null) {
            View emptyImg = emptyView.findViewById(R.id.empty_img);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text_notice);
            if (emptyImg != null) {
                // The theme helper is fetched lazily if the base class has not set it yet.
                if (themeSettingsHelper == null) {
                    themeSettingsHelper = ThemeManager.getInstance();
                }
                if (getActivity() != null) {
                    themeSettingsHelper.setImageSrc(getActivity(), emptyImg, getEmptyImageRes());
                }
                // The cast assumes the empty image sits inside a LinearLayout; the params are
                // edited in place rather than replaced.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImg
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, 0, getEmptyImageMarginBottom());
                emptyImg.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setText(getEmptyText());
                emptyText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyText
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, 0, getEmptyTextMarginBottom());
            }
        }
    }


    /**
     * Converts the D15 dimension to whole pixels.
     */
    public int getEmptyImageMarginBottom() {
        return getResources().getDimensionPixelOffset(com.tencent.R.dimen.D15);
    }

    public int getEmptyTextMarginBottom() {
        return bottomPadding;
    }

    public int getLoadingPaddingExtra() {
        return bottomPadding;
    }

    public void showLoading() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        refreshLayout.showState(3);

        isEmpty = false;
        ViewGroup loadingView = refreshLayout.getLoadingAnimViewGroup();
        // 只在第一次显示时增加加载视图的底部留白
        if (loadingPaddingBottom == 0) {
            loadingPaddingBottom = loadingView.getPaddingBottom()
                    + getLoadingPaddingExtra();
            loadingView.setPadding(loadingView.getPaddingLeft(), loadingView.getPaddingTop(),
                    loadingView.getPaddingRight(), loadingPaddingBottom);
            loadingView.requestLayout();
        }
    }

    public void showManualMessage() {
        // Turns off the auto loading that initView enabled, then sets the footer with its own flag
        // combination.
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(false, true, true);
    }

    public void markLoaded() {
        // showList and showEmpty call this, but showError does not; no method here resets
        // listShown once it becomes true.
        listShown = true;
        errorShown = false;
    }

    public int getListState() {
        return listState;
    }

    /**
     * This is true from showError until showList or showEmpty runs; showLoading leaves it
     * unchanged.
     */
    public boolean isError() {
        return errorShown;
    }

    /**
     * 设置滚动监听
     */
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // The listener is only stored in a field here.
        this.scrollListener = scrollListener;
    }


}
