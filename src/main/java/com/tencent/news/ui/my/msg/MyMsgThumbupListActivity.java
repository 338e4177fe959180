/*
 * Shows the users who gave a thumb-up to a reply, loaded page by page with lastId as the cursor.
 * gotoThisActivity puts the ids into the intent, getIntentData reads them back, and initData
 * starts the first request. onHttpRecvOK replaces the rows when lastId is empty and appends them
 * otherwise. It then caches the list and stores the response's last value as the next cursor. In
 * weibo style, listeners on the follow, topic and subscription-count caches redraw or update rows;
 * onDestroy removes them.
 */
package com.tencent.news.ui.my.msg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.BaseAdapter;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.ui.my.msg.model.MyMsgGetUpUserListResponse;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupUserInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.cache.UserFocusCache;
import app.focus.cache2.MyFocusCache;
import app.guest.profile.fans.pager.ThumbupListAdapter;
import app.my.msg.util.MyMsgBossReporter;
import topic.cache.TopicCache;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的人列表
 */
public class MyMsgThumbupListActivity extends MyMsgThumbupBaseActivity {

    public static final String TAG = MyMsgThumbupListActivity.class.getSimpleName();
    public static final boolean DEBUG_MODE = false;

    /**
     * These keys are shared by gotoThisActivity when writing the intent and getIntentData when
     * reading it back.
     */
    public static final String KEY_CID = "cid";
    public static final String KEY_REPLY_ID = "reply_id";
    public static final String KEY_UP_TYPE = "up_type";
    public static final String KEY_WEIBO_STYLE = "weibo_style";

    public static final String PAGE_TITLE = "点赞的人";

    /**
     * Public because LoadCachedUsersTask fills it from the disk cache.
     */
    public ThumbupListAdapter adapter;
    /**
     * Stays null unless weiboStyle is set. onDestroy passes it to removeSubCountListener in either
     * case.
     */
    public MyFocusCache.SubCountListener subCountListener;

    public String cid;
    public String replyId;
    /**
     * Empty means the next response is the first page. It is set from the response's last value
     * after each non-empty page and cleared by onPullRefresh.
     */
    public String lastId;
    public String upType;
    public boolean weiboStyle;

