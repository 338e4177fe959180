/*
 * Drives a comment list view: it holds the current article item, chooses between forbidden, retry
 * and offline states when loading, times how long the list stays visible and reports visits and
 * exposure. Lifecycle calls (onResume, onPause, setVisible) flip the resumed and visible flags and
 * then update a stay timer keyed by the item's uid and comment id. Most view work arrives as
 * messages on MessageHandler, which holds the presenter weakly, drops everything once released is
 * set and routes each what code to one private step. release reports before it drops the item, and
 * reset lets the handler act again.
 */
package g.p.e0.reply.presenter.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ForbidCommentEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.valtalio.CommonParams;
import app.news.core.prefs.NewsStoreHelper;
import app.news.request.UrlParamHelper;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.report2.CommentExposeReporter;
import app.report2.CommentStayReporter;
import app.comment.image.CommentViewHelper;
import location.LocationHelper;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 评论列表的数据加载以及数据处理
 */
public class ReplyContentPresenter implements CommentListContract.Presenter {

    @NonNull
    public final CommentListContract.View2 view;

    // Mark the offline status to avoid re-load comments.
    public boolean offline = false;

    /**
     * Cleared by the first reportShowOut call; nothing in this class sets it back.
     */
    public boolean firstShow = true;

    // 是否上报过ShowOut
    public boolean reportedOut = false;

    // First page title bar.
    public String title, fontColor, iconUrl;
    // 标题栏默认图
    public int defaultImage;

    /**
     * Set only by setItemWithTitle and passed along with each stay-duration report.
     */
    public String sourceTag;
    /**
     * Set by setItem or setItemWithTitle and cleared by release; reporting and timer methods
     * return early while it is null.
     */
    public Item item;
    /**
     * Delay in milliseconds before the next location check; starts at 1500, grows by 500 per retry
     * and goes back to 1500 on success or failure.
     */
    public int retryDelay = 1500;
    /**
     * Location checks scheduled in the current round; once it reaches 15 the next check reports
     * failure instead.
     */
    public int retryCount = 0;
    public Handler handler;
    /**
     * Set by release and cleared by reset; while true MessageHandler ignores every message.
     */
    public boolean released = false;
    /**
     * True while the view shows a title bar applied through UPDATE_TITLE_BAR; a repeat of the same
     * title is then skipped.
     */
    public boolean titleBarFlag = false;
    /**
     * Latch for tryResumeTitleBar: once the view reports a first page it stays true until
     * setItemWithTitle clears it.
     */
    public boolean firstPageLoaded = false;
    /**
     * Set when comments are first shown; tryResumeTitleBar does nothing before that.
     */
    public boolean titleBarShown = false;
    public Callback callback;

    /**
     * Set false by LOAD_AD and back to true by IS_HOT messages.
     */
    public boolean adLoaded = true;

    /**
     * Mirrors onResume and onPause; starts true so a new presenter counts as resumed.
     */
    public boolean resumed = true;
    /**
     * Starts false, and setVisible only acts on a change, so a first setVisible(false) does
     * nothing.
     */
    public boolean visible = false;

    public ReplyContentPresenter(@NonNull CommentListContract.View2 view) {
        this.view = view;
        // Hands this presenter to the view, so the view is wired before any message can be
        // handled.
        this.view.setPresenter(this);
        // Handler() without a Looper binds to the constructing thread's Looper, so the presenter
        // must be built on a thread that has one, and every message is handled there.
        this.handler = new MessageHandler(this);
    }

    @Override
    public void onPause() {
        // resumed is set before the timer update because updateStayTimer reads it to choose
        // between pause and resume.
        this.resumed = false;
        this.updateStayTimer();
        this.reportVisit();
    }

    @Override
    public void onResume() {
        this.resumed = true;
        this.updateStayTimer();
        this.reportVisit();
    }


    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Checks whether the article is invalid and pushes that result to the view's empty state on
     * every call, so loadComments, reportShowOut and showLoadingIfNeeded each refresh the view
     * too.
     */
    public boolean refreshOffline() {
        // 判断是否为无效文章
        final boolean isInvalid = CommentViewHelper.isInvalidArticle(this.item);
        view.setEmptyState(isInvalid);
        return isInvalid;
    }


