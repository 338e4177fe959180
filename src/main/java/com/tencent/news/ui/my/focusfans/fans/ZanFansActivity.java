/*
 * Lists the users who marked one item as worth a look, reusing MyFansActivity's list layout and
 * rows. parseIntentData fills mItem and mChannel, and initPresenter hands both to
 * ZanFansPresenter, so parsing has to happen before the presenter is built. startLoadData, the
 * retry button and the load-more footer all call the presenter's loadData with the same arguments.
 * The presenter answers through the ZanFansContract.IView methods showEmpty, showError and
 * showList. Row clicks open a guest or media page. The page registers itself with the FocusCpCache
 * singleton, and onChannelChange redraws the rows.
 */
package com.tencent.news.ui.my.focusfans.fans;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.ui.cp.model.CpInfo;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import news.module.main.cache.FocusCpCache;
import app.channel.data.ChannelDataManager;
import app.fans.list.GuestListAdapter;
import app.fans.report.FansReporter;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.core.news.utils.StringUtil;
import app.news.list.item.FansUserCell;
import news.module.main.ui.guest.GuestActivityHelper;
import news.module.main.ui.guest.GuestInfoHelper;

import rx.functions.Action2;

/**
 * Fans who marked mItem as worth a look. The item and channel come from the launching intent
 * ("com.tencent.news.detail", "com.tencent_news_detail_chlid"), and the page closes itself when no
 * item is present. Layout and rows are those of MyFansActivity.
 */
public class ZanFansActivity extends MyFansActivity implements ZanFansContract.IView, AbsTopicTagCpCache.OnCacheChangeListener {
    public static final String TITLE = "TA们认为值得一看";
    /**
     * Built in initPresenter and also stored in the base presenter field, so calls made through
     * either name reach the same presenter.
     */
    public ZanFansPresenter mPresenter;
    /**
     * The item whose fans are listed. It is null only when parseIntentData failed, and in that
     * case onCreate finishes the page.
     */
    public Item mItem;
    public String mChannel;

    /**
     * The views and adapter MyFansActivity.initView made, under the names this page reads them by.
     */
    public TitleBarType1 mTitleBar;
    public PullRefreshRecyclerFrameLayout mLoadingView;
    public PullRefreshRecyclerView mPageList;
    public GuestListAdapter mRecyclerAdapter;

    /**
     * Passed to every guest page opened from a row. After a successful parse it is never empty,
     * because a missing channel falls back to the default channel.
     */
    @Override
    public String getChannel() {
        return mChannel;
    }

    /**
     * MyFansActivity.onCreate reads the intent through this before it makes the presenter, so the
     * item and channel are read here.
     */
    @Override
    public boolean readIntentExtras() {
        return parseIntentData();
    }

    /**
     * The aliases can only be taken after super.initView, which creates the views. initListener
     * and the show methods dereference them without null checks.
     */
    @Override
    public void initView() {
        super.initView();
        mTitleBar = titleBar;
        mLoadingView = pullRefreshFrameLayout;
        mPageList = pullRefreshRecyclerView;
        mRecyclerAdapter = adapter;
        mTitleBar.setTitleText("TA们认为值得一看");
    }

    @Override
    public void initListener() {
        // A retry starts over with the same arguments as the first load in startLoadData.
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadData("", -1);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mPageList.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                // Footer types 10 and 11 load the next page and report a load-more click. Type 12
                // leaves the click unconsumed. Any other type is consumed and does nothing.
                switch (footType) {
                    case 10:
                    case 11:
                        mPresenter.loadData("", -1);
                        // isGuestPage is always false here, so the report tag is always "my".
                        FansReporter.reportLoadMoreClick(isGuestPage() ? "ta" : "my");
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        mRecyclerAdapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder data) {
                // The instanceof check already excludes null data. Rows that are not users, and
                // rows with missing or invalid guest info, open nothing and report nothing.
                if (data != null && viewHolder != null && data instanceof FansUserCell) {
                    GuestInfo userInfo = ((FansUserCell) data).getGuestInfo();
                    if (userInfo != null && !GuestInfoHelper.isInvalid(userInfo)) {
                        // CP accounts open the media page with a converted CpInfo. Everyone else
                        // opens the guest page with the GuestInfo itself. Both are tagged
                        // "guest_all".
                        if (userInfo.isCp()) {
                            CpInfo cpInfo = GuestInfoHelper.toCpInfo(userInfo);
                            GuestActivityHelper.startGuestActivity(ZanFansActivity.this, cpInfo, getChannel(), "guest_all", null);
                        } else {
                            GuestActivityHelper.startGuestActivity(ZanFansActivity.this, userInfo, getChannel(), "guest_all", null);
                        }
                        FansReporter.reportItemClick(isGuestPage() ? "ta" : "my");
                    }
                }
            }
        });
        // Registers this page as a change listener on the FocusCpCache singleton.
        FocusCpCache.getInstance().addListener(this);
    }

    @Override
    public void initPresenter() {
        // Reads mItem and mChannel, so it depends on parseIntentData having already filled them.
        mPresenter = new ZanFansPresenter(mItem, this, mChannel);
        presenter = mPresenter;
    }

    @Override
    public void showEmpty() {
        showNormalEmpty();
    }

    private void showNormalEmpty() {
        // The frame is made visible before the state is switched, so the empty message shows even
        // if the frame had been hidden. showList does the same; showError changes only the state.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(4, R.string.no_fans_zan, R.drawable.empty_view, "", "", "fans");
    }

    @Override
    public void showError() {
        mLoadingView.showState(2);
    }

    @Override
    public void showList() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(0);
    }

    @Override
    public boolean parseIntentData() {
        if (getIntent().getExtras() != null) {
            try {
                Bundle bundle = getIntent().getExtras();

                mItem = (Item) bundle.getParcelable("com.tencent.news.detail");
                if (mItem == null) {
                    return false;
                }
                mChannel = bundle.getString("com.tencent_news_detail_chlid");
                if (StringUtil.isEmpty((CharSequence) mChannel)) {
                    mChannel = ChannelDataManager.getInstance()
                            .getDefaultChannel();
                }
                return true;
            } catch (Throwable e) {
                //ignore
            }
        }
        return false;
    }

    /**
     * This page shows no header row above the list.
     */
    public boolean hasHeaderView() {
        return false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * Shows the loading state first, so the list frame is replaced until the presenter reports a
     * result.
     */
    @Override
    public void startLoadData() {
        showLoading();
        mPresenter.loadData("", -1);
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onChannelChange() {
        // Null-checked because this can run before initView has taken the adapter alias.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses again after super.onCreate has run its setup. If no item is found, the page
        // closes at once.
        if (!parseIntentData()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // EventCollector is told about the touch before dispatch with flags false/true, and
        // afterwards with the real dispatch result and false.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

        boolean dispatchRet = super.dispatchTouchEvent(ev);

        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchRet, false);

        return dispatchRet;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reports the new configuration to EventCollector after the normal handling.
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * Always false, so every report from this page uses the "my" tag.
     */
    public boolean isGuestPage() {
        return false;
    }

}
