/*
 * Shows a guest user's favourites as a pull-to-refresh list with an embedded video player, acting
 * as the view side of a CollectionPresenter. onCreate reads the guest id and channel from the
 * launching intent, then builds views, play logic, adapter, presenters and listeners in that
 * order, each step using fields set by earlier ones, and finally asks the presenter to load. The
 * presenter calls back through the CollectionContract methods to fill or extend the adapter,
 * switch the content layout state and set the footer. Lifecycle callbacks forward to the player
 * container so playback follows the activity.
 */
package com.tencent.news.ui.my.hobbyfavor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.ScrollAutoPlayStrategy;
import app.player.detail.anim.VideoAutoPlayHelper;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import app.list.adapter.ChannelListAdapter;
import app.list.collection.CollectionContract;
import app.list.collection.CollectionPresenter;
import app.channel.refreshtips.RssGirlBridge;
import app.news.articleoperation.ArticleOperationPresenter;
import app.core.lib.util.DeviceConfig;
import app.article.meta.RemoteConfigHelper;
import app.report2.ItemExposeReporter;
import report.api.click.ClickReporter;

import java.util.List;

public class HobbyFavorActivity extends AbsDetailActivity implements CollectionContract.CollectionView, ChannelIndexProvider {

    public static final String TAG = "HobbyFavorActivity";
    /**
     * Read once at class initialisation; used as the tip duration in refreshComplete.
     */
    public static final int DELAY_FROM_RESET = RemoteValuesHelper.getRefreshTipsResetDelay();
    public static final String FAVOR_TITLE = "收藏";

    /**
     * Resolved from resources at class initialisation, which needs Application.getInstance() to be
     * available then; used as the tip text when the remote message is empty.
     */
    public static final String TIPS_MSG_NEWEST = Application.getInstance().getString(R.string.rss_redirect_tips_text);
    /**
     * Default value, replaced in getIntentData; Bundle.getString returns null for an absent key,
     * so a launch without that extra leaves this null.
     */
    public String channel = ItemExposeReporter.DEFAULT_CHANNEL;
    /**
     * Passed unchanged to every presenter.loadData call, whether from first load, pull, retry or
     * footer.
     */
    public String guestUserId;

    // 播放器和控制器
    public VideoPlayerViewContainer playerContainer;
    /**
     * Created once in initPlayLogic; handed to dataManager and used again by onResume and
     * showList.
     */
    public VideoPlayLogic playController;
    // 播放器容器
    public RelativeLayout playerRoot;
    public TitleBarType1 titleBar;
    public BaseRecyclerFrameLayout contentLayout;
    public PullRefreshRecyclerView listView;
    public RssGirlView rssGirlView;
    public RssGirlBridge headerHelper;
    public ChannelListAdapter adapter;
    public CollectionPresenter presenter;
    public ArticleOperationPresenter dataManager;

