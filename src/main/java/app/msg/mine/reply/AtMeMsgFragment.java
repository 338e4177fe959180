/*
 * Fragment that shows the list of messages where the user was mentioned or replied to. onCreate
 * requests a red-dot update and reads KEY_SHOW_REPLY_LIST from the arguments. onCreateView then
 * picks one of two modes: without the flag it shows an empty list with a tips header and loads
 * nothing; with it, it builds the presenter, model, adapter and listeners and starts loading.
 * Responses come back through replyCallback, which runs them through model.processReplyList into
 * the adapter and rebuilds the cells. Deleted comments, reported through the CommentFacade
 * listener, are removed from the same adapter list.
 */
package app.msg.mine.reply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.article.meta.RedDotManager;
import app.base.paging.LoadCallback;
import app.comment.manager.CommentFacade;
import app.comment.manager.CommentNotifyManager;
import app.manager.RedDotDataFetcher;
import app.my.msg.reply.item.ReplyListRequest;
import app.my.msg.reply.item.ReplyMsgReadStore;
import app.my.msg.util.MyMsgBossReporter;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import report.api.exposure.PageExposureReporter;
import app.rx.event.AccountEvent;
import app.textsize.TextResizeBroadcastManager;
import app.thread.TaskDispatcher;
import app.ui.base.BaseBoutiqueFragment;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.reddot.RedDotData;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgResponse;
import com.tencent.news.ui.my.msg.replymsg.view.ReplyMsgEmptyView;
import com.tencent.news.ui.my.msg.view.MyMsgTipsViewContainer;
import com.tencent.renews.network.base.command.HttpCode;

