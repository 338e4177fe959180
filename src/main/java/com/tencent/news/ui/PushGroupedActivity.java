/*
 * Landing screen that shows a group of pushed news items in a pull-refresh list. onCreate reads an
 * item and an optional ItemsByLoadMore list from the intent, builds the views and adapter,
 * registers two broadcast receivers, and 200 ms later either shows the intent's list or asks the
 * server for the group using the item's id. Both paths pass items through processData to set their
 * display flags before they reach the adapter. Tapping a row opens that item's detail screen,
 * prefetches its detail, broadcasts it as read and reports the click. The receivers keep read
 * state and comment counts current until onDestroy unregisters them.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.valtalio.CommonParams;
import app.device.BroadcastUtil;
import app.detail.simple.cache.DetailPrefetcher;
import app.news.request.NewsRequestFactory;
import app.article.meta.ActivityRouter;
import app.thread.TaskDispatcher;
import app.list.adapter.PushGroupedAdapter;
import pushback.PushBackHelper;
import app.list.item.ItemFixtures;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述: 自动推送聚合形态的落地页面
 */

public class PushGroupedActivity extends NavActivity implements RefreshCommentNumBroadcastReceiver.CommentCountListener {

    /**
     * Extra read in getData; its value is used only when it is an ItemsByLoadMore, otherwise
     * newsList stays null and the list is fetched from the server.
     */
    public static final String INTENT_KEY_NEWS_LIST = "auto_push_news_list";

    public static final String logTag = "PushGroupedActivity";
    /**
     * 标题栏
     */
    public TitleBarType1 titleBar;

    /**
     * 整体的容器
     */
    public ViewGroup rootView;

    /**
     * 拉刷数的容器
     */
    public PullRefreshRecyclerFrameLayout pullRefreshLayout;

    /**
     * 拉刷数的容器
     */
    public PullRefreshRecyclerView pullRefreshRecyclerView;

    /**
     * 适配器
     */
    public PushGroupedAdapter adapter;

    public RefreshCommentNumBroadcastReceiver refreshCommentNumReceiver;

    public RelativeLayout splashLayout;

    /**
     * Channel id shared by the detail extras, the prefetch call, the read receiver and, as a
     * suffix, the read-broadcast action registered in registerReceivers.
     */
    public static final String autoPushChannel = "news_auto_push";

    public NewsHadReadReceiver newsHadReadReceiver;

    /**
     * Parcelable taken from the "com.tencent.news.detail" extra; may be null, in which case
     * requestPushData sends an empty id and reportPageExpose reports nothing.
     */
    public Item item;

    public String title; // 通过推送过来的标题

    public static final String defaultTitle = "每日精彩";

