/*
 * The services that a detail page's components need from the activity hosting them: its handler,
 * context, presenter and page data, root view and comment writing bar, lifecycle provider, event
 * bus and share dialog. It also offers calls to block sliding, switch the view pager page and
 * quit, plus queries about immersive mode, slide finish and status bar light mode.
 */
package comment.detail;

import android.os.Handler;

import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.DrawObservable.DrawObservableRelativeLayout;
import com.trello.rxlifecycle.android.ActivityEvent;

import answer.detail.webview.SimpleDetailData;
import app.dislike.ShareDialog;
import app.rx.StickyEventBus;
import news.detail.content.BaseNewsDetailPresenter;

public interface PageHost {

    void disableSlide(boolean disable);

    void setViewPagerCurrentItem(int itemIndex);

    Handler getHandler();

    BaseActivity getContext();

    BaseNewsDetailPresenter getPageDataManager();

    SimpleDetailData getPageDataProvider();

    DrawObservableRelativeLayout getRootView();

    WritingCommentView getWritingBar();

    com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> getLifecycleProvider();

    StickyEventBus getRxBus();

    ShareDialog getShareDialog();

    void quitActivity();

    boolean isImmersiveEnabled();

    boolean isFinishFromSlide();

    boolean isStatusBarLightMode();

    boolean isDefaultStatusBarLightMode();
}
