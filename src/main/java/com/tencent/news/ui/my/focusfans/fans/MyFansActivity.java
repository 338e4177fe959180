/*
 * Activity that shows a pull-to-refresh, paged list of the fans of either the logged-in user or
 * another user. startSelf packs the user id, interact id, login flag and channel into extras.
 * onCreate reads them back and closes the page if they are absent, then builds the presenter,
 * views and listeners and requests the first page. The InteractUserPresenter drives the screen
 * through the GuestListView callbacks: it fills or extends the adapter, switches the frame between
 * loading, list, error and empty states, and sets the footer. The activity also registers with
 * UserFocusCache so that channel changes re-render the rows.
 */
package com.tencent.news.ui.my.focusfans.fans;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.cache.UserFocusCache;
import app.list.item.MediaDataHelper;
import app.list.item.GuestUtils;
import app.news.list.item.FansUserCell;
import app.fans.list.GuestAdapterFactory;
import app.fans.list.GuestListAdapter;
import app.fans.list.GuestListContract;
import app.fans.list.InteractUserPresenter;
import app.fans.report.FansReporter;
import app.core.lib.util.DeviceConfig;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import report.api.click.ClickReporter;

import java.util.List;

import base.functions.BiAction;

/**
 * 我的粉丝，谁的粉丝页面
 */