    public ItemsByLoadMore newsList;// 通过推送时获取到的列表

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called once before dispatch with false and true, and once after with the
        // real result; the value from super is returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_grouped);
        // Order matters: getData sets title before initView reads it, initView sets
        // pullRefreshRecyclerView before initAdapter attaches to it, and the adapter must exist
        // before registerReceivers hands it to the read receiver. loadNewsDelayed also needs
        // rootView and pullRefreshLayout from initView.
        getData();
        initView();
        initAdapter();
        initListener();
        registerReceivers();
        loadNewsDelayed();
        reportPageExpose();
    }

    private void getData() {
        if (getIntent() != null) {
            item = getIntent().getParcelableExtra("com.tencent.news.detail");
            Serializable serializableExtra = getIntent().getSerializableExtra(INTENT_KEY_NEWS_LIST);
            // The instanceof test already rejects null. Comment counts are merged into the items
            // before anything is shown, and title comes only from the list, so with no list the
            // title bar falls back to defaultTitle.
            if (serializableExtra != null && serializableExtra instanceof ItemsByLoadMore) {
                newsList = (ItemsByLoadMore) serializableExtra;
                newsList.putCommentNumIntoItem();
                title = newsList.getTitle();
            }
        }
    }

    private void initView() {
        rootView = (ViewGroup) findViewById(R.id.root);
        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        // The splash layout is shown only when the Application reports that no splash activity has
        // been created.
        splashLayout.setVisibility(Application.getInstance().hasCreateSplashActivity() ? View.GONE : View.VISIBLE);

        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText(StringUtils.isEmpty(title) ? defaultTitle : title);
        titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportBackToMain();
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        pullRefreshLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pull_to_refresh_layout);

        pullRefreshRecyclerView = (PullRefreshRecyclerView) pullRefreshLayout.getPullRefreshRecyclerView();

        // The list is shown complete, so load-more is turned off.
        pullRefreshRecyclerView.setHasMoreData(false);

    }

    private void initAdapter() {
        if (adapter == null) {
            // The adapter is created once; calling initAdapter again only re-attaches the existing
            // one.
            adapter = new PushGroupedAdapter(this, pullRefreshRecyclerView, null);
        }
        pullRefreshRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPushData();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }


        final RecyclerViewEx.OnItemClickListener listener = new RecyclerViewEx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The intent is built before the guards, but nothing is started when the position
                // is negative, the adapter is null, the item is null or ActivityRouter has no
                // activity class for it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (adapter == null || position < 0) {
                    return;
                }
                Item item = adapter.getItemAt(position);

                if (item == null || null == ActivityRouter.getItemActivityClass(item)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.tencent.news.detail", item);
                bundle.putString("com.tencent_news_detail_chlid", autoPushChannel);
                bundle.putString("com.tencent.news.newsdetail", getAppName());
                // The list position is sent 1-based: a tap on position 0 sends "1", and the same
                // string goes to the prefetcher below.
                bundle.putString("com.tencent_news_list_item", String.valueOf(position + 1));

                intent.putExtras(bundle);
                Class<?> clazz = ActivityRouter.getItemActivityClass(item);
                DetailPrefetcher.getInstance().prefetchDetailWithDefaults(item,
                        autoPushChannel, getAppName(), String.valueOf(position + 1), false, false, false);
                intent.setClass(PushGroupedActivity.this, clazz);
                startActivity(intent);
                // broadcastNewsRead receives the raw 0-based position, unlike the detail extras
                // above.
                broadcastNewsRead(item, position);
                reportArticleClick(item);
            }
        };

        pullRefreshRecyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(listener,"onItemClick",null,1000));
    }


    @Override
    public void setCreatePendingTransition() {
        // 屏蔽启动动画
    }

    /**
     * Shows state 3 right away, then fills the list 200 ms later. Android's postDelayed takes
     * milliseconds. A null or empty list from the intent shows state 1 and asks the server.
     */
    private void loadNewsDelayed() {
        pullRefreshLayout.showState(3);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The intent's list is shown only when it holds at least one element. processData
                // changes the items in place before setItems hands the same list to the adapter.
                if (newsList != null &&
                        newsList.getNewslist() != null &&
                        newsList.getNewslist().size() > 0) {
                    pullRefreshLayout.showState(0);
                    processData(newsList.getNewslist());
                    adapter.setItems(newsList.getNewslist()).refreshCells(-1);
                } else {
                    pullRefreshLayout.showState(1);
                    // Opened from a list item rather than a push: the group's items come from
                    // the server.
                    requestPushData();
                }
            }
        }, 200);
    }

    private void loadLocalNews() {
        List<Item> list = ItemFixtures.getEntryItems();
        list.addAll(ItemFixtures.loadSampleItems());

        processData(list);
        pullRefreshLayout.showState(0);
        adapter.setItems(list).refreshCells(-1);

    }

    /**
     * Reached from the retry button and when the intent brought no list. When offline it shows the
     * error layout and a toast and sends no request. A null item sends an empty id.
     */
    private void requestPushData() {
        // State 3 is shown before the connectivity check, so the offline path goes from state 3
        // straight to the error layout.
        pullRefreshLayout.showState(3);

        if (!NetStatusUtils.isConnected()) {
            pullRefreshLayout.inflateOrDisplayErrorLayout();
            TipsToast2.getInstance().showDefaultTips(getString(R.string.string_net_tips_text));
            return;
        }

        String id = item != null ? item.getId() : "";
        HttpRequest request = NewsRequestFactory.getAutoPushRelateRecomRequest(id);
        TaskDispatcher.submitRequest(request, this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        boolean isSuccess = false;
        ItemsByLoadMore data = null;

        // Success needs all three: the request tag is GET_AUTO_PUSH_RELATE_RECOM, the result is an
        // ItemsByLoadMore, and its ret is exactly "0". A ret of "1", a null result or any other
        // tag goes to the error branch with state 2.
        if ((request != null) && HttpTagDispatch.HttpTag.GET_AUTO_PUSH_RELATE_RECOM.equals(request.getTag())) {
            if ((result != null) && (result instanceof ItemsByLoadMore)) {

                data = (ItemsByLoadMore) result;
                isSuccess = ("0".equals(data.ret));
            } else {
                isSuccess = false;
            }
        }
        if (isSuccess) {
            if (data.getNewslist() != null && data.getNewslist().size() > 0) {
                logInfo("[onHttpRecvOK]ok,size:" + data.getNewslist().size());
                final List<Item> list = data.getNewslist();
                processData(list);
                // processData runs on the callback's thread; only the state change and the adapter
                // update are posted to the UI thread.
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.showState(0);
                        adapter.setItems(list).refreshCells(-1);
                    }
                });
            } else {
                logInfo("[onHttpRecvOK]empty");
                pullRefreshLayout.showState(1);
            }
        } else {
            logInfo("[onHttpRecvOK]error");
            pullRefreshLayout.showState(2);
            pullRefreshLayout.inflateOrDisplayErrorLayout();
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode ecode, String emsg) {
        // Logs and shows the error layout, as the error branch of onHttpRecvOK does.
        logInfo("[onHttpRecvError] msg:" + emsg);
        pullRefreshLayout.showState(2);
        pullRefreshLayout.inflateOrDisplayErrorLayout();

    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }


    @Override
    public void refreshCommentCount(String newsId, String newsChlid, long commentCount) {
        // Comment counts from the broadcast receiver are ignored until the adapter exists.
        if (adapter != null) {
            adapter.updateCommentNum(newsId, commentCount);
        }
    }

    private void registerReceivers() {
        if (newsHadReadReceiver == null) {
            newsHadReadReceiver = new NewsHadReadReceiver(autoPushChannel, adapter);
        }

        // The action is the prefix "news_had_read_broadcast" followed by autoPushChannel, so this
        // receiver hears only read events tagged with this channel.
        IntentFilter newsHadReadFilter = new IntentFilter("news_had_read_broadcastnews_auto_push");
        registerReceiver(newsHadReadReceiver, newsHadReadFilter);

        if (refreshCommentNumReceiver == null) {
            refreshCommentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
        }

        IntentFilter commentRefreshFilter = new IntentFilter("refresh.comment.number.action");
        registerReceiver(refreshCommentNumReceiver, commentRefreshFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here, one through BroadcastUtil and
        // one directly.
        BroadcastUtil.unregisterSafely(this, newsHadReadReceiver);
        unregisterReceiver(refreshCommentNumReceiver);
    }

    private void logInfo(String msg) {
    }


    /**
     * Display flags set here decide how each row is drawn: every non-null item gets source shown,
     * and its picShowType and isShowAbstract are set from its current picShowType and article
     * type. A null or empty list is left untouched and null entries are skipped.
     */
    public static void processData(List<Item> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            DeviceConfig.isDebugMode();
            // 显示来源
            item.showSourceForNormalItem = 1;
            if (item.picShowType == 1000002) {
                item.isShowAbstract = 1;
                item.setBstract(item.getBstract());
            } else if ("1000000".equalsIgnoreCase(item.getArticletype())) {
                item.picShowType = 1000003;
                item.isShowAbstract = 1;
                item.setBstract(item.getBstract());
            }

            // This check runs after the branches above, so it overrides them: an item with article
            // type "1" and picShowType 1000002 first gets isShowAbstract 1, then ends with
            // isShowAbstract 0 and picShowType 1000004.
            if ("1".equalsIgnoreCase(item.getArticletype()) || "101".equalsIgnoreCase(item.getArticletype())) {
                item.isShowAbstract = 0;
                item.picShowType = 1000004;
            }
        }

    }

    @Override
    public void applyTheme() {
        if (titleBar != null) {
            titleBar.applyStyle();
        }

        if (adapter != null) {
            // The adapter is notified so rows rebind and pick up the new theme.
            adapter.notifyDataSetChanged();
        }

        themeSettingsHelper.setViewBackgroundColor(this, rootView, R.color.timeline_home_bg_color);
        pullRefreshLayout.applyFrameLayoutTheme();
        themeSettingsHelper.setViewBackgroundColor(this, pullRefreshRecyclerView, R.color.timeline_home_bg_color);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportBackToMain();
    }

    /**
     * Constant source name passed as the "com.tencent.news.newsdetail" extra and to the
     * prefetcher.
     */
    private String getAppName() {
        return "示例资讯";
    }

    /**
     * Sends the tapped item with the action ending in "news_top", not the auto-push action this
     * activity listens for, through BroadcastUtil.sendPermissionBroadcast.
     */
    private void broadcastNewsRead(Item item, int index) {
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        bundle.putString("com.tencent_news_list_item", String.valueOf(index));
        intent.putExtras(bundle);
        intent.setAction("news_had_read_broadcastnews_news_top");
        BroadcastUtil.sendPermissionBroadcast(this, intent);
    }

    private void reportPageExpose() {
        // The expose event is sent only when the intent carried an item, with its id and article
        // type.
        if (item != null) {
            PropertiesSafeWrapper properties = PushBackHelper.createProperties(PushBackHelper.iconName);
            properties.put("news_id", item.getId());
            properties.put("article_type", item.getArticletype());
            CommonParams.reportEventForced(Application.getInstance().getApplicationContext(), "boss_push_grouped_page_expose", properties);
        }
    }

    private void reportArticleClick(Item item) {
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper properties = PushBackHelper.createProperties(PushBackHelper.iconName);
        properties.put("news_id", item.getId());
        properties.put("article_type", item.getArticletype());
        CommonParams.reportEventForced(Application.getInstance().getApplicationContext(), "boss_push_grouped_page_article_click", properties);
    }

    /**
     * Sent both from the title bar's back button and from the system back key.
     */
    private void reportBackToMain() {
        CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(), "boss_push_grouped_page_back_main_page");
    }

}
