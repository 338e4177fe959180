package com.tencent.news.ui.my.focusfans.fans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import app.channel.data.ChannelDataManager;
import app.fans.report.FansReporter;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.netutil.StringUtils;
import app.news.list.item.FansUserCell;
import report.api.click.ClickReporter;

import rx.functions.Action2;

/**
 * Users who marked mItem as worth a look. The item and channel come from the launching intent
 * ("com.tencent.news.detail", "com.tencent_news_detail_chlid"), and the page closes itself when no
 * item is present. Layout, states and rows are those of MyFansActivity.
 */
public class ZanFansActivity extends MyFansActivity implements ZanFansContract.IView {
    public static final String TITLE = "TA们认为值得一看";
    public ZanFansPresenter zanPresenter;
    public Item mItem;

    /**
     * Returns false when there are no extras, when there is no Item parcel, or when reading them
     * throws. A missing or empty channel falls back to the default channel.
     */
    @Override
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return false;
        }
        try {
            Bundle bundle = intent.getExtras();
            mItem = (Item) bundle.getParcelable("com.tencent.news.detail");
            if (mItem == null) {
                return false;
            }
            channel = bundle.getString("com.tencent_news_detail_chlid");
            if (StringUtils.isEmpty(channel)) {
                channel = ChannelDataManager.getInstance().getDefaultChannel();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void initPresenter() {
        // The presenter captures mItem and the channel as they are when this runs.
        zanPresenter = new ZanFansPresenter(mItem, this, channel);
        presenter = zanPresenter;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitleText(TITLE);
    }

    @Override
    public void initListener() {
        super.initListener();
        pullRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                zanPresenter.loadData("", -1);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        pullRefreshRecyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                // Footer types 10 and 11 load the next page and report a load-more click. Type 12
                // leaves the click unconsumed. Any other type is consumed and does nothing.
                switch (footType) {
                    case 10:
                    case 11:
                        zanPresenter.loadData("", -1);
                        FansReporter.reportLoadMore("my");
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder data) {
                // Rows that are not users, and the current user's own row, open nothing and
                // report nothing. CP accounts open the media page, everyone else the guest page.
                if (viewHolder == null || !(data instanceof FansUserCell)) {
                    return;
                }
                GuestInfo userInfo = ((FansUserCell) data).getGuestInfo();
                if (userInfo == null || GuestUtils.isCurrentUser(userInfo)) {
                    return;
                }
                if (userInfo.isCp()) {
                    MediaDataHelper.openCp(ZanFansActivity.this, GuestUtils.toCpInfo(userInfo), getChannel(),
                            "guest_all", null);
                } else {
                    MediaDataHelper.openGuest(ZanFansActivity.this, userInfo, getChannel(), "guest_all", null);
                }
                FansReporter.reportClick("my");
            }
        });
    }

    @Override
    public void startLoadData() {
        showLoading();
        zanPresenter.loadData("", -1);
    }

    @Override
    public void showEmpty() {
        pullRefreshFrameLayout.setVisibility(View.VISIBLE);
        pullRefreshFrameLayout.showState(4, R.string.no_fans_zan, R.drawable.empty_view, "", "", "fans");
    }
}
