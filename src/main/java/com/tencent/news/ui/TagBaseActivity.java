/*
 * Base for tag-channel list screens built on a pull-to-refresh recycler list: subclasses supply
 * the layout, data, arguments, adapter, listeners and data loading, and init runs them in a fixed
 * order before registering receivers for read-state, text-size and comment-count broadcasts. The
 * static channelId links the read-state receiver's filter to the broadcast that openNewsDetail
 * sends. onNewIntent reruns the whole init with the new intent, and onDestroy unregisters the
 * three receivers. Theme, loading, error and empty-state updates check each view for null before
 * touching it.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.tag.ui.TitleBar4Tag;

import app.textsize.TextResizeBroadcastManager;
import app.list.item.ModuleNestHelper;
import app.list.adapter.BaseUserCenterAdapter;
import app.device.BroadcastUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 使用该class作为Tag频道页的基类
 */
public abstract class TagBaseActivity extends SingleListBaseActivity2 implements RefreshCommentNumBroadcastReceiver.CommentCountListener {

    public ViewGroup rootView;

    /**
     * Static, so it is shared by every instance of every subclass; the read-state action is built
     * from its value at each registration and each send, so both must see the same value.
     */
    public static String channelId;

    public TitleBar4Tag titleBar;

    public ViewGroup emptyLayout;

    public TextView emptyMessageView;

    public TextResizeReceiver textResizeReceiver;

    public NewsHadReadReceiver newsHadReadReceiver;

    public RefreshCommentNumBroadcastReceiver commentNumReceiver;

