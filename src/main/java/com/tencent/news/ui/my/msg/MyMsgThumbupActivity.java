package com.tencent.news.ui.my.msg;

import com.app.news.util.ThemeSettingsHelper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.cache.JsonCache.JsonCacheObject;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.msg.cache.GetUpListCacheObject;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupItem;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupResponse;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupResponseUpList;
import com.tencent.renews.network.base.command.HttpCode;

import app.rx.event.AccountEvent;
import app.article.meta.RedDotManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.guest.profile.fans.pager.ThumbupAdapter;
import app.my.msg.util.MyMsgBossReporter;
import app.my.msg.util.ThumbupReadStore;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.user.session.LoginDispatcher;
import app.news.request.NewsRequestFactory;
import app.focus.cache.json.JsonCacheBase;
import app.guest.profile.fans.cache.UpListCache;
import report.api.click.ClickReporter;
import app.net.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyMsgThumbupActivity extends MyMsgThumbupBaseActivity {
    public static final String PAGE_TITLE = "\u8d5e";
    public ThumbupAdapter adapter;
    public String lastReplyId = "";
    public String lastPubTime = "";
    public int pageIndex = 1;
    public String firstPubTime = "";
    public double lastReadTime = 0;
    
    public static final String TAG = "MyMsgThumbupActivity";
    
    @Override
    public String getPageTitle() {
        return "\u8d5e";
    }
    @Override
    public String getOperationPageType() {
        return "MyMsgThumbUp";
    }
    
    // ++ cache ctl ++
    public JsonCacheBase getCacheManager_() {
        return UpListCache.getInstance();
    }
    public String getCacheKey() {
        return ThumbupReadStore.getLastRead();
    }
    
    // ++ adapter ctl ++
    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }
    @Override
    public void setupAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pullToRefreshLayout.showState(0);
    }
    
    // ++ empty view ++
    public int getEmptyMarginBottom() {
        return getResources().getDimensionPixelOffset(R.dimen.D15);
    }
    public int getEmptyImageResId() {
        return R.drawable.empty_view_for_msg_act;
    }
    public String getEmptyText() {
        return "\u8fd8\u6ca1\u6709\u6d88\u606f\u54e6~";
    }
    
    // ++ biz implementation ++
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastReadTime = parseTime(getCacheKey());
        MyMsgBossReporter.reportThumbupExpose();
    }
    @Override
    public void onHttpRecvCancelled(HttpRequest httpTask) {
        super.onHttpRecvCancelled(httpTask);
    }
    @Override
    public void onHttpRecvError(HttpRequest httpTask, HttpCode errCode, String errMsg) {
        super.onHttpRecvError(httpTask, errCode, errMsg);
        if (isGetUpListRequest(httpTask)) {
            showError();
        }
        if (isGetUpListMoreRequest(httpTask)) {
            TipsToast2.getInstance().showTips("\u62c9\u53d6\u66f4\u591a\u6570\u636e\u65f6\u5931\u8d25\u3002\nRETCODE:" + errCode + "/MSG:" + errMsg);
        }
    }
    @Override
    public void onHttpRecvOK(HttpRequest httpTask, Object result) {
        super.onHttpRecvOK(httpTask, result);
        if (isGetUpListRequest(httpTask)) {
            if (result != null) {
                MyMsgThumbupResponse gsonData = (MyMsgThumbupResponse) result;
                // 返回处理
                if ("0".equals(gsonData.ret)) {
                    MyMsgThumbupResponseUpList uplist = gsonData.uplist;
                    if (uplist != null && uplist.list != null && uplist.list.length > 0) {
                        
                        hasMore = uplist.bnext == 1 ? true : false;
                        if (hasMore) {
                            setFooterHaveMore();
                            pageIndex++;
                        } else {
                            setFooterNoMore();
                        }
                        // 解析完成之后的数据
                        ArrayList<MyMsgThumbupItem> comments = new ArrayList<MyMsgThumbupItem>();
                        for (int i = 0; i < gsonData.uplist.list.length; i++) {
                            MyMsgThumbupItem item = gsonData.uplist.list[i][0];
                            if (item != null && !"qa".equals(item.busstype)) {
                                comments.add(item);
                                lastPubTime = item.pub_time;
                                lastReplyId = item.reply_id;
                                if (comments.size() == 1) {
                                    firstPubTime = lastPubTime;
                                }
                            }
                        }
                        markUnread(comments);
                        // update ui
                        adapter.setItems(comments);
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.showState(0);
                        // save to cache
                        adapter.saveToCache();
                        updateReadTime(firstPubTime);
                    } else {
                        showEmpty();
                        hasMore = false;
                    }
                } else {
                    showError();
                    // 需要重新登录
                    if ("2".equals(gsonData.ret)) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                applyItemsFromActivity(MyMsgThumbupActivity.this);
                            }
                        });
                    }
                }
            } else {
                showError();
            }
        }
        if (isGetUpListMoreRequest(httpTask)) {
            if (result != null) {
                MyMsgThumbupResponse gsonData = (MyMsgThumbupResponse) result;
                // 返回处理
                if ("0".equals(gsonData.ret)) {
                    MyMsgThumbupResponseUpList uplist = gsonData.uplist;
                    if (uplist != null && uplist.list != null && uplist.list.length > 0) {
                        hasMore = uplist.bnext == 1 ? true : false;
                        if (hasMore) {
                            setFooterHaveMore();
                            pageIndex++;
                        } else {
                            setFooterNoMore();
                        }
                        // 解析完成之后的数据
                        ArrayList<MyMsgThumbupItem> comments = new ArrayList<MyMsgThumbupItem>();
                        for (int i = 0; i < gsonData.uplist.list.length; i++) {
                            MyMsgThumbupItem item = gsonData.uplist.list[i][0];
                            if (item != null && !"qa".equals(item.busstype))
                            {
                                comments.add(item);
                                lastPubTime = item.pub_time;
                                lastReplyId = item.reply_id;
                            }
                        }
                        markUnread(comments);
                        // update ui
                        adapter.addItems(comments);
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.showState(0);
                        adapter.saveToCache();
                        return;
                    }
                    setFooterNoMore();
                    hasMore = false;
                } else {
                    setFooterNoMore();
                    TipsToast2.getInstance().showTips("\u62c9\u53d6\u66f4\u591a\u6570\u636e\u65f6\u5931\u8d25\u3002\nRETCODE:" + gsonData.ret);
                }
            } else {
                setFooterNoMore();
                hasMore = false;
            }
        }
        
    }
    
    @Override
    public void initData() {
        super.initData();
        int resultCode = 0;
        RedDotManager.RESERVED_INT_5 = 0;
        JsonCacheObject cacheObj = getCacheManager_().getCache();
        if (cacheObj != null && cacheObj instanceof GetUpListCacheObject) {
            GetUpListCacheObject listCache = (GetUpListCacheObject) cacheObj;
            if (listCache.data != null && listCache.data.size() > 0 && adapter != null) {
                markRead(listCache.data);
                if (adapter != null) {
                    adapter.setItems(filterValidItems(listCache.data));
                    adapter.notifyDataSetChanged();
                }
                logCache("[loadFromCache] memory ok");
                resultCode = 1;
                refreshData();
            }
        }
        
        if (resultCode == 0) {
            TaskDispatcher.runOnIoPool(new NamedTask("MyMsgThumbupActivity#loadFromDisk") {
                @Override
                public void run() {
                    JsonCacheObject cacheObj = getCacheManager_().loadFromDisk();
                    if (cacheObj != null && cacheObj instanceof GetUpListCacheObject) {
                        GetUpListCacheObject listCache = (GetUpListCacheObject) cacheObj;
                        if (listCache.data != null && listCache.data.size() > 0 && getAdapterOf(MyMsgThumbupActivity.this) != null) {
                            markItemsRead(MyMsgThumbupActivity.this, listCache.data);
                            applyItems(MyMsgThumbupActivity.this, listCache.data);
                            logCache("[loadFromCache] disk ok");
                        }
                    }
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }
            });
        }
    }
    
    public ThumbupAdapter createAdapter() {
        return new ThumbupAdapter(this, null);
    }
    
    public void logCache(String log) {
    }
    
    @Override
    public void requestMore() {
        TaskDispatcher.submitRequest(NewsRequestFactory.getUpListRequest(lastReplyId, lastPubTime, pageIndex), MyMsgThumbupActivity.this);
    }
    
    @Override
    public void requestData() {
        TaskDispatcher.submitRequest(NewsRequestFactory.getUpListRequest(lastReplyId, lastPubTime, 1), MyMsgThumbupActivity.this);
    }
    
    @Override
    public void onPullRefresh() {
        hasMore = true;
        pageIndex = 1;
        lastReplyId = "";
        lastPubTime = "";
        lastReadTime = parseTime(getCacheKey());
        super.onPullRefresh();
    }
    
    // Request Flag ctrl
    public boolean isGetUpListMoreRequest(HttpRequest httpTask) {
        if (HttpTagDispatch.HttpTag.GET_UP_LIST_MORE.equals(httpTask.getTag())) {
            return true;
        }
        return false;
    }
    
    public boolean isGetUpListRequest(HttpRequest httpTask) {
        if (HttpTagDispatch.HttpTag.GET_UP_LIST.equals(httpTask.getTag())) {
            return true;
        }
        return false;
    }
    
    public static ThumbupAdapter getAdapterOf(MyMsgThumbupActivity activity) {
        return activity.adapter;
    }
    
    public static List getFilteredItems(MyMsgThumbupActivity activity, List<MyMsgThumbupItem> items) {
        return activity.filterValidItems(items);
    }
    
    public static void markItemsRead(MyMsgThumbupActivity activity, List<MyMsgThumbupItem> items) {
        activity.markRead(items);
    }
    
    public static void applyItemsFromActivity(MyMsgThumbupActivity activity) {
        activity.handleRelogin();
    }
    
    private void handleRelogin() {
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
            
            @Override
            public void onCompleted() {
                MyMsgThumbupActivity.this.refreshData(); // refresh
            }

            @Override
            public void onError(final Throwable e) {

            }
            
            @Override
            public void onNext(AccountEvent event) {
                
            }
        }).setActivity(MyMsgThumbupActivity.this)
                .setBossFrom("MyMsgThumbup"));
        TipsToast2.getInstance().showTips(getString(R.string.oauth_need_relogin));
    }
    
    private void refreshAdapterData(final List<MyMsgThumbupItem> items) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // update ui
                if (adapter != null) {
                    adapter.setItems(filterValidItems(items));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    public static void applyItems(MyMsgThumbupActivity activity, List<MyMsgThumbupItem> items) {
        activity.refreshAdapterData(items);
    }
    
    public void showEmpty() {
        pullToRefreshLayout.showState(1);
        applyEmptyLayoutTheme();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }
    
    @Override
    public String getPageName2() {
        return TAG;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_thumb_up;
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, config);
    }
    
    public void applyEmptyLayoutTheme() {
        if (getActivity() == null) {
            return;
        }
        
        View emptyLayout = pullToRefreshLayout.getEmptyLayout();
        if (emptyLayout != null) {
            View imgView = emptyLayout.findViewById(R.id.empty_img);
            TextView textNotice = (TextView) emptyLayout.findViewById(R.id.empty_text_notice);
            TextView btn = (TextView) emptyLayout.findViewById(R.id.empty_btn);
            if (imgView != null) {
                if (themeSettingsHelper == null) {
                    themeSettingsHelper = ThemeSettingsHelper.getInstance();
                }
                themeSettingsHelper.setViewBackgroundResource(getActivity(), imgView, getEmptyImageResId());
                imgView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams imgViewLp = (LinearLayout.LayoutParams) imgView.getLayoutParams();
                imgViewLp.setMargins(0, 0, 0, getEmptyMarginBottom());
            }
            if (textNotice != null) {
                textNotice.setText(getEmptyText());
                textNotice.setVisibility(View.VISIBLE);
                // 文本与图片之间的距离
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textNotice.getLayoutParams();
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.D10), 0, 0);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyLayout.getLayoutParams();
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.ND10), 0, 0);
        }
    }
    
    /**
     * 将发布时间晚于上次已读时间的条目置为未读
     */
    private void markUnread(List<MyMsgThumbupItem> items) {
        if (items != null && items.size() > 0) {
            for (MyMsgThumbupItem item : items) {
                if (item != null) {
                    if (parseTime(item.pub_time) > lastReadTime) {
                        item.unread = true;
                    }
                }
            }
        }
    }
    
    public void updateReadTime(String pub_time) {
        ThumbupReadStore.saveLastRead(pub_time);
    }
    
    private void markRead(List<MyMsgThumbupItem> items) {
        if (items != null && items.size() > 0) {
            for (MyMsgThumbupItem item : items) {
                if (item != null) {
                    item.unread = false;
                }
            }
        }
    }
    
    // 解析失败时视为最大值
    private double parseTime(String time) {
        double ret = Double.MAX_VALUE;
        try {
            ret = Double.parseDouble(time);
        } catch (Exception e) {
            
        }
        return ret;
        
    }
    
    /*
     * 暂时不显示 QA 类型的条目
     */
    private List<MyMsgThumbupItem> filterValidItems(List<MyMsgThumbupItem> items) {
        if (items != null && items.size() > 0) {
            List<MyMsgThumbupItem> ret = new ArrayList<MyMsgThumbupItem>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && !"qa".equals(items.get(i).busstype)) {
                    ret.add(items.get(i));
                }
            }
            return ret;
        } else {
            return new ArrayList<MyMsgThumbupItem>();
        }
    }
}
