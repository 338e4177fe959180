/*
 * Adapts the shared comment-list base to a news detail page whose comments sit in a drawer. State
 * is read from the page host: an open drawer counts as having data, reportComment opens the
 * drawer, and setPendingUpdate or onDestroy closes it. initData must run before bindView and
 * initListeners, because it copies the list view, adapter helper and comment adapter out of the
 * extra view that those methods read. The paired DetailCommentManager sets itself as
 * commentManager, and setMode forwards through it. release drops the host, so later host-guarded
 * calls do nothing.
 */
package comment.detail;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.NewsDetailExtraView;

import app.comment.list.BottomCommentAdapter;
import app.comment.manager.CommentPageController;
import app.comment.model.CommentBatch;
import app.detail.comment.DetailPagerController;
import app.guest.focus.CommentPublishDialog;
import app.util.ThemeManager;
import app.video.detail.darkmode.BossReporter;
import news.detail.content.DetailContentManager;
import report.api.click.ClickReporter;

public class DetailBottomCommentListManager extends BaseCommentListManager {
    public static final String LIST_MANAGER_TAG = "DetailBottomCommentListManager";

    public DetailContentManager pageHost;
    public NewsDetailExtraView extraView;
    /**
     * Set by DetailCommentManager.setListManager; setMode can only forward the mode once this is
     * set.
     */
    public DetailCommentManager commentManager;

    public DetailBottomCommentListManager(Context context, DetailContentManager host, NewsDetailExtraView detailView, CommentPageController commentController) {
        super(context, commentController);
        this.extraView = detailView;
        this.pageHost = host;
    }

    @Override
    public void bindView() {
        // Without the fields filled by initData there is nothing to scan, so no visibility or
        // login callback fires.
        if (recyclerView == null || adapterHelper == null) {
            return;
        }
        boolean hasComment = false;
        int headerCount = recyclerView.getHeaderViewsCount();
        // Scans the visible rows as data indexes, starting from the first visible position shifted
        // past the headers. For example, with 2 headers, first visible 5 and last 9, data indexes
        // 3 to 9 are checked (7 rows), capped by the child count. Indexes outside 0 to dataCount-1
        // are skipped, and the scan stops at the first CommentBatch.
        int firstVisibleItem = recyclerView.getFirstVisiblePosition() - headerCount;
        int lastVisibleItem = recyclerView.getLastVisiblePosition();
        int visibleCount = lastVisibleItem - firstVisibleItem + 1;
        int boundCount = Math.min(recyclerView.getChildCount(), visibleCount);
        int showingCount = adapterHelper.getDataCount();
        for (int i = 0; i < boundCount; i++) {
            int displayIndex = firstVisibleItem + i;
            if (displayIndex >= 0 && displayIndex < showingCount) {
                Object obj = adapterHelper.getItem(displayIndex);
                if (obj instanceof CommentBatch) {
                    hasComment = true;
                    break;
                }
            }
        }
        // Both callbacks receive the same flag, so visibility and login handling both follow
        // whether a comment batch is on screen.
        onVisibilityChanged(hasComment);
        onLoginStatusChanged(hasComment);
    }

    @Override
    public void setMode(int mode) {
        // The mode reaches the comment manager only while the drawer is closed (hasData false).
        // There, a mode above 0 shows the list and anything else hides it. The report helper's
        // visibility follows mode > 0 in every case.
        if (!hasData()) {
            if (pageHost != null && commentManager != null) {
                commentManager.setShowing(mode);
            }
        }
        if (bossUtils != null) {
            bossUtils.setVisible(mode > 0);
        }
    }

    @Override
    public void setRefreshEnabled(boolean disableOpenDrawer) {
        // The flag is passed on as the drawer's disable-open switch, so true keeps the drawer from
        // opening.
        if (pageHost != null) {
            if (pageHost.getDrawerLayout() != null) {
                pageHost.getDrawerLayout().setDisableOpenDrawer(disableOpenDrawer);
            }
        }
    }


    @Override
    public String getPageKey() {
        // The key is the news data's session id, or an empty string when there is no news data.
        if (null != pageHost.getNewsData()) {
            return pageHost.getNewsData().getSessionId();
        }
        return "";
    }

    @Override
    public boolean canLoadMore() {
        // Loading more is allowed only once the extra view holds a news detail.
        return extraView != null && extraView.newsDetail != null;
    }

    @Override
    public void refresh() {
        // The field is copied to a local before the checks. The adapter's page id comes from the
        // current item's media id and stays unchanged when there is no current item.
        BottomCommentAdapter dataAdapter = this.dataAdapter;
        if (null != dataAdapter && null != pageHost) {
            Item currentItem = pageHost.getCurrentItem();
            if (null != currentItem) {
                dataAdapter.setPageId(currentItem.getMedia_id());
            }
        }
    }

    @Override
    public boolean hasData() {
        // Here, having data means that the comment drawer is open; with no host or no drawer the
        // answer is false.
        if (pageHost == null || pageHost.getDrawerLayout() == null) {
            return false;
        }
        return pageHost.getDrawerLayout().isDrawerOpened();
    }

    @Override
    public void release() {
        super.release();
        // Clearing the host after the base release makes every host-guarded method below a no-op.
        pageHost = null;
    }

    @Override
    public void loadCache() {
        // Scrolls the detail list to the footer, offset by the pager's base top offset, 50 ms
        // later on the UI thread. The host is checked inside the runnable because release may have
        // cleared it in the meantime.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (pageHost == null || pageHost.getDetailListView() == null) {
                    return;
                }
                int footerPosition = getFooterPosition();
                pageHost.getDetailListView().scrollToPositionWithOffset(footerPosition, DetailPagerController.getBaseTopOffset());
            }
        }, 50);
    }

    @Override
    public void initData() {
        // extraView must be non-null here. These three fields are what bindView and initListeners
        // read.
        recyclerView = extraView.recyclerView;
        adapterHelper = extraView.getAdapter();
        dataAdapter = extraView.getCommentAdapter();
    }

    @Override
    public void initListeners() {
        if (dataAdapter != null) {
            dataAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens the publish dialog for the current item and session, in the
                    // alternate theme when that theme is on. The click is reported even when no
                    // dialog opens.
                    if (pageHost != null) {
                        RelatedItemParams data = pageHost.getNewsData();
                        if (data != null) {
                            CommentPublishDialog.newInstance(context, data.getItem(), data.getSessionId(), ThemeManager.getInstance().usesAlternateTheme());
                        }
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    @Override
    public void setFootVisible(boolean hasData) {
        if (pageHost != null && pageHost.getDetailPageView() != null) {
            pageHost.getDetailPageView().setCommentFooterVisible(hasData);
        }
    }

    @Override
    public void setPendingUpdate() {
        // Only an open drawer is closed, with false passed to closeDrawer.
        if (pageHost != null && pageHost.getDrawerLayout() != null && hasData()) {
            pageHost.getDrawerLayout().closeDrawer(false);
        }
    }

    @Override
    public void reportComment(String from) {
        if (pageHost != null && pageHost.getDrawerLayout() != null) {
            // The click is reported with the page key and current item before the drawer is opened
            // with true.
            BossReporter.reportCommentPage(from, "click", "1", getPageKey(),
                    pageHost.getCurrentItem(), null);
            pageHost.getDrawerLayout().openDrawer(true);
        }
    }

    @Override
    public void onDestroy() {
        // Destroying goes through setPendingUpdate, so an open drawer is closed.
        setPendingUpdate();
    }
}