    @Override
    public String getTitle() {
        return this.title;
    }


    @Override
    public int getDefaultImage() {
        return this.defaultImage;
    }

    @Override
    public void removeFromCache() {
        // Both exposure calls use the current item, so this must run while item is still set, as
        // release arranges.
        CommentExposeReporter.getInstance().onItemPreload(this.item);
        CommentExposeReporter.getInstance().onItemHide(item);
    }

    /**
     * Chooses one of three outcomes: invalid article leads to forbidden handling, not offline to
     * the retry state, offline to the view's offline state with true.
     */
    public void loadComments() {
        if (this.refreshOffline()) {
            this.handleCommentForbidden();
        } else if (!this.offline) {
            view.showRetry();
        } else {
            view.setCommentListViewIsOffline(offline);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Repeated calls with the same value return here, so durations and visits are reported
        // once per change.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        // The running stay timer is stopped and reported before the timer is updated for the new
        // visibility, e.g. going hidden reports the time shown so far.
        this.reportStayDuration();
        this.updateStayTimer();
        this.reportPageVisit();
        this.reportVisit();
    }

    @Override
    public void setItemWithTitle(String sourceTag, Item item) {
        this.sourceTag = sourceTag;
        this.item = item;
        // A new item re-arms tryResumeTitleBar's first-page check.
        this.firstPageLoaded = false;
    }

    @Override
    public void setItem(Item item) {
        // Unlike setItemWithTitle, leaves sourceTag and firstPageLoaded as they were.
        this.item = item;
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
        if (offline) {
            // hideComments sets offline again and hides the list, so loadComments then takes its
            // offline branch.
            this.hideComments();
        } else {
            view.setCommentListViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideComments() {
        // Hiding always marks the list offline, even when called directly rather than through
        // setOffline.
        this.offline = true;
        view.setCommentListViewVisibility(View.GONE);
    }

    @Override
    public boolean isTitleShowing() {
        return this.titleBarFlag;
    }

    @Override
    public void tryResumeTitleBar() {
        // Polls the view only after comments were shown and only until it first confirms a first
        // page.
        if (!this.firstPageLoaded && this.titleBarShown) {
            this.firstPageLoaded = this.view.hasFirstPage();
        }
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void reset() {
        // Undoes release's flags so handler messages and a new show-out report are allowed again;
        // item, visibility and callback are not restored.
        this.resumed = true;
        this.released = false;
        this.reportedOut = false;
    }

    @Override
    public void release() {
        // Set first so messages dispatched from here on are dropped by MessageHandler.
        this.released = true;
        this.resumed = false;
        this.reportedOut = false;
        // Exposure and stay reporting need the item, so they run before item is nulled below.
        this.removeFromCache();
        this.reportStayDuration();
        this.setCallback(null);
        // A null token removes every pending message and callback of this handler, including
        // delayed location checks.
        this.handler.removeCallbacksAndMessages(null);
        this.view.hideBottomBar();
        this.item = null;
        this.visible = false;
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    @Override
    public void reportShowOut() {
        if (firstShow) {
            firstShow = false;
        }

        // The invalid-article check runs before the once-only guard, so it refreshes the empty
        // state on every call.
        if (refreshOffline()) {
            // 无效文章不上报.
            return;
        }

        if (reportedOut) {
            // 上报过不上报.
            return;
        }

        if (item == null) {
            // 未刷出的不上报.
            return;
        }
        // Set before reporting, so the event is sent at most once until reset or release clears
        // the flag.
        reportedOut = true;

        // 上报ShowOut
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("commentId", item.getCommentid());
        properties.setProperty("newsId", item.getId());

        CommonParams.reportEventForced(Application.getInstance(),
                "boss_comment_list_show_out", properties);
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public String getFontColor() {
        return this.fontColor;
    }

    @Override
    public void sendWhat(int what) {
        // A freshly obtained Message has what 0, which equals ADD, so any value other than
        // SHOW_LOADING also ends up as ADD.
        Message message = Message.obtain();
        switch (what) {
            case 0:
                message.what = MessageHandler.ADD;
                break;
            case MessageHandler.SHOW_LOADING:
                message.what = MessageHandler.SHOW_LOADING;
                break;
        }
        // Queued, not run inline: the handler acts on it on a later turn of its Looper.
        this.handler.sendMessage(message);
    }

    @Override
    public void reportStayDuration() {
        if (item == null) {
            return;
        }

        try {
            // Same key as updateStayTimer uses, so the timer started there is the one stopped
            // here.
            String key = this.getTimerKey();
            TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(key);
            if (holder != null) {
                // Divides by 1000 and rounds to nearest, e.g. 2499 gives 2 and 2500 gives 3.
                long duration = Math.round(holder.duration / 1000F);
                CommentStayReporter.reportCommentStay(this.item, this.sourceTag, duration);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so callers such as release carry on.
            UploadLog.logWarning("CommentView", "bossStayDuration error", e);
        }

    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Update stay timer
     */
    private void updateStayTimer() {
        if (item == null) {
            return;
        }

        String key = getTimerKey();
        // Visible with an existing timer: resume if resumed, else pause; visible without one:
        // start only if resumed; hidden: pause only if resumed, otherwise nothing.
        if (this.visible) {
            if (TimerPool.getInstance().hasHolder(key)) {
                if (resumed) {
                    TimerPool.getInstance().resume(key);
                } else {
                    TimerPool.getInstance().pause(key);
                }
            } else if (resumed) {
                TimerPool.getInstance().start(key);
            }

        } else {
            if (resumed) {
                TimerPool.getInstance().pause(key);
            }
        }
    }

    private String getTimerKey() {
        // Gives an empty key for no item, though both callers shown here return before reaching
        // this in that case.
        if (item == null) {
            return "";
        }
        return "comment_page_stay_duration_"
                + this.item.getUid()
                + "_"
                + this.item.getCommentid();
    }

    private void reportPageVisit() {
        // Reported only when the list becomes visible with an item; hiding sends nothing here.
        if (this.visible && this.item != null) {
            try {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("articleId", this.item.getId());
                properties.put("commentId", this.item.getCommentid());
                UrlParamHelper.putCommentBucketId(properties);
                CommonParams.reportEventForced(Application.getInstance(), "comment_page_visit",
                        properties);
            } catch (Exception e2) {
                UploadLog.logWarning("ReplyContentListActivity", "error", e2);
            }

        }
    }

    private void reportVisit() {
        // Counts as shown only when both visible and resumed; every other combination reports a
        // hide, passing item even if it is null.
        if (this.visible && this.resumed) {
            CommentExposeReporter.getInstance().onItemShow(item);
        } else {
            CommentExposeReporter.getInstance().onItemHide(item);
        }
    }

    private void tryResumeTitleBarFlag() {
        // On success the flag is cleared, so the next UPDATE_TITLE_BAR applies its title even if
        // it matches the stored one.
        boolean isSuccess = this.view.resumeTitleBar();
        if (isSuccess) {
            titleBarFlag = false;
        }
    }

    private void resetAndShowPending() {
        // ADD is only queued, so the view enters its pending state first and the empty-list step
        // runs on a later turn.
        this.sendWhat(0);
        this.view.showPendingState();
    }

    private void handleCommentForbidden() {
        // Reads item directly, so an item must be set whenever this runs from loadComments or
        // HIDE_COMMENT.
        NewsStoreHelper.saveForbidden(this.item.getId());
        StickyEventBus.getInstance().post(new ForbidCommentEvent(this.item.getId()));
        Object[] args = new Object[4];
        args[0] = this.item.is_delete_list;
        args[1] = this.item.getCommentid();
        args[2] = this.item.getId();
        args[3] = this.item.getTitleForDebug();
        NewsStoreHelper.log("文章被禁止评论，delete：%s，commentId：%s，[%s: %s]", args);
        view.showForbidden();
    }

    private void onCommentsReady() {
        // Set before tryResumeTitleBar, which does nothing while this is false.
        this.titleBarShown = true;
        view.setFirstPageCommentUI();
        this.tryResumeTitleBar();
        if (callback != null) {
            // The callback receives the view's comment list as it stands at this moment.
            callback.onCommentsLoaded(view.getCommentList());
        }
    }

    private void showNoCommentView() {
        view.showNoComment();
    }

    private void showReplyBoxView() {
        view.showReplyBox();
    }

    private void showLoadingIfNeeded() {
        // No spinner for an invalid article; refreshOffline has just switched the view to its
        // empty state.
        if (!refreshOffline()) {
            view.showLoading();
        }
    }

    private void applyTitleBar(Message message) {
        String _title = message.getData()
                .getString(ReplyContentPresenter.MessageHandler.TITLE);
        String _iconUrl = message.getData()
                .getString(ReplyContentPresenter.MessageHandler.ICON_URL);
        String _fontColor = message.getData()
                .getString(ReplyContentPresenter.MessageHandler.FONT_COLOR);
        int _defaultImage = message.getData()
                .getInt(ReplyContentPresenter.MessageHandler.DEFAULT_IMG);
        // Skips when the same title is already applied, e.g. flag true with stored "A" and
        // incoming "A"; a different title or a cleared flag goes to the view.
        if (titleBarFlag && title.equals(_title)) {
            // Do nothing
        } else if (view.updateTitleBar(_title, _iconUrl, _fontColor, _defaultImage)) {
            titleBarFlag = true;
            title = _title;
            iconUrl = _iconUrl;
            fontColor = _fontColor;
            defaultImage = _defaultImage;
        }
    }

    private void showEmptyListView() {
        view.showEmptyList();
    }

    private void markAdLoaded() {
        this.adLoaded = true;
    }

    private void hideAdSofa() {
        view.setAdapterAdSofaLonely(false);
    }

    private void showBottomBarView() {
        this.view.showBottomBar();
    }

    private void checkLocationAndLoad() {
        LocationItem locationItem = null;
        // Location is read only once the app reports a successful init; before that the check
        // counts as a failure and is retried.
        if (!Application.getInstance().isAppInitSuccess) {
            // 未初始化完成
        } else {
            locationItem = LocationHelper.getInstance().getLocation();
        }

        if (locationItem != null && locationItem.isAvailable()) {
            view.showToast("定位成功，正在加载评论...");
            this.view.showCommentsLoaded();
            retryCount = 0;
            retryDelay = 1500;
        } else {
            // Up to 15 retries with delays 1500, 2000 … 8500 ms, 75 seconds in all; the check
            // after the last retry posts LOCATION_FAIL.
            if (retryCount < 15) {
                // Removing first keeps at most one check pending, so overlapping triggers do not
                // multiply the polling.
                handler.removeMessages(MessageHandler.CHECK_LOCATION);
                handler.sendEmptyMessageDelayed(MessageHandler.CHECK_LOCATION, retryDelay);
                retryCount++;
                retryDelay += 500;
            } else {
                handler.sendEmptyMessage(MessageHandler.LOCATION_FAIL);
            }
        }
    }

    private void showLocationFailed() {
        if (view != null) {
            view.showToast("定位失败，请稍后点击重新定位");
            view.setLocationMapBgClickAble(true);
        }
        // Counters are reset so a later CHECK_LOCATION starts a fresh round of 15.
        retryCount = 0;
        retryDelay = 1500;
    }

    /**
     * Holds the presenter through a WeakReference so queued messages do not keep it reachable;
     * messages for a collected presenter are dropped.
     */
    public static final class MessageHandler extends Handler {

        /*title bar*/
        public static final int UPDATE_TITLE_BAR = 306;
        /*Reset and display*/
        public static final int FIRST_PAGE_AVAILABLE = 308;
        /*Critiques shown*/
        public static final int COMMENT_SHOWN = 200;
        public static final int ERROR = 999;
        public static final int STAY_DURATION_REPORT = 100;
        public static final int LOAD_AD = 7;
        public static final int HIDE_AD_SOFA = 8;
        public static final int CHECK_NETWORK = 9;
        public static final int IS_HOT = 6;
        /**
         * Forces the comment store, and notifies the view update.
         */
        public static final int HIDE_COMMENT = -1;
        public static final int UPDATE_POSITION = 307;
        public static final int SHOW_LOADING = 309;
        public static final int CHECK_LOCATION = 300;
        public static final int LOCATION_FAIL = 301;
        private static final String TITLE = "title";
        private static final String ICON_URL = "icon_url";
        private static final String FONT_COLOR = "font_color";
        private static final String DEFAULT_IMG = "defaultImage";
        /**
         * Private codes can only be named inside ReplyContentPresenter; other senders must pass
         * the raw numbers through sendEmptyMessage or getHandler. All codes share one switch, so a
         * duplicate value does not compile.
         */
        private static final int ADD = 0;
        private static final int DEL = 1;
        private static final int DEL_OK = 10;
        private static final int IS_HOT_OK = 2;
        private static final int IS_HOT_FAIL = 3;
        private static final int IS_NORMAL = 4;
        private static final int IS_NORMAL_FAIL = 5;
        /**
         * Stays null when built with a null presenter, in which case dispatchMessage drops every
         * message.
         */
        public WeakReference<ReplyContentPresenter> ref;

        public MessageHandler(ReplyContentPresenter presenter) {
            if (presenter != null) {
                this.ref = new WeakReference<>(presenter);
            }
        }

        @Override
        public void dispatchMessage(Message message) {
            // Overriding dispatchMessage rather than handleMessage makes these guards apply to
            // posted Runnables as well, since super only runs them afterwards.
            if (this.ref == null) {
                return;
            }
            ReplyContentPresenter presenter = this.ref.get();
            if (presenter == null || presenter.released) {
                return;
            }
            // Codes are handled by what their cases do, e.g. STAY_DURATION_REPORT shows the reply
            // box, CHECK_NETWORK shows the bottom bar and IS_HOT sets adLoaded.
            switch (message.what) {
                case SHOW_LOADING:
                    presenter.showLoadingIfNeeded();
                    break;
                case STAY_DURATION_REPORT:
                    presenter.showReplyBoxView();
                    break;
                case UPDATE_POSITION:
                    presenter.tryResumeTitleBarFlag();
                    break;
                case FIRST_PAGE_AVAILABLE:
                    presenter.resetAndShowPending();
                    break;
                case COMMENT_SHOWN:
                    presenter.onCommentsReady();
                    break;
                case ERROR:
                    TipsToast2.getInstance().showGatedDefaultTips("");
                    break;
                case HIDE_COMMENT:
                    presenter.handleCommentForbidden();
                    break;
                case ADD:
                    presenter.showEmptyListView();
                    break;
                case DEL:
                    TipsToast2.getInstance().showGatedDefaultTips(
                            Application.getInstance().getResources()
                                    .getString(R.string.del_failed));
                    break;
                case IS_HOT:
                    presenter.markAdLoaded();
                    break;
                case UPDATE_TITLE_BAR:
                    presenter.applyTitleBar(message);
                    break;
                case LOCATION_FAIL:
                    presenter.showLocationFailed();
                    break;
                case LOAD_AD:
                    presenter.adLoaded = false;
                    break;
                case HIDE_AD_SOFA:
                    presenter.hideAdSofa();
                    break;
                case CHECK_NETWORK:
                    presenter.showBottomBarView();
                    break;
                case DEL_OK:
                    presenter.showNoCommentView();
                    TipsToast2.getInstance().showSuccessTips(Application.getInstance().getResources()
                            .getString(R.string.del_ok));
                    break;
                case IS_HOT_OK:
                    TipsToast2.getInstance().showSuccessTips(
                            Application.getInstance().getResources()
                                    .getString(R.string.set_hot_ok));
                    break;
                case IS_HOT_FAIL:
                    TipsToast2.getInstance().showGatedDefaultTips(
                            Application.getInstance().getResources()
                                    .getString(R.string.set_hot_failed));
                    break;
                case IS_NORMAL:
                    TipsToast2.getInstance().showSuccessTips(
                            Application.getInstance().getResources()
                                    .getString(R.string.set_normal_ok));
                    break;
                case IS_NORMAL_FAIL:
                    TipsToast2.getInstance().showGatedDefaultTips(
                            Application.getInstance().getResources()
                                    .getString(R.string.set_normal_failed));
                    break;
                case CHECK_LOCATION:
                    presenter.checkLocationAndLoad();
                    break;
            }
            // Reached for every code, matched or not, so a posted Runnable or a handleMessage
            // override still runs after the switch.
            super.dispatchMessage(message);
        }

    }

    public  interface Callback {

        /**
         * Called on the handler's thread when COMMENT_SHOWN is handled, with the view's list at
         * that time.
         */
        void onCommentsLoaded(List<Comment[]> commentList);

    }


}