import emoji.network.EmojiTextHelper;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AtMeMsgFragment extends BaseBoutiqueFragment implements CommentFacade.CommentListener {
    /**
     * Argument key read in onCreate; when it is missing or false the fragment stays in the static
     * empty mode.
     */
    public static final String KEY_SHOW_REPLY_LIST = "key_is_show_reply_list";
    public static final String TAG = "MessageFragment";

    public ReplyMsgAdapter adapter;
    public TextResizeReceiver textResizeReceiver;
    public AbsPullRefreshRecyclerView recyclerView;
    public BaseRecyclerFrameLayout recyclerLayout;
    public MyMsgTipsViewContainer tipsContainer;
    public View rootView = null;

    /**
     * Set in onCreate, so it is already final when onCreateView chooses a mode.
     */
    public boolean showReplyList = false;

    /**
     * Handed to ReplyListRequest in createPresenter; it reads adapter, model and recyclerLayout
     * only when called, so those must exist before the first load.
     */
    public LoadCallback<ReplyMsgResponse> replyCallback = new LoadCallback<ReplyMsgResponse>() {

        @Override
        public boolean hasMore() {
            // Reports more pages whenever the adapter holds at least one item, so an empty result
            // stops further paging.
            return adapter.getDataCount() != 0;
        }

        @Override
        public void onFinish(boolean isFromCache, boolean isSuccess) {
            recyclerLayout.updateState(isFromCache, isSuccess, adapter, "", "", R.string.no_push_history, null, "PushHistory");
            // Only a cache finish forces the empty check, and a null response counts as no data,
            // so the empty header is added here unless a later cached response with data removes
            // it.
            if (isFromCache) {
                updateEmptyState(null);
            }
        }

        @Override
        public void onData(boolean isFromCache, ReplyMsgResponse response, boolean hasMore) {
            // Zeroed on each data arrival; onResume passes this value on to
            // RedDotDataFetcher.setMyMsgRedDots.
            RedDotManager.RESERVED_INT_4 = 0;
            // A cached response replaces the whole list; a network response is appended to what is
            // already shown. Either way every cell is rebuilt from the item list.
            if (isFromCache) {
                adapter.setReplyItems(model.processReplyList(response, true))
                        .rebuildData();
            } else {
                adapter.addReplyItems(model.processReplyList(response, false))
                        .rebuildData();
            }
            recyclerLayout.updateStatus(isFromCache, hasMore, null);
            // Only cached responses update the empty header; network pages leave it as it is.
            if (isFromCache) {
                updateEmptyState(response);
            }
        }

        @Override
        public void onClear() {
            // The login launch is posted to the UI thread, while the relogin toast is shown
            // straight from the calling thread.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    checkLoginStatus();
                }
            });
            TipsToast2.getInstance().showTips(getString(R.string.oauth_need_relogin));
        }
    };

    /**
     * Used only in the reply-list mode; the static mode builds its adapter inline without an
     * operator handler.
     */
    private void initAdapter() {
        adapter = createAdapter();
        adapter.setOperatorHandler(new ReplyOperatorHandler());
        recyclerLayout.setAdapter(adapter);
    }

    /**
     * Created only in the reply-list mode of onCreateView; stays null in the static mode.
     */
    public ReplyListRequest presenter = null;

    public ReplyMsgEmptyView emptyView = null;

    /**
     * Turns each ReplyMsgResponse into the item list that onData hands to the adapter.
     */
    public ReplyMsgReadStore model = null;

    private void loadData() {
        // Uses the same state 3 the retry action sets, and then starts the first load.
        recyclerLayout.showState(3);
        presenter.load(true);
    }

    public static AtMeMsgFragment newInstance() {
        return new AtMeMsgFragment();
    }

    private void requestRedDot() {
        // Runs only with a main account that is available and not expired; otherwise no request is
        // made.
        if (UserInfoManager.getUserInfo().isMainAvailable() && !UserInfoManager.getUserInfo().isExpired()) {
            long rssCheckTime = AppPreferences.getRssCheckTime();
            long attentionCheckTime = AppPreferences.getAttentionCheckTime();
            HttpRequest httpRequest = NewsRequestFactory.getInstance().buildCheckSubscribeUpdate("", rssCheckTime, attentionCheckTime);
            // Adds checkstrict=1 to the check-update request built from the stored rss and
            // attention check times.
            httpRequest.addUrlParams("checkstrict", "1");
            TaskDispatcher.submitRequest(httpRequest, new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                    // Results that are not RedDotData, errors and cancellations are all ignored.
                    if (result instanceof RedDotData) {
                        // ret "2" means the login is no longer valid: ask the user to log in again
                        if ("2".equals(((RedDotData) result).ret)) {
                            // When this login flow completes it calls requestRedDot again through
                            // refreshRedDot, so the check is repeated after a relogin; errors and
                            // events are ignored.
                            LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
                                @Override
                                public void onCompleted() {
                                    refreshRedDot(AtMeMsgFragment.this);
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(AccountEvent accountEvent) {

                                }
                            }).setActivity(getActivity()).setBossFrom("MyMsg"));
                            TipsToast2.getInstance().showTips(getString(R.string.oauth_need_relogin));
                        } else {
                            // Any other ret value passes the result to RedDotDataFetcher as a
                            // normal update.
                            RedDotDataFetcher.getInstance().onHttpRecvOK(httpRequest, result);
                        }
                    }
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                }
            });
        }
    }

    private void initViews() {
        recyclerLayout = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.my_msg_reply_list);
        recyclerView = recyclerLayout.getPullRefreshRecyclerView();

        // The tips header is attached only in the static mode.
        if (!showReplyList) {
            tipsContainer = createTipsContainer();
            recyclerView.addHeaderView(tipsContainer);
        }

        // Created on every view creation but attached only by updateEmptyState, which first checks
        // whether it is already a header.
        emptyView = new ReplyMsgEmptyView(getContext());
    }

    /**
     * Same login flow as the ret "2" branch of requestRedDot; it is reached from onClear and
     * recheckLogin.
     */
    private void checkLoginStatus() {
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
            @Override
            public void onCompleted() {
                refreshRedDot(AtMeMsgFragment.this);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(AccountEvent accountEvent) {

            }
        }).setActivity(getActivity()).setBossFrom("MyMsg"));
    }

    /**
     * Public factory methods so a subclass can supply its own adapter, presenter, model or tips
     * container.
     */
    public ReplyMsgAdapter createAdapter() {
        return new ReplyMsgAdapter("mine_msg_at_me");
    }

    public void createPresenter() {
        presenter = new ReplyListRequest(replyCallback);
    }

    public void createModel() {
        model = new ReplyMsgReadStore();
    }

    public MyMsgTipsViewContainer createTipsContainer() {
        return new MyMsgTipsViewContainer(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initViews, which looks up recyclerLayout in rootView.
        rootView = inflater.inflate(R.layout.view_atmecomment, container, false);

        initViews();

        if (!showReplyList) {

            // Static mode: an empty adapter, state 0 and no footers; no presenter, model or
            // listeners are created.
            adapter = createAdapter();
            adapter.setReplyItems(new ArrayList<ReplyMsgItem>());
            recyclerLayout.setAdapter(adapter);
            recyclerLayout.showState(0);
            recyclerView.removeAllFooterView();
        } else {

            // Presenter and model are built first and loadData runs last, because loading calls
            // the presenter and its callback writes through model and adapter.
            createPresenter();
            createModel();

            initAdapter();
            initListener();

            initAfterCreate();
            loadData();
        }

        PageExposureReporter.reportPageExposure(this, rootView);
        return rootView;
    }

    /**
     * Restarts loading with the same load(true) call as the first load and scrolls the list back
     * to position 0.
     */
    public void refreshAndScrollTop() {
        presenter.load(true);
        recyclerView.scrollToPosition(0);
    }

    public void unregisterTextResize() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    /**
     * Registers the text-resize receiver, the pull-to-refresh, item-filter and retry hooks, and
     * the comment listener; onDestroy undoes the receiver and comment registrations.
     */
    public void initListener() {
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
        recyclerLayout.setTopRefreshListener(new Action1<BaseContract.TopRefresh>() {
            @Override
            public void call(BaseContract.TopRefresh topRefresh) {
                // Only the UPDATE pull state triggers a reload; other TopRefresh values are
                // ignored.
                if (topRefresh == BaseContract.TopRefresh.UPDATE) {
                    presenter.load(true);
                }
            }
        }).setItemFilter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                // Calls refresh only when the list already has items, and lets every position
                // through by always returning true.
                if (adapter.getDataCount() != 0) {
                    presenter.refresh();
                }
                return true;
            }
        }).setActionListener(new Action0() {
            @Override
            public void call() {
                recyclerLayout.showState(3);
                presenter.load(true);
            }
        });

        CommentNotifyManager.getInstance().addListener(this);
    }

    /**
     * Empty hook that runs after the listeners are set and before the first load.
     */
    public void initAfterCreate() {
    }

    /**
     * No attached activity means nothing is changed. With no data, for example a null response
     * from a cache finish, it shows state 0 and adds the empty header once, with its image and
     * with footers removed. With data it takes the header off again if present, so the header is
     * never added twice.
     */
    public void updateEmptyState(ReplyMsgResponse replyResponse) {
        if (getActivity() == null) {
            return;
        }
        boolean isAlreadyAdded = recyclerView.isHeaderExist(emptyView);
        if (replyResponse == null || !replyResponse.hasData()) {
            recyclerLayout.showState(0);
            if (!isAlreadyAdded) {
                recyclerView.addHeaderView(emptyView);
                if (null != emptyView.getEmptyImage()) {
                    emptyView.getEmptyImage().setImageResource(R.drawable.empty_view_for_msg_act);
                }
                recyclerView.removeAllFooterView();
            }
        } else {
            if (isAlreadyAdded) {
                recyclerView.removeHeaderView(emptyView);
            }
        }
    }

    public void onEmptyHook() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create, before the arguments are read, in both modes.
        requestRedDot();
        if (getArguments() != null) {
            showReplyList = getArguments().getBoolean(KEY_SHOW_REPLY_LIST, false);
        }
    }

    @Override
    public void onDestroy() {
        unregisterTextResize();
        CommentNotifyManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            EmojiTextHelper.isVisibleOnScreen(recyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            EmojiTextHelper.isOnScreen(recyclerView);
        }
        // Pushes the four RedDotManager counters on each resume, including the one onData zeroes.
        RedDotDataFetcher.setMyMsgRedDots(RedDotManager.RESERVED_INT_5, RedDotManager.RESERVED_INT_6, RedDotManager.RESERVED_INT_7, RedDotManager.RESERVED_INT_4);
    }

    @Override
    public void applyTheme() {
        // Both views may be absent: tipsContainer exists only in the static mode, and neither
        // exists before onCreateView.
        if (tipsContainer != null) {
            tipsContainer.applyThemeToAll();
        }

        if (recyclerLayout != null) {
            recyclerLayout.applyTheme();
        }
    }

    @Override
    public void onCommentsLoaded(Comment[] comments, boolean isTrim) {

    }

    @Override
    public void onReplyAdded(String newsId, String commentId, String replyId) {

    }

    @Override
    public void onCommentChanged(Comment comment, boolean result) {
        // On a failed change only a "delete failed, try again" toast is shown and the list is left
        // as it is.
        if (!result) {
            TipsToast2.getInstance().showTips("删除失败，请重新尝试");
            return;
        }
        if (adapter == null || comment == null) return;
        List<ReplyMsgItem> replyItems = adapter.getReplyItems();
        // getReplyItems returns the adapter's live list, so iterator.remove deletes from it
        // directly. Every item whose pub_time matches the changed comment, ignoring case, is
        // removed, not just the first.
        if (!CollectionUtils2.isEmpty(replyItems)) {
            Iterator<ReplyMsgItem> iterator = replyItems.iterator();
            while (iterator.hasNext()) {
                Comment next = iterator.next();
                if (next != null && next.pub_time.equalsIgnoreCase(comment.pub_time)) {
                    iterator.remove();
                }
            }
        }
        // Rebuilds the cells after removal so the list shows the shortened data, then reports the
        // delete.
        adapter.rebuildData();
        MyMsgBossReporter.reportMsgDelete("msg");
    }

    @Override
    public void onReplyChanged(String newsId, String commentId) {

    }

    @Override
    public void onReplyRemoved(String newsId, String commentId) {

    }

    /**
     * Answers true for every newsId rather than filtering by article.
     */
    @Override
    public boolean isSameArticle(String newsId) {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Static wrapper around the private requestRedDot; both login subscribers call it on
     * completion.
     */
    public static void refreshRedDot(AtMeMsgFragment atMeMessageFragment) {
        atMeMessageFragment.requestRedDot();
    }

    public static void recheckLogin(AtMeMsgFragment atMeMessageFragment) {
        atMeMessageFragment.checkLoginStatus();
    }
}