public class MyFansActivity extends BaseActivity implements GuestListContract.GuestListView,
        AbsTopicTagCpCache.ChannelChangeListener {

    /**
     * Passed as the last argument when the empty state is shown.
     */
    public String logTag = "MyFansActivity";

    /**
     * Extras key shared by startSelf and readIntentExtras. The other three keys are string
     * literals and must match between those two methods.
     */
    public static final String IS_CURRENT_LOGIN_USER_KEY = "is_current_login_user";
    public String guestUserId;
    public int guestInteractId;
    public boolean isCurrentLoginUser;
    public String channel;

    public ViewGroup rootView;
    public TitleBarType1 titleBar;
    public PullRefreshRecyclerFrameLayout pullRefreshFrameLayout;
    public PullRefreshRecyclerView pullRefreshRecyclerView;
    public GuestListAdapter adapter;

    public InteractUserPresenter presenter;


    /**
     * Returns without starting anything when the context is null.
     */
    public static void startSelf(Context appContext, String guestUserId, int guestInteractId, String chlid, boolean isCurrentLoginUser) {
        if (appContext == null) {
            return;
        }
        Intent intent = new Intent(appContext, MyFansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("guest_user_id", guestUserId);
        bundle.putInt("guest_interact_id", guestInteractId);
        bundle.putBoolean(IS_CURRENT_LOGIN_USER_KEY, isCurrentLoginUser);
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        intent.putExtras(bundle);
        appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing and returning here skips every later init step, so the page never builds views
        // or loads data with unset ids.
        if (!readIntentExtras()) {
            finish();
            return;
        }

        // The order matters. The presenter must exist before the listeners and the first load use
        // it. initView must run before initListener, which attaches to its views.
        // applyRootBackground does nothing until rootView has been found.
        initPresenter();
        initView();
        initListener();
        startLoadData();
        applyRootBackground();
    }

    public void initPresenter() {
        // The activity passes itself as the view, so the presenter reports results through the
        // callback methods below.
        presenter = new InteractUserPresenter(channel, isCurrentLoginUser, this);
    }

    public void initView() {
        setContentView(R.layout.activity_my_fans);
        rootView = (ViewGroup)findViewById(R.id.root);
        titleBar = (TitleBarType1) findViewById(R.id.titleBar);
        // The title text depends only on isCurrentLoginUser.
        titleBar.setTitleText(isCurrentLoginUser ? getResources().getString(R.string.guest_my_fans) : getResources().getString(R.string.guest_ta_fans));

        pullRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullRefreshRecyclerFrameLayout);
        pullRefreshRecyclerView = (PullRefreshRecyclerView) pullRefreshFrameLayout.getPullRefreshRecyclerView();
        pullRefreshRecyclerView.setFooterType(1);
        adapter = new GuestListAdapter(new GuestAdapterFactory());
        pullRefreshRecyclerView.setAdapter(adapter);
    }

    public void initListener() {
        pullRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the frame back into the loading state and requests a page again with
                // the same ids.
                showLoading();
                presenter.loadPage(guestUserId, guestInteractId);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        pullRefreshRecyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int status) {
                // Footer status 10 or 11 requests the next page and reports a load-more tagged
                // "my" or "ta". Status 12 returns false. Any other status returns true without
                // loading.
                switch (status) {
                    case 10:
                    case 11:
                        {
                            presenter.loadPage(guestUserId, guestInteractId);
                            String inwhich = isCurrentLoginUser ? "my"  : "ta";
                            FansReporter.reportLoadMore(inwhich);
                            return true;
                        }
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        adapter.onItemClick(new BiAction<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder holder, CellDataHolder model) {
                // Clicks with a missing holder or model are ignored, and so are cells that are not
                // FansUserCell.
                if (model == null || holder == null) {
                    return;
                }
                if (model instanceof FansUserCell) {
                    GuestInfo guestInfo = ((FansUserCell) model).getGuestInfo();
                    // The logged-in user's own entry does not navigate. Other entries open a cp
                    // page when guestInfo.isCp() holds and a guest page otherwise. The click is
                    // reported only when navigation happens.
                    if ((guestInfo != null) && !GuestUtils.isCurrentUser(guestInfo)){
                        if (guestInfo.isCp()) {//cp的跳转逻辑
                            MediaDataHelper.openCp(MyFansActivity.this,
                                    GuestUtils.toCpInfo(guestInfo), getChannel(), "weibo", null);
                        } else {
                            MediaDataHelper.openGuest(MyFansActivity.this, guestInfo, getChannel(), "weibo", null);
                        }
                        FansReporter.reportClick(isCurrentLoginUser ? "my"  : "ta");
                    }
                }
            }
        });
        // Registering here makes onChannelChange fire for this activity.
        UserFocusCache.getInstance().addListener(this);
    }

    public void startLoadData() {
        // The loading state is shown before the request, so the frame never shows a stale list
        // while the first page is in flight.
        showLoading();
        presenter.loadPage(guestUserId, guestInteractId);
    }

    public boolean readIntentExtras() {
        // Returns true only when the intent carries an extras bundle. Absent keys then fall back
        // to null, 0 or false. For example, an intent with no extras returns false, and onCreate
        // finishes. In debug mode a failure while reading is rethrown as a RuntimeException;
        // otherwise its stack trace is printed and false is returned.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                guestUserId = extras.getString("guest_user_id");
                guestInteractId = extras.getInt("guest_interact_id");
                isCurrentLoginUser = extras.getBoolean(IS_CURRENT_LOGIN_USER_KEY);
                channel = extras.getString("com.tencent_news_detail_chlid");
                return true;
            }
        } catch (Throwable throwable) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(throwable);
            } else {
                throwable.printStackTrace();
            }
        }
        return false;
    }


    public String getChannel() {
        return channel;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Each themed part is null-checked, so a theme pass before initView has run only updates
        // what already exists. notifyDataSetChanged rebinds the rows so they pick up new colours.
        applyRootBackground();

        if (pullRefreshFrameLayout != null) {
            pullRefreshFrameLayout.applyFrameLayoutTheme();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (titleBar != null) {
            titleBar.applyStyle();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void applyRootBackground() {
        if(rootView != null) {
            themeSettingsHelper.applyBackground(this, rootView, R.color.cp_main_bg);
        }
    }

    @Override
    public void setFooterNoMore() {
        // setFooterNoMore and setFooterHaveMore are presenter callbacks that differ only in the
        // flags passed to setFootViewAddMore.
        pullRefreshRecyclerView.setFootViewAddMore(false, false, false);
    }

    @Override
    public void setFooterHaveMore() {
        pullRefreshRecyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void setAdapterData(List<CellDataHolder> data) {
        // The presenter hands list contents in through these two methods: setAdapterData goes to
        // initData, addAdapterData to addData.
        adapter.initData(data);
    }

    @Override
    public void addAdapterData(List<CellDataHolder> data) {
        adapter.addData(data);
    }

    @Override
    public void showLoading() {
        // showLoading, showList, showError and showEmpty map to frame states 3, 0, 2 and 1 in
        // turn.
        pullRefreshFrameLayout.showState(3);
    }

    @Override
    public void showList() {
        pullRefreshFrameLayout.showState(0);
    }

    @Override
    public void showError() {
        pullRefreshFrameLayout.showState(2);
    }

    @Override
    public void showManualMessage() {
        // Auto loading is switched off, so later pages come through the footer click handler set
        // in initListener.
        pullRefreshRecyclerView.setAutoLoading(false);
        pullRefreshRecyclerView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void showEmpty() {
        pullRefreshFrameLayout.showState(1);
        // After state 1, a second showState call with code 4 supplies the text and icon resources,
        // two empty strings and logTag.
        pullRefreshFrameLayout.showState(4, R.string.direct_more_nothing, R.drawable.album_place_icon, "", "", logTag);
    }

    @Override
    public void onBackPressed() {
        // Back goes through quitActivity instead of the default super.onBackPressed.
        quitActivity();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter sees every touch twice: once before dispatch and once after it, with the
        // handled result. The dispatch result is returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean handled = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false);
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are also forwarded to ClickReporter after the base handling.
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onChannelChange() {
        // Rebinding all rows refreshes them after a UserFocusCache channel change. The null check
        // covers a call before the adapter is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the page's extras; a subclass reading other extras overrides this.
     */
    public boolean parseIntentData() {
        // Returns the result of readIntentExtras. onCreate calls readIntentExtras directly, not
        // this method.
        return readIntentExtras();
    }
}