    /**
     * Assigned by the subclass in initAdapter; the read-state and text-resize receivers are built
     * around it.
     */
    public BaseUserCenterAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        init();
    }

    /**
     * 返回当前页面layout的id
     */
    public abstract int getLayoutId();

    public abstract void initAdapter();

    public abstract void initListener();

    /**
     * Order matters: views must exist before the adapter is attached, and the adapter must exist
     * before the receivers that capture it are created.
     */
    public void init() {
        initData();
        initArguments();
        initView();
        initAdapter();
        initListener();
        startLoadData();
        registerNewsHadReadReceiver();
        registerTextResizeReceiver();
        registerCommentNumReceiver();
        applyRootTheme();
    }

    /**
     * 初始化view
     */
    public void initView() {
        frameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        // The recycler view is taken from the frame layout, which must be present in every
        // subclass layout.
        recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
        titleBar = (TitleBar4Tag) findViewById(R.id.titleBar);
        if (recyclerView != null) {
            recyclerView.setAutoLoading(true);
            //显示底部栏样式
            recyclerView.setFooterType(1);
            if (recyclerView.getmFooterImpl() != null) {
                recyclerView.getmFooterImpl().setFullWidth();
            }
        }
        rootView = (ViewGroup) findViewById(R.id.root);
        emptyLayout = (ViewGroup) findViewById(R.id.layoutEmpty);
        emptyMessageView = (TextView) findViewById(R.id.tvEmptyMessage);
    }

    public abstract void initData();

    public abstract void initArguments();

    public abstract void startLoadData();

    /**
     * The receiver is created only once; after onNewIntent reruns init, the existing receiver
     * keeps the adapter and channelId it was built with and is registered again with a filter for
     * the current channelId.
     */
    private void registerNewsHadReadReceiver() {
        if (newsHadReadReceiver == null)
            newsHadReadReceiver = new NewsHadReadReceiver(channelId, adapter);
        // The action is a fixed prefix followed by channelId, for example channelId "abc" gives
        // "news_had_read_broadcastabc", the same string openNewsDetail sends.
        IntentFilter filter = new IntentFilter("news_had_read_broadcast" + channelId);
        registerReceiver(newsHadReadReceiver, filter);
    }

    private void registerCommentNumReceiver() {
        if (commentNumReceiver == null) {
            commentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter("refresh.comment.number.action");
        registerReceiver(commentNumReceiver, intentFilter);
    }

    /**
     * Unregisters any earlier receiver first, so each init leaves exactly one text-resize
     * receiver, bound to the current adapter.
     */
    private void registerTextResizeReceiver() {
        unregisterTextResizeReceiver();
        textResizeReceiver = new TextResizeReceiver(adapter);
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    public void unregisterNewsHadReadReceiver() {
        if (newsHadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(this, newsHadReadReceiver);
        }
    }

    /**
     * 注销评论数接收广播
     */
    public void unregisterCommentNumReceiver() {
        if (commentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(this, commentNumReceiver);
        }
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    /**
     * Unregisters all three receivers that init registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNewsHadReadReceiver();
        unregisterTextResizeReceiver();
        unregisterCommentNumReceiver();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * Each view is null-checked so the theme can be applied to whichever views have been found.
     */
    @Override
    public void applyTheme() {
        if (frameLayout != null) {
            frameLayout.applyFrameLayoutTheme();
            frameLayout.setTransparentBg();
        }
        if (titleBar != null) {
            titleBar.applyTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rootView != null) {
            if (themeSettingsHelper.isNightTheme()) {
                themeSettingsHelper.setBgColor(this, rootView, R.color.cp_main_bg);
            } else {
                themeSettingsHelper.setBgColor(this, rootView, R.color.cp_main_bg);
            }
        }
        if (emptyMessageView != null) {
            // 设置空页面无响应view的文本颜色
            String textColor = "";
            if (themeSettingsHelper.isNightTheme()) {
                textColor = "#ffffffff";
            } else {
                textColor = "#ff000000";
            }
            emptyMessageView.setTextColor(Color.parseColor(textColor));
        }
        // Immersive mode is re-enabled each time the theme is applied.
        ImmersiveHelper.enableImmersiveMode(this);
    }

    /**
     * tag页根布局适配immersive
     */
    public void applyRootTheme() {
        ImmersiveHelper.addImmersivePadding(rootView, this, 2);
    }

    /**
     * setIntent runs before init so that getIntent during initArguments returns the new intent;
     * init then rebuilds views, adapter and data and re-registers the receivers.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init();
    }

    /**
     * Does nothing without an adapter; after setting the list, every item is tagged with the
     * tag-news context type and the second-timeline origin page type.
     */
    public void setAdapterData(List<Item> newsList) {
        if (adapter != null) {
            adapter.setData(newsList);
            ModuleNestHelper.setContextTypeForList("tag_news", newsList);
            ModuleNestHelper.setOriginPageTypeForList("second_timeline", newsList);
        }
    }

    public void addAdapterData(List<Item> newsList) {
        if (adapter != null) {
            adapter.appendData(newsList);
        }
    }

    /**
     * 广播通知该条新闻已读
     *
     * @param item     已读的新闻
     * @param position 在列表中的位置
     */
    public void openNewsDetail(Item item, int position) {
        // The position is shifted past the list headers, e.g. position 3 with 1 header is sent as
        // "4".
        int pos = position + adapter.getHeaderViewsCount();
        Intent intent = new Intent();
        Bundle sendInfo = new Bundle();
        sendInfo.putParcelable("news_id", item);
        sendInfo.putString("com.tencent_news_list_item", String.valueOf(pos));
        intent.putExtras(sendInfo);
        intent.setAction(("news_had_read_broadcast" + channelId));
        // The action matches the filter registered in registerNewsHadReadReceiver for the same
        // channelId.
        BroadcastUtil.sendPermissionBroadcast(this, intent);// 带权限发送广播通知详情页该条新闻已读
    }

    public static void dump(String msg) {

    }

    @Override
    public void refreshCommentCount(String comment_id, String newsId, long comments) {
        adapter.updateCommentNum(comment_id, comments);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to quitActivity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 显示loading页
     */
    @Override
    public void showLoading() {
        // The field is copied to a local before the null check and the state switch.
        PullRefreshRecyclerFrameLayout recyclerFrameLayout = frameLayout;
        if (recyclerFrameLayout != null) {
            recyclerFrameLayout.showState(3);
        }
    }

    /**
     * 显示error页
     */
    @Override
    public void showError() {
        PullRefreshRecyclerFrameLayout recyclerFrameLayout = frameLayout;
        if (recyclerFrameLayout != null) {
            recyclerFrameLayout.showState(2);
        }
    }

    /**
     * 显示空新闻占位
     */
    public void showEmpty() {
        // Shows the separate empty placeholder layout; it is independent of the frame layout's
        // loading and error states.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空新闻占位
     */
    public void hideEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean b = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, b, false);
        return b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }
}
