/*
 * Comment page of a detail pager: it builds its own RelativeLayout root, titles it from a string
 * resource, uses a RightCommentWritingCommentView as its comment bar and tints the root with the
 * comment list background on theme refresh. Back taps and comment changes both lock the drawer
 * layout, and back taps are also reported as clicks. The static helpers let callers forward the
 * activity, host listener, news detail, theme refresh, toolbar reset and destroy to any
 * DetailPagerController, doing nothing when it is null.
 */
package app.detail.comment;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.view.RightCommentWritingCommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.ui.AbsDetailActivity;

import app.util.ThemeManager;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import news.detail.content.AbsContentManager;
import report.api.click.ClickReporter;

public class CommentPageView extends DetailPagerController {
    /**
     * Null until attachToRootView runs; getContainer returns it as is.
     */
    public RelativeLayout pageRoot;

    public CommentPageView(IntentResolver resolver, PageHost host, int displayMode) {
        super(resolver, host, displayMode);
    }

    /**
     * Null-safe forwarder; each static helper in this class follows the same pattern of skipping a
     * null page.
     */
    public static void attachActivity(DetailPagerController page, AbsDetailActivity activity) {
        if (page != null) {
            page.setActivity(activity);
        }
    }

    public static void destroyPage(DetailPagerController page) {
        if (page != null) {
            page.onDestroy();
        }
    }

    public static void refreshPage(DetailPagerController page) {
        if (page != null) {
            page.resetCommentToolbar();
        }
    }

    public RelativeLayout getContainer() {
        return pageRoot;
    }

    @Override
    public void attachToRootView() {
        // The root is built from detailPageView's context, so detailPageView must be set before
        // this runs.
        pageRoot = new RelativeLayout(detailPageView.getContext());
        initViews(pageRoot);

        titleBar.setTitleText(detailPageView.getContext().getResources().getString(R.string.comment_page_title));
        titleBar.updateTitle();
        commentView.resetState();
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // pageRoot is null before attachToRootView, so an early theme refresh only runs the base
        // refresh.
        if (detailPageView != null && pageRoot != null) {
            ThemeManager.getInstance().setViewBackgroundColor(detailPageView.getContext(), pageRoot, R.color.comment_list_background_color);
        }
    }

    @Override
    public WritingCommentView createCommentView() {
        // No attribute set is passed; displayMode is the one given to the constructor.
        return new RightCommentWritingCommentView(detailPageView.getContext(), null, displayMode);
    }

    @Override
    public void setupTitleBarListeners() {
        super.setupTitleBarListeners();

        if (titleBar != null) {
            titleBar.setBackBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDrawerLayout();
                    ClickReporter.getInstance().reportClick(v);
                }
            });

            // An empty listener, so taps on the title centre do nothing on this page.
            titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        if (commentView != null) {
            commentView.setDetailCommentChangeClick(new WritingCommentView.CommentChangeListener() {
                @Override
                public void onCommentChange() {
                    lockDrawerLayout();
                }
            });
        }


    }

    public static void attachTarget(DetailPagerController page, AbsContentManager target) {
        if (page != null) {
            page.setHostListener(target);
        }
    }

    public static void applyThemeTo(DetailPagerController page) {
        if (page != null) {
            page.refreshView();
        }
    }

    public static void attachDetail(DetailPagerController page, SimpleNewsDetail simpleNewsDetail) {
        if (page != null) {
            page.setNewsDetail(simpleNewsDetail);
        }
    }

}