    /**
     * Returns false when there is no intent or no extras, which makes onCreate finish the
     * activity. Any exception is rethrown wrapped when DeviceConfig.isDebugMode() is true and
     * otherwise printed, also giving false. The keys are the ones startSelf writes.
     */
    private boolean getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent == null || intent.getExtras() == null) {
                return false;
            }
            Bundle bundle = intent.getExtras();
            guestUserId = bundle.getString("guest_user_id");
            channel = bundle.getString("com.tencent_news_detail_chlid");

            return true;
        } catch (Throwable th) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(th);
            }
            th.printStackTrace();
        }
        return false;
    }

    /**
     * Posted to the UI thread, where the view heights are read. The hold offset is the tip view
     * height minus the list top and its extra height, e.g. 120 - 40 - 20 = 60.
     */
    private void holdListHeader() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int exHeight = headerHelper.getGirlHeight() - listView.getTop() - listView.getExtraHeight();
                listView.onRefreshCompleteByHold(channel, exHeight, true);
            }
        });
    }

    /**
     * Pull-to-refresh, the retry button and certain footer taps all lead to
     * presenter.loadData(guestUserId).
     */
    private void initListener() {
        listView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                presenter.loadData(guestUserId);
            }
        });
        // Retry first switches the layout to the loading state, then starts the request and
        // records the click for reporting.
        contentLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadData(guestUserId);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Tags 10 and 11 start a reload and report the tap as handled; tag 12 returns false,
        // leaving it unhandled; any other tag is consumed without action.
        listView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int tag) {
                switch (tag) {
                    case 10:
                    case 11:
                        presenter.loadData(guestUserId);
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Must run after getIntentData, because the tips bridge is built with channel. The player
     * container fills playerRoot and has to exist before initPlayLogic; the tip view starts hidden
     * and the bridge is reset for the channel.
     */
    private void initView() {
        setContentView(R.layout.activity_recommend_master);
        playerRoot = (RelativeLayout) findViewById(R.id.player_root);
        playerContainer = new VideoPlayerViewContainer(this);
        playerRoot.addView(playerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = (TitleBarType1) findViewById(R.id.titleBar);
        titleBar.setTitleText(FAVOR_TITLE);
        contentLayout = (BaseRecyclerFrameLayout) findViewById(R.id.important_list_content);
        listView = (PullRefreshRecyclerView) contentLayout.getPullRefreshRecyclerView();
        rssGirlView = (RssGirlView) findViewById(R.id.rss_girl_view);
        rssGirlView.setVisibility(View.GONE);
        headerHelper = new RssGirlBridge(rssGirlView, listView, channel);
        headerHelper.resetToNormal(channel);
    }

    private void startLoadData() {
        showLoading();
        presenter.loadData(guestUserId);
    }

    /**
     * Does nothing for a null context. Writes the same two extra keys that getIntentData reads.
     */
    public static void startSelf(Context context, String guestUserId, String channel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HobbyFavorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("guest_user_id", guestUserId);
        bundle.putString("com.tencent_news_detail_chlid", channel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Needs listView from initView; the adapter is bound to it and given the intent channel.
     */
    private void initAdapter() {
        adapter = new ChannelListAdapter(this, listView, null);
        adapter.setChannel(channel);
        listView.setAdapter(adapter);
    }

    /**
     * Runs after initAdapter and initPlayLogic because dataManager takes the adapter, play
     * controller and content layout when it is built; a null playController is passed as null.
     */
    private void initPresenter() {
        presenter = new CollectionPresenter(this, channel, "");
        dataManager = new ArticleOperationPresenter(adapter, null, playController, contentLayout);
    }

    /**
     * Appends to the existing items, unlike setAdapterData, which replaces them; both then call
     * refreshCells(-1).
     */
    @Override
    public void addAdapterData(List<Item> adapterData) {
        adapter.addItems(adapterData).refreshCells(-1);
    }

    @Override
    public ViewGroup getBindListView() {
        return listView;
    }

    @Override
    public void bindPlayer() {

    }

    @Override
    public ViewGroup getRoot() {
        return playerRoot;
    }

    @Override
    public void videoInnerScreen() {

    }

    @Override
    public void unBindPlayer() {

    }

    /**
     * Creates the controller only when none exists and the container is present, so repeated calls
     * keep the first one.
     */
    public void initPlayLogic() {
        if (playController == null && playerContainer != null) {
            playController = PlayLogicFactory.createPlayLogic(7, this, playerContainer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without usable extras the activity finishes before any view is set, so none of the later
        // fields are initialised.
        if (!getIntentData()) {
            finish();
            return;
        }
        // Order matters: each init step reads fields set by the ones before it, and loading starts
        // only after the listeners are attached.
        initView();
        initPlayLogic();
        initAdapter();
        initPresenter();
        initListener();
        startLoadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * A fixed name for this screen, independent of the channel field read from the intent.
     */
    @Override
    public String getChannel() {
        return "hobby_favor_activity";
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the superclass tears the activity down.
        if (playerContainer != null) {
            playerContainer.stopPlayback();
        }
        super.onDestroy();
    }

    /**多窗口处理*/
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (playerContainer != null) {
            playerContainer.handleMultiWindowChange(isInMultiWindowMode);
        }
    }

    @Override
    public void onPause() {
        // The player container is released before the superclass pause runs.
        if (playerContainer != null) {
            playerContainer.release();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On return the container re-subscribes to events, the play logic is switched back to this
        // screen's controller and its list area is adjusted, and only then is playback resumed if
        // allowed.
        if (playerContainer != null) {
            playerContainer.subscribeEvents();
            VideoPlaySwitcher.switchPlayLogic(playerContainer.getVideoPageLogic(), playController);
            PlayerLayoutHelper.adjustListPlayerArea(playController);
            playController.resumePlayIfAllowed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerContainer != null) {
            playerContainer.resumePlayback();
        }
    }

    @Override
    public void refreshComplete() {
        // The tip text comes from remote config and falls back to TIPS_MSG_NEWEST only when that
        // string has length zero. The tip is shown for DELAY_FROM_RESET, the header is held by
        // holdListHeader, and then the list's refresh is completed.
        int delay = DELAY_FROM_RESET;
        String newsMarkMsg = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
        if (newsMarkMsg.length() == 0) {
            newsMarkMsg = TIPS_MSG_NEWEST;
        }
        headerHelper.showTipsWithDuration(channel, newsMarkMsg, null, true, delay);
        holdListHeader();
        if (listView != null) {
            listView.onRefreshComplete(true);
        }
    }

    @Override
    public void setAdapterData(List<Item> newsList) {
        adapter.setItems(newsList).refreshCells(-1);
    }

    @Override
    public void setFooterHaveMore() {
        if (listView != null) {
            listView.setFootViewAddMore(true, true, false);
        }
    }

    @Override
    public void setFooterNoMore() {
        if (listView != null) {
            listView.setFootViewAddMore(false, false, false);
        }
    }

    /**
     * Switches to state 1 and then to state 4 with the direct_more_nothing string, the
     * album_place_icon drawable, two empty strings and this class's name.
     */
    @Override
    public void showEmpty() {
        contentLayout.showState(1);
        contentLayout.showState(4, R.string
                        .direct_more_nothing, R.drawable
                        .album_place_icon, "", "",
                "HobbyFavorActivity");
    }

    @Override
    public void showError() {
        contentLayout.showState(2);
    }

    @Override
    public void showFooter() {
        // Without a footer view nothing happens.
        if (listView.getFootView() != null) {
            listView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList() {
        // After the list state is shown, the player area is adjusted and playback resumed if
        // allowed. When the player proxy is a ScrollAutoPlayStrategy on a follow channel, 800 and
        // an empty string are set as its preferred target.
        contentLayout.showState(0);
        if (playController != null) {
            PlayerLayoutHelper.adjustListPlayerArea(playController);
            playController.resumePlayIfAllowed();
            PlayerViewProxy pp = playController.getPlayerViewProxy();
            if (pp instanceof ScrollAutoPlayStrategy) {
                VideoAutoPlayHelper autoPlayHelper = (ScrollAutoPlayStrategy) pp;
                if (autoPlayHelper.isFollowChannel()) {
                    autoPlayHelper.setPreferredTarget(800, "");
                }
            }
        }
    }

    @Override
    public void showLoading() {
        contentLayout.showState(3);
    }

    @Override
    public void showManualMessage() {
        // Besides setting the footer flags, this turns off the list's auto loading.
        if (listView != null) {
            listView.setAutoLoading(false);
            listView.setFootViewAddMore(false, true, true);
        }
    }

    /**
     * All three ChannelIndexProvider values are fixed at zero on this screen.
     */
    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public int getCurrentChannelIndex() {
        return 0;
    }

    @Override
    public int getTopHeaderHeight() {
        return 0;
    }

    @Override
    public void refreshTopHeaderHeight() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the event before dispatch and again afterwards with the dispatch result, then
        // returns that result unchanged, so reporting does not alter touch handling.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev,
                false, true);
        boolean value = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev,
                value, false);
        return value;
    }
}
