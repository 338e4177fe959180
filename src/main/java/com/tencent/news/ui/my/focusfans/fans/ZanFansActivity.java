package com.tencent.news.ui.my.focusfans.fans;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.cp.model.CpInfo;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import news.module.main.cache.FocusCpCache;
import app.channel.data.ChannelDataManager;
import app.list.framework.core.BaseDataHolder;
import app.list.cell.BaseViewHolder;
import news.module.main.ui.guest.GuestActivityHelper;
import news.module.main.ui.guest.GuestInfoHelper;
import news.module.main.ui.guest.list.GuestItemData;
import news.module.main.ui.my.focusfans.fans.ZanFansContract;
import news.module.main.ui.my.focusfans.fans.ZanFansPresenter;
import app.fans.report.FansReporter;
import app.core.news.utils.StringUtil;

import rx.functions.Action2;

/**
 * Fans who marked mItem as worth a look. The item and channel come from the launching intent, and
 * the page closes itself when no item is present.
 */
public class ZanFansActivity extends MyFansActivity implements ZanFansContract.IView, AbsTopicTagCpCache.OnCacheChangeListener {
    public static final String TITLE = "TA们认为值得一看";
    public ZanFansPresenter mPresenter;
    public Item mItem;
    public String mChannel;

    @Override
    public String getChannel() {
        return mChannel;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleBar.setTitleText("TA们认为值得一看");
    }

    @Override
    public void initListener() {
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button, the footer and startLoadData all call loadData with the same
                // arguments.
                mPresenter.loadData("", -1);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mPageList.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                // Footer types 10 and 11 reload and report a load-more click. Type 12 returns
                // false, so the click is left unconsumed. Any other type is consumed and does
                // nothing.
                switch (footType) {
                    case 10:
                    case 11:
                        mPresenter.loadData("", -1);
                        // isGuestPage returns false in this class, so the report here is always
                        // "my" unless a subclass overrides it.
                        FansReporter.reportLoadMoreClick(isGuestPage() ? "ta" : "my");
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        mRecyclerAdapter.onItemClick(new Action2<BaseViewHolder, BaseDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, BaseDataHolder data) {
                // The instanceof check already excludes null data. Rows that are not
                // GuestItemData, and rows with missing or invalid guest info, open nothing and
                // report nothing.
                if (data != null && viewHolder != null && data instanceof GuestItemData) {
                    GuestInfo userInfo = ((GuestItemData) data).getGuestInfo();
                    if (userInfo != null && !GuestInfoHelper.isInvalid(userInfo)) {
                        // CP accounts open the guest page with a converted CpInfo. Everyone else
                        // opens it with the GuestInfo itself. Both are tagged "guest_all".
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
        // Registers this activity with FocusCpCache so it receives that cache's change callbacks.
        FocusCpCache.getInstance().addListener(this);
    }

    @Override
    public void initPresenter() {
        // The presenter captures mItem and mChannel as they are when this runs.
        mPresenter = new ZanFansPresenter(mItem, this, mChannel);
    }

    @Override
    public void showEmpty() {
        showNormalEmpty();
    }

    private void showNormalEmpty() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(4, com.tencent.news.R.string.no_fans_zan, com.tencent.news.R.drawable.empty_view, "", "",
                "fans");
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
        // Returns false when there are no extras, when there is no Item parcel, or when any
        // Throwable is raised while reading them. A missing or empty channel falls back to the
        // default channel.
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

    @Override
    public void startLoadData() {
        mPresenter.loadData("", -1);
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onChannelChange() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an Item the list cannot load, so the page closes.
        if (!parseIntentData()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The collector is told about the touch twice: before dispatch with false/true, and after
        // dispatch with the real result/false. The result of super is returned unchanged.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

        boolean dispatchRet = super.dispatchTouchEvent(ev);

        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchRet, false);

        return dispatchRet;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    public boolean isGuestPage() {
        return false;
    }

}