    public static void gotoThisActivity(Context context, String cid, String replyId, String upType, boolean weiboStyle) {
        Intent intent = new Intent(context, MyMsgThumbupListActivity.class);
        intent.putExtra(KEY_CID, cid);
        intent.putExtra(KEY_REPLY_ID, replyId);
        intent.putExtra(KEY_UP_TYPE, upType);
        intent.putExtra(KEY_WEIBO_STYLE, weiboStyle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_thumb_up_list;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();

        // Missing extras fall back to empty strings and false. An empty cid or replyId is still
        // sent as-is by requestData.
        if (getIntent() != null) {
            cid = getIntent().getExtras().getString(KEY_CID, "");
            replyId = getIntent().getExtras().getString(KEY_REPLY_ID, "");
            upType = getIntent().getExtras().getString(KEY_UP_TYPE, "");
            weiboStyle = getIntent().getExtras().getBoolean(KEY_WEIBO_STYLE, false);
        }
    }

    @Override
    public String getPageTitle() {
        return PAGE_TITLE;
    }

    /**
     * Redraws only when the adapter has rows, so an empty list is not redrawn for follow or topic
     * changes.
     */
    public AbsTopicTagCpCache.ChannelChangeListener channelChangeListener = new AbsTopicTagCpCache.ChannelChangeListener() {
        @Override
        public void onChannelChange() {
            if (adapter != null && adapter.getCount() != 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyMsgBossReporter.reportThumbupListExpose();

        // The cache listeners are added only in weibo style, but onDestroy removes all three
        // without checking the style.
        if (weiboStyle) {
            UserFocusCache.getInstance().addListener(channelChangeListener);
            TopicCache.getInstance().addListener(channelChangeListener);
            registerSubCountListener();
        }
    }

    @Override
    public void onDestroy() {
        UserFocusCache.getInstance().removeListener(channelChangeListener);
        TopicCache.getInstance().removeListener(channelChangeListener);
        MyFocusCache.getInstance().removeSubCountListener(subCountListener);
        super.onDestroy();
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        super.onHttpRecvCancelled(httpRequest);
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errStr) {
        super.onHttpRecvError(httpRequest, httpCode, errStr);

        // A failed first page replaces the page with the error layout. A failed later page keeps
        // the loaded rows and offers the retry footer.
        if (StringUtils.isEmpty(lastId)) {
            showError();
        } else {
            setFooterRetry();
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        super.onHttpRecvOK(httpRequest, response);

        // The base class has already stopped the refresh indicator and cleared isLoading, so
        // returning here leaves the page idle.
        if (null == response) {
            return;
        }

        // Only the up-user-list request is handled; any other tag is ignored.
        if (HttpTagDispatch.HttpTag.GET_UP_USER_LIST.equals(httpRequest.getTag())) {
            MyMsgGetUpUserListResponse data = (MyMsgGetUpUserListResponse) response;
            if (data.ret == 0) {
                if (data.userlist != null && data.userlist.list != null && data.userlist.list.size() > 0) {
                    // Example: bnext 1 gives the have-more footer with auto-loading, while bnext 0
                    // or any other value gives the no-more footer.
                    hasMore = data.userlist.bnext == 1;

                    if (hasMore) {
                        setFooterHaveMore();
                    } else {
                        setFooterNoMore();
                    }

                    pullToRefreshLayout.showState(0);

                    // Empty lastId means this is the first page or a pull refresh, so the rows are
                    // replaced. Otherwise the page is appended.
                    if (StringUtils.isEmpty(lastId)) {
                        adapter.setUsers(data.userlist.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addUsers(data.userlist.list);
                        adapter.notifyDataSetChanged();
                    }

                    // The cursor is updated only after the rows are stored. Example: last 1200
                    // becomes "1200", and the next requestData sends it.
                    adapter.cacheUsers();
                    lastId = String.valueOf(data.userlist.last);

                } else {
                    // An empty first page shows state 1. An empty later page just ends paging with
                    // the no-more footer.
                    hasMore = false;

                    if (StringUtils.isEmpty(lastId)) {
                        pullToRefreshLayout.showState(1);
                    } else {
                        setFooterNoMore();
                    }
                }
            } else {
                // For a nonzero ret, the first page switches to state 2, the state showError uses.
                // A later page shows the code in a toast and the retry footer.
                if (StringUtils.isEmpty(lastId)) {
                    pullToRefreshLayout.showState(2);
                } else {
                    TipsToast2.getInstance().showTips("拉取更多数据时失败。\nRETCODE:" + data.ret);
                    setFooterRetry();
                }
            }
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupAdapter() {
        // Creates the adapter only once. It starts with no users, so the base class's hasCache
        // check sees an empty list until data arrives.
        if (adapter == null)
            adapter = new ThumbupListAdapter(this, null);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pullToRefreshLayout.showState(0);
    }

    @Override
    public void initData() {
        super.initData();
        // lastId is still unset here, so this is a first-page request.
        refreshData();
    }

    @Override
    public void requestMore() {
        // Reuses requestData because lastId already holds the cursor for the next page.
        requestData();
    }

    @Override
    public void requestData() {
        TaskDispatcher.submitRequest(NewsRequestFactory.getUpUserListRequest(cid, replyId, lastId, upType), this);
    }

    @Override
    public void onPullRefresh() {
        // Resetting before super makes the request that super starts fetch the first page with
        // hasMore allowed again.
        lastId = "";
        hasMore = true;
        super.onPullRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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

    /**
     * For each subscription item, updates every listed user whose uin matches the item id,
     * ignoring case. It records the item and parses its sub count into fansnum on the user object
     * in place. Example: id "AB12" matches uin "ab12", and count "42" sets fansnum to 42. A count
     * that fails to parse is skipped, and that user keeps the old number. The list is redrawn only
     * if at least one count was set.
     */
    private void registerSubCountListener() {
        subCountListener = new MyFocusCache.SubCountListener() {
            @Override
            public void syncSubCount(List<SubSimpleItem> itemList) {
                if (itemList != null && adapter != null && adapter.getCount() != 0) {
                    boolean hasChangedId = false;
                    List<MyMsgThumbupUserInfo> infos = new ArrayList<MyMsgThumbupUserInfo>();
                    infos.addAll(adapter.getUsers());
                    for (SubSimpleItem item : itemList) {
                        for (MyMsgThumbupUserInfo info : infos) {
                            if (item.getId().equalsIgnoreCase(info.uin)) {
                                MyFocusCache.recordSubItem(MyMsgThumbupListActivity.this.getClass(), item);
                                try {
                                    info.fansnum = Integer.valueOf(item.getSubCount());
                                    hasChangedId = true;
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    if (hasChangedId) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        MyFocusCache.getInstance().addSubCountListener(subCountListener);
    }
}
