/*
 * Runs a live video detail page: on create it keeps the screen in portrait, reads the item,
 * channel id, jump type and scheme source from the intent extras, builds the views and a play
 * controller, and requests the live detail data. A successful response (ret 0) binds the video,
 * rebuilds the channel list around a people-say tab, wires the view pager and channel bar, picks a
 * page from the live status, and starts viewer-count polling whose listener updates the tab title.
 * Multi-stream lists arrive through updateMultiData and are applied after a short delay through a
 * handler message. The destroyed flag turns late HTTP callbacks into no-ops.
 */
package com.tencent.news.ui.videopage.livevideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.rose.model.MultiVideoModel;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoChannelBar;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoMultiVideoView;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoPeopleSayView;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.NetTipsBar;
import com.tencent.news.ui.view.ViewPagerEx2;
import com.tencent.renews.network.base.command.HttpCode;

import app.news.request.NewsRequestFactory;
import app.device.BroadcastUtil;
import app.core.main.channel.ChannelUtil;
import app.crash.BuglyManager;
import app.log.upload.UploadLog;
import app.proxy.NetStatusTipsHandler;
import app.core.main.page.jump.PageJumpTypeHelper;
import app.player.bridge.VideoPlayController;
import app.article.meta.ItemReadBroadcast;
import app.net.config.RequestHelper;
import app.video.livepage.LiveVideoPagerAdapter;
import app.video.livereport.LiveVideoPlayController;
import app.video.livereport.LiveVideoReporter;
import app.core.main.ui.video.live.controller.VideoDanmuPresenter;
import app.tab.model.TabInfo;
import app.video.broadcast.list.BroadCastGridAdapter;
import app.live.util.LiveViewersManager;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoActivity extends LiveVideoBaseActivity {
    public static final String TAG = "LiveVideoActivity";

    /**
     * The page's request handler; the base reads it as liveHelper.
     */
    public VideoDanmuPresenter danMuPresenter;

    //播放器最外层View容器.
    public View rootView;

    //播放频道滑动条
    public LiveVideoChannelBar channelBar;

    //加载动画容器
    public LoadingAnimView loadingView;

    //加载页面的返回
    public ImageButton backButton;

    //频道 viewpager 容器
    public ViewPagerEx2 viewPager;

    //viewpager 适配器
    public LiveVideoPagerAdapter pagerAdapter = new LiveVideoPagerAdapter(this);

    /**
     * 加载失败重试监听器
     */
    public View.OnClickListener retryListener;

    /**
     * 频道列表
     */
    public List<TabInfo> channelList = new ArrayList<TabInfo>();

    /**
     * 多路直播列表
     */

    public List<BroadCast> multiVideoList = new ArrayList<BroadCast>();

    /**
     * Holds the grid adapter of the last multi-video page found during applyTheme; it is only
     * reassigned there.
     */
    public BroadCastGridAdapter multiVideoAdapter;

    /**
     * Pointer position saved on ACTION_DOWN, so that each ACTION_MOVE can compare horizontal
     * against vertical travel.
     */
    public float downX = 0, downY = 0;
    /**
     * The slide state to restore after a gesture ends; it is true when the pager is off its first
     * page or, after a configuration change, in landscape.
     */
    public boolean slideDisabled;

    /**
     * Written only in onConfigurationChanged from the new orientation.
     */
    public boolean isLandscape5;

    /**
     * Set in onDestroy; the success and error HTTP callbacks return early once it is true, so a
     * response that lands after teardown does not touch the views.
     */
    public boolean destroyed = false;

    /**
     * Captured when the adapter instantiates the people-say page, and handed to the play
     * controller at the same moment.
     */
    public LiveVideoPeopleSayView peopleSayView;

    public View dividerView;
    /**
     * True when the item is a live or PGC/playback item that is also vertical; updateLayoutForItem
     * sets it, while onCreate resets it to false after initialisation.
     */
    public boolean verticalLive = false;
    /**
     * Changed only through updateUpNumIfSameId, from the live info of a successful detail
     * response.
     */
    public int upNum;

    /** 网络状态提示 */
    public NetTipsBar netTipsBar;

    /** 网络状态提示工具 */
    public NetStatusTipsHandler netTipsHelper;

    /**
     * Layout inflated in onCreate; it is a method so that a subclass can supply a different
     * layout.
     */
    public int getLayoutResId() {
        return R.layout.live_video_activity;
    }

    /**
     * Empty hook called from initView after the root view is found and before the play controller
     * is created.
     */
    public void initPlaceholderViews() {

    }

    /**
     * Returns false only when the intent has no extras; a parse exception still returns true after
     * a toast and a log (in debug builds it is rethrown), so callers must also check that mItem is
     * non-null.
     */
    private boolean getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        try {
            mItem = (Item) extras.getParcelable("com.tencent.news.detail");
            if (mItem != null) {
                mItem.setPageType("detail");
            }
            mPageJumpType = PageJumpTypeHelper.getPageJumpType(extras);
            mChlid = extras.getString("com.tencent_news_detail_chlid");
            // An empty channel id falls back to the default channel, so mChlid is non-empty after
            // a successful parse.
            if (StringUtils.isEmpty(mChlid)) {
                mChlid = ChannelUtil.getDefaultChannelId();
            }
            mSchemeFrom = extras.getString("scheme_from");
        } catch (Exception e) {
            if (MobileUtil.isDebugMode()) {
                throw new RuntimeException(e);
            }
            TipsToast2.getInstance().showGatedDefaultTips("数据解析异常");
            UploadLog.logWarning(TAG, "bundle数据解析异常", e);
        }
        return true;
    }

    /**
     * Order matters: the play controller must exist before the multi-video list is passed to it,
     * and the retry listener must exist before any error view can use it.
     */
    private void initView() {
        rootView = findViewById(R.id.live_video_root);
        initPlaceholderViews();
        videoPresenter = createChannelView();
        danMuPresenter = new VideoDanmuPresenter(this);
        // The same presenter object serves as both danMuPresenter and the base class's liveHelper.
        liveHelper = danMuPresenter;
        channelBar = (LiveVideoChannelBar) findViewById(R.id.live_video_channel_bar);
        loadingView = (LoadingAnimView) findViewById(R.id.live_video_load_layout);
        loadingView.showLoadingCircleOnly(0);
        backButton = (ImageButton) findViewById(R.id.load_back_button);

        viewPager = (ViewPagerEx2) findViewById(R.id.live_video_channel_view_pager);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild the chat page.
        viewPager.setOffscreenPageLimit(2);

        dividerView = findViewById(R.id.danmu_top_divider);

        initRetryListener();

        // At this point multiVideoList is still the empty list from field initialisation unless
        // updateMultiData has already replaced it.
        if (videoPresenter.isLiveAvailable()) {
            videoPresenter.setBroadcastList(multiVideoList);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        //网络状态
        netTipsBar = (NetTipsBar) findViewById(R.id.news_search_nettips_bar);
        netTipsHelper = new NetStatusTipsHandler(netTipsBar);
    }

    /**
     * Factory for the play controller; a subclass can override it to supply another controller.
     */
    public LiveVideoPlayController createChannelView() {
        return new LiveVideoPlayController(this);
    }

    /**
     * Without a network it shows the error view with retry; with an empty item id it only toasts
     * and reports, leaving the loading view as it is. Otherwise it builds the live content request
     * and sends it with this activity as the callback.
     */
    public void requestLiveData() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedDefaultTips("无法连接到网络\n请稍后再试");
            loadingView.showError(retryListener);
            return;
        }
        if (TextUtils.isEmpty(Item.safeGetId(mItem))) {
            TipsToast2.getInstance().showGatedDefaultTips("数据错误\n请稍后再试");
            BuglyManager.getInstance().reportException(new BuglyCustomException("live itemid is empty"));
            return;
        }
        RequestHelper.executeRequest(NewsRequestFactory.getInstance().buildLiveNewsContent(mItem), this);
    }

    /**
     * Retrying switches the error view back to the spinner before issuing a new request, so
     * repeated taps follow the same path as the first load.
     */
    public void initRetryListener() {
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoadingCircleOnly(0);
                requestLiveData();
                ClickReporter.getInstance().reportClick(v);
            }
        };
    }

    /**
     * 设置Viewpager
     */
    public void setupViewPager() {
        // Runs only after a successful response, so the loading view and back button are hidden
        // before the adapter is attached.
        hideLoadingAndBack();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelBar.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
               // Pager sliding stays enabled only on the first page; selecting position 1, for
               // example, sets slideDisabled to true.
               slideDisabled = !(position == 0);
                disableSlide(slideDisabled);
                if (viewPager.getChildAt(position) instanceof LiveVideoMultiVideoView) {
                    videoPresenter.noOpHook();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Over-scrolling past the pager's edge closes the page.
        viewPager.setOverScrollListener(new ViewPagerEx2.OverScrollListener() {
            @Override
            public void onOverScrollStart() {
                quitActivity();
            }

            @Override
            public void onOverScrollEnd() {

            }
        });

        // When the adapter builds the people-say page, the controller gets that view for danmu
        // binding; other page types are ignored here.
        pagerAdapter.setData(channelList, new LiveVideoPagerAdapter.OnPageActionListener() {
            @Override
            public void onItemInstantiated(ViewGroup item, TabInfo tabInfo, int position) {
                if (item instanceof LiveVideoPeopleSayView) {
                    peopleSayView = (LiveVideoPeopleSayView) item;
                    videoPresenter.bindDanmuView(peopleSayView);
                }
            }

            @Override
            public void onPageSelected(Object item, int position) {

            }
        });
        pagerAdapter.notifyDataSetChanged();
        // Tapping a title jumps straight to that page without a scroll animation.
        channelBar.setOnItemClickListener(new LiveVideoChannelBar.OnTitleItemClickListener() {
            @Override
            public void onTitleItemClick(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * 更新大家说tab上的聊天人数
     * @param personNum
     */
    public void setChannelBarNum(String personNum) {
        // Runs only once the channel bar has title views. A count below 200 or a non-numeric value
        // shows "聊天"; otherwise the formatted count plus "人". For example "150" gives "聊天" and
        // "2500" gives the formatted count.
        if (channelBar !=null && channelBar.getChildCount() > 0) {
            try {
                int num = Integer.parseInt(personNum);
                if (num < 200) {
                    channelBar.updateTitleText("people_say", "聊天");
                } else {
                    channelBar.updateTitleText("people_say", StringUtils.formatPvNum(personNum) + "人");
                }
            } catch (Throwable e) {
                channelBar.updateTitleText("people_say", "聊天");
            }
        }
    }

    /**
     * 请求成功回调，获取数据并设置数据
     *
     * @param request
     * @param httpData
     */
    @Override
    public void onHttpRecvOK(HttpRequest request, Object httpData) {

        // A null payload is ignored as well, leaving the loading view showing.
        if (destroyed || httpData == null) {
            return;
        }
        // The tag is cast without a check, so every request that reports to this activity is
        // expected to carry an HttpTag.
        HttpTagDispatch.HttpTag object = (HttpTagDispatch.HttpTag) request.getTag();
        if(HttpTagDispatch.HttpTag.LIVE_VIDEO_DETAIL.equals(object) && httpData instanceof LiveVideoDetailData) {
            LiveVideoDetailData detailData = (LiveVideoDetailData) httpData;
            // Any non-zero ret shows the error view with retry instead of binding data.
            if (detailData.getRet() == 0) {
                hideLoadingAndBack();
                addLivePrefixToShareTitle(mItem);
                // The video data is bound before the broadcast list is re-applied, and channelList
                // is rebuilt before setupViewPager because the adapter reads that list.
                videoPresenter.bindVideoData(mItem, mPageJumpType, mChlid, detailData);
                if (videoPresenter.isLiveAvailable()) {
                    videoPresenter.setBroadcastList(multiVideoList);
                }

                updateChannelBar(detailData);
                setupViewPager();
                // Page selection comes after the adapter is set, so the chosen index refers to the
                // new pages.
                selectPageByLiveStatus(detailData);
                // Polling starts for this item and the listener filters updates by item id.
                LiveViewersManager.getInstance().startPolling(mItem.getId());
                LiveViewersManager.getInstance().addListener(pvNumListener);

                // This local shadows the field; the field is written only through
                // updateUpNumIfSameId, which here gets the same id twice and so assigns whenever
                // the id is non-empty.
                int upNum;
                if (null != detailData.getLiveInfo()) {
                    upNum = detailData.getLiveInfo().getUpNum();
                } else {
                    upNum = 0;
                }
                updateUpNumIfSameId(mItem.getId(), mItem.getId(), upNum);

                LiveVideoReporter.reportDetailVideoType(mItem, detailData);

                debugCheckData(detailData, mItem);
            } else {
                loadingView.showError(retryListener);
            }
        }
    }

    /**
     * 请求失败回调，显示错误视图
     *
     * @param request
     * @param httpCode
     * @param errMsg
     */
    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String errMsg) {
        // Only a failed live detail request switches to the error view; other tags are ignored.
        if (destroyed) {
            return;
        }
        if (((HttpTagDispatch.HttpTag)request.getTag()).equals(HttpTagDispatch.HttpTag.LIVE_VIDEO_DETAIL)) {
            loadingView.showError(retryListener);
        }
    }

    /**
     * 请求取消回调，显示错误视图
     *
     * @param request
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        // Unlike the other callbacks, this one checks neither the destroyed flag nor the request
        // tag.
        loadingView.showError(retryListener);
    }

    /**
     * Clears and rebuilds channelList first, which also drops any multi_video tab added earlier,
     * then gives the titles to the bar.
     */
    private void updateChannelBar(LiveVideoDetailData response) {
        buildPeopleSayItem(response);
        channelBar.setTitles(channelList);
    }

    /**
     * A live status of 1 selects page 0 and any other status selects page 1; without live info the
     * current page is kept.
     */
    private void selectPageByLiveStatus(LiveVideoDetailData response) {
        if (response.getLiveInfo() != null) {
            int currentPage = 1 == response.getLiveInfo().getLive_status()
                    ? 0 : 1;
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * 在频道列表中加入大家说
     *
     * @param detailData
     */
    private void buildPeopleSayItem(LiveVideoDetailData detailData) {
        // The tab label goes through setUrl. With online_total at 0 or below, below 200 (for
        // example 150), or no live info, it is "聊天"; at 200 or more it is the formatted count plus
        // "人".
        channelList.clear();
        TabInfo peopleSay = new TabInfo("people_say", "大家说");
        if (detailData.getLiveInfo() != null) {
            if (detailData.getLiveInfo().online_total > 0) {
                if (detailData.getLiveInfo().online_total < 200) {
                    peopleSay.setUrl("聊天");
                } else {
                    peopleSay.setUrl(StringUtils.formatOnlineNum(detailData.getLiveInfo().online_total) + "人");
                }
            } else {
                peopleSay.setUrl("聊天");
            }
        } else {
            peopleSay.setUrl("聊天");
        }
        channelList.add(peopleSay);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The slide flag is recomputed for the new orientation, and the share dialog is dismissed
        // before the base class handles the change.
        isLandscape5 = newConfig.orientation == Configuration
                .ORIENTATION_LANDSCAPE;
        slideDisabled = isLandscape5 || (viewPager != null && viewPager.getCurrentItem() != 0);
        shareDialog.dismiss();
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested only when a different orientation is currently requested.
        int requestedOrientation = getRequestedOrientation();

        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(getLayoutResId());

        // Both a readable bundle and a non-null item are required; otherwise the page logs a
        // warning and quits without building views.
        boolean isValid = getIntentData();
        if (isValid && mItem != null) {
            initView();
            updateLayoutForItem(mItem);
            requestLiveData();
            verticalLive = false;
            ImmersiveHelper.addImmersivePadding(rootView, this, 2);
        } else {
            // 如果数据不正确
            UploadLog.logWarning(TAG, "LiveVideoActivity start failed! mItem is null");
            quitActivity();
        }
    }

    /**
     * 活动摧毁的 Hook
     */
    @Override
    public void onDestroy() {
        // Stops the viewer listener and polling and drops any pending multi-video refresh before
        // marking the page destroyed, so no queued work runs against torn-down views.
        LiveViewersManager.getInstance().removeListener(pvNumListener);
        LiveViewersManager.getInstance().stopPolling();
        handler.removeMessages(MSG_REFRESH_MULTI);
        destroyed = true;
        if (netTipsHelper != null) {
            netTipsHelper.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public String getOperationPageType() {
        return "LiveVideo";
    }

    @Override
    public void onCoverClick() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees each event both before and after dispatch, the second time with
        // the dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downX = ev.getX();
        } else if (videoPresenter != null && MotionEvent.ACTION_MOVE == action) {
            View channelView = videoPresenter.getContentView();
            VideoPlayController controllerView = videoPresenter.getPlayer();
            // The horizontal-drag check runs only while the controller's content view is visible
            // and the player reports type 3001.
            if (channelView != null && channelView.getVisibility() == View.VISIBLE
                    && controllerView != null
                    && 3001 == controllerView.getPlayerType()) {
                // A copy of the event is passed to the hit test and recycled afterwards, leaving
                // the original untouched for dispatch.
                MotionEvent event = MotionEvent.obtain(ev);
                int offsetY = (int) Math.abs(downY - ev.getY());
                int offsetX = (int) Math.abs(downX - ev.getX());
                // A drag that is more horizontal than vertical inside the player's hit rect turns
                // pager sliding off; for example 40 px across and 10 px down disables it.
                if (offsetX > offsetY && controllerView.isTouchInHitRect(event,
                        channelView.getScrollX(), channelView.getScrollY())) {
                    disableSlide(true);
                }
                event.recycle();
            }
        } else if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
            // When the gesture ends, the slide state goes back to the page or orientation setting
            // held in slideDisabled.
            disableSlide(slideDisabled);
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller may return null; only Boolean.TRUE consumes the key.
        if (videoPresenter != null) {
            Boolean ret = videoPresenter.onKeyDown(keyCode, event);
            if (ret != null && ret) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An up event without a recorded key down is swallowed, and the flag is cleared so that
        // each down pairs with one up.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;
        // For a single back release the order is: close an open share dialog, then let the
        // controller handle it, and only then quit the page.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
                return true;
            }
            if (videoPresenter != null) {
               Boolean handled = videoPresenter.onKeyUp(keyCode, event);
                if (handled != null && handled) {
                    return handled;
                }
            }
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * 选中指定页面
     * @param pageIndex 页面索引
     */
    public void selectPage(int pageIndex) {
        // Guards against a call before initView has found the pager.
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(pageIndex);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 多路直播数据回调
     *
     * @param broadCastInfo
     */
    public void updateMultiData(List<BroadCast> broadCastInfo) {
        // A null or empty list is ignored; otherwise the field is replaced by reference and a
        // refresh is posted after 310 ms.
        if (!CollectionUtils2.isEmpty(broadCastInfo)) {
            multiVideoList = broadCastInfo;
            handler.sendEmptyMessageDelayed(MSG_REFRESH_MULTI, 310);
        }
    }

    public static final int MSG_REFRESH_MULTI = 519;

    /**
     * On the first refresh message it removes any other pending ones, so a burst of
     * updateMultiData calls within the delay collapses into a single refresh using the latest
     * list.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == MSG_REFRESH_MULTI) {
                handler.removeMessages(MSG_REFRESH_MULTI);
                refreshMultiVideo();
            }
        }
    };

    /**
     * Passes the list to the controller first, then stops if the list is empty or live is
     * unavailable. Otherwise it refreshes an existing multi_video tab's model or appends a new
     * tab, and rebuilds the bar titles and adapter items from channelList.
     */
    private void refreshMultiVideo() {
        if (null != videoPresenter && videoPresenter.isLiveAvailable()) {
            videoPresenter.setBroadcastList(multiVideoList);
        }
        if (multiVideoList == null || multiVideoList.isEmpty()) {
            return;
        }
        if (videoPresenter == null || !videoPresenter.isLiveAvailable()) {
            return;
        }
        boolean containsMultiVideo = false;
        TabInfo multiVideoTabInfo = null;
        for (int i = 0, size = channelList.size(); i < size; i++) {
            if ("multi_video".equals(channelList.get(i).getName())) {
                containsMultiVideo = true;
                multiVideoTabInfo = channelList.get(i);
                break;
            }
        }
        if (containsMultiVideo) {
            //刷新多路接口数据
            multiVideoTabInfo.setLock(new MultiVideoModel(multiVideoList));
        } else {
            //没有的话则新建tab
            TabInfo multiTabInfo = new TabInfo("multi_video", "多路直播");
            multiTabInfo.setLock(new MultiVideoModel(multiVideoList));
            channelList.add(multiTabInfo);
        }
        // Existing title views are cleared before setTitles builds them again from the whole list.
        channelBar.removeAllViews();
        channelBar.setTitles(channelList);
        pagerAdapter.setItems(channelList);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mItem != null) {
            registerItemId(mItem);
        }
    }

    @Override
    public void onStop() {
        // Viewer polling stops while the page is not visible; onResume starts it again through
        // registerItemId.
        super.onStop();
        releaseDanmu();
    }


    private void releaseChannelView() {
       if (null != videoPresenter) {
            videoPresenter.bringPlayerToFront();
        }
    }

    private void releaseDanmu() {
        LiveViewersManager.getInstance().stopPolling();
    }

    /**
     * Null checks allow this to be called before the views have been found.
     */
    private void hideLoadingAndBack() {
        if (null != loadingView) {
            loadingView.hideLoading();
        }
        if (null != backButton) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every view is null-checked, so a theme pass can run before initView; multi-video grids among
     * the pager's current children are redrawn so they pick up the new theme.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if (channelBar != null) {
            channelBar.refreshTextStyles();
        }

        themeSettingsHelper.setViewBackgroundColor(this, dividerView, R.color.gray_div);

        if (null != videoPresenter) {
            videoPresenter.applyTheme();
        }

        int childCount;
        if (null != viewPager) {
            childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewPager.getChildAt(i);
                if (child instanceof LiveVideoMultiVideoView) {
                    multiVideoAdapter = ((LiveVideoMultiVideoView) child).getAdapter();
                    if (multiVideoAdapter != null) {
                        multiVideoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if (netTipsBar != null) {
            netTipsBar.applyTheme();
        }
    }

    @Override
    public void onSnapShot() {
        if (null != videoPresenter) {
            videoPresenter.getVideoFrame();
        }
    }

    /**
     * A vertical live item gets a full-height loading view with a zero top margin, a dark theme
     * and a visible back button. Otherwise the loading view starts below the player height and the
     * back button is hidden.
     */
    private void updateLayoutForItem(Item item) {
        videoPresenter.setupItemPreview(mItem);

        if (null != item) {
            verticalLive = (item.isVideoLiveOnline() || item.isPgcOrPlayback()) && item.isVertical();
        }

        if (verticalLive) {
            RelativeLayout.LayoutParams loadingLayoutParam = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            loadingLayoutParam.topMargin = 0;
            backButton.setVisibility(View.VISIBLE);
            loadingView.applyDarkTheme();
        } else {
            RelativeLayout.LayoutParams loadingLayoutParam = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            loadingLayoutParam.topMargin = LiveVideoPlayController.videoHeight;
            backButton.setVisibility(View.GONE);
            loadingView.applyTheme();
        }
    }

    /**
     * The broadcast action is the read-broadcast id from the launching intent if present,
     * otherwise a fixed prefix plus the channel id; the item is attached under "news_id".
     */
    public void sendBroadCastforRead() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String readBroadcastStr = ItemReadBroadcast.getReadBroadcastId(getIntent());
        if (readBroadcastStr != null) {
            intent.setAction(readBroadcastStr);
        } else {
            intent.setAction("news_had_read_broadcast" + mChlid);
        }
        bundle.putParcelable("news_id", mItem);
        intent.putExtras(bundle);
        BroadcastUtil.sendPermissionBroadcast(this, intent);
    }

    private void registerItemId(Item item) {
        if (item != null) {
            LiveViewersManager.getInstance().startPolling(item.getId());
        }
    }

    /**
     * Updates for other items are ignored. A count that is zero, negative or not a number becomes
     * "1", so "0" and "abc" both give "1". The formatted value goes to setPvNum and the raw value
     * to the tab label, where "1" shows as "聊天".
     */
    public LiveViewersManager.ViewersListener pvNumListener = new LiveViewersManager.ViewersListener() {
        @Override
        public void onViewersChanged(String newsId, String pvNum) {
            if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(mItem.id)) {
                return;
            }
            if (newsId.equals(mItem.id)) {
                // 人数无效或不大于0时按1处理
                try {
                    if (Integer.valueOf(pvNum) <= 0) {
                        pvNum = "1";
                    }
                } catch (Throwable th) {
                    pvNum = "1";
                }
                setPvNum(StringUtils.formatPvNum(pvNum));
                setChannelBarNum(pvNum);
            }
        }
    };

    private void debugCheckData(LiveVideoDetailData detailData, Item item) {
        if (!MobileUtil.isDebugMode()) {
            return;
        }
        CpInfo cpInfo1 = null;
        if (detailData != null) {
            cpInfo1 = detailData.getCard();
        }
        CpInfo cpInfo2 = null;
        if (item != null) {
            cpInfo2 = item.card;
        }
    }

    /**
     * The share title is taken from the share title, or from the item title if that is empty, and
     * is prefixed with "直播：" unless it already starts with "直播". "Match" becomes "直播：Match", and a
     * title that already has the prefix is left as it is on later responses.
     */
    private void addLivePrefixToShareTitle(Item item) {
        if (item != null && (!TextUtils.isEmpty(item.getShareTitle()) || !TextUtils.isEmpty(item.getTitle()))) {
            String shareTitle = "";
            if (!TextUtils.isEmpty(item.getShareTitle())) {
                shareTitle = item.getShareTitle();
            } else if (!TextUtils.isEmpty(item.getTitle())) {
                shareTitle = item.getTitle();
            }
            StringBuilder sb = new StringBuilder();
            if (!shareTitle.startsWith("直播")) {
                sb.append("直播：");
                sb.append(shareTitle);
            } else {
                sb.append(shareTitle);
            }
            item.setShareTitle(sb.toString());
        }
    }

    /**
     * Leaves upNum unchanged when either id is empty or the two differ.
     */
    private void updateUpNumIfSameId(String listId, String id, int upNumber) {
        if (StringUtils.isEmpty(listId) || StringUtils.isEmpty(id)) {
            return;
        }
        if (listId.equals(id)) {
            this.upNum = upNumber;
        }
    }

}
