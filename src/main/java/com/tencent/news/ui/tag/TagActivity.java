/*
 * Shows a paged list of news items for one tag taken from the launching intent, and lets the user
 * open an item, follow the tag from the title bar and see related tags. initData reads the tag
 * name, aid, type and stock code. startLoadData and requestTagData pack these with the user id
 * into an ItemInfo for the presenter's refresh and loadMore. The presenter answers through
 * loadNewsDataOver and loadRelateTagOver, which fill the adapter and footer or show error and
 * empty states. startTime is set on create and on each new intent, and quitActivity uses it to
 * report the time spent on the page.
 */
package com.tencent.news.ui.tag;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.TagBaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.tag.model.RelateTagItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.report2.BossReporter;
import app.prefs.NewsReadSp;
import app.valtalio.CommonParams;
import app.search.slide.SlideSearchPageHelper;
import app.focus.tag.adapter.FocusTagAdapter;
import app.tag.contract.TagContract;
import app.focus.model.ItemInfo;
import app.tag.presenter.TagAnalytics;
import app.tag.presenter.TagItemFocusButton;
import app.tag.presenter.TagListPresenter;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.Iterator;
import java.util.List;

public class TagActivity extends TagBaseActivity implements TagContract.TagListView {
    /**
     * Holds the same value the item click listener uses as its default cell-click report key.
     */
    public static final String mChild = "news_news_focus";
    /**
     * Static, so every instance shares it; initData and onResume set it to that instance's tag,
     * and getTagName returns that value.
     */
    public static String tagName;
    /**
     * Built from tagName in initData; onResume copies its name back into the static tagName, so
     * the shared field returns to this page's tag whenever the page comes to the front.
     */
    public TagItem tagItem;
    /**
     * Created in initArguments, which must run before startLoadData or requestTagData call into
     * it.
     */
    public TagContract.PagingController presenter;
    /**
     * Set only when the title bar has a right button; notifyResume skips the refresh while it is
     * null.
     */
    public TagItemFocusButton focusListener;
    /**
     * These three are read from the intent extras in initData, default to empty strings and are
     * sent with every list request.
     */
    public String tagType = "";
    public String stockCode = "";
    public String aid = "";
    /**
     * Milliseconds at onCreate or at the latest onNewIntent; zero means not yet set, which
     * quitActivity uses to skip the time report.
     */
    public long startTime = 0;

    /**
     * Asks for the next page only while the presenter says loading has not ended, sending the same
     * fields a refresh sends.
     */
    private void requestTagData() {
        if (presenter.isLoadEnd() == false) {
            ItemInfo itemInfo =
                    new ItemInfo(aid, tagName, tagType
                    , stockCode, UserInfoManager.getQqOrWxUserId());
            presenter.loadMore(itemInfo);
        }
    }

    public static String getTagName() {
        return tagName;
    }

    /**
     * Lets the follow button re-read its state each time the page resumes.
     */
    private void notifyResume() {
        if (focusListener != null) {
            focusListener.refreshFocus();
        }
    }

    /**
     * Builds the detail intent for the item at position and, when the intent has extras, adds four
     * true flags and writes the changed bundle back with putExtras. A null item at position opens
     * nothing.
     */
    private void openDetail(int position) {
        Item item = adapter.getItem(position);
        if (item != null) {
            Intent intent = ListItemHelper.createDetailIntent(this
                    , item, tagName, DeviceConfig.getAppName(), position);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.putBoolean("is_related_news", true);
                bundle.putBoolean("web_open_zoom", true);
                bundle.putBoolean("isFromRssRecommend", true);
                bundle.putBoolean("com.tencent.news.my_recommend_list_go_to_detail_flag", true);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            openNewsDetail(item, position);
        }
    }

    private void setListeners() {
        // Marks the item read only when it has a non-empty id, reports the click, opens the detail
        // page and then sends the start event and a cell click. The report key switches to the
        // search key while the slide search page is open or its input is focused.
        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Item item = adapter.getItem(position);
                if (item != null) {
                    if (TextUtils.isEmpty(item.getId()) == false) {
                        NewsReadSp.markItemRead(item);
                    }
                    TagAnalytics.reportArticleClick(TagActivity.getTagName(), item.getId());
                }
                openDetail(position);
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_follow_start_news");
                String string = "news_news_focus";
                if (SlideSearchPageHelper.isSlideOpened() || SlideSearchPageHelper.isInputFocused()) {
                    string = "_qqnews_custom_search_tag";
                }
                BossReporter.reportCellClick("qqnews_cell_click", string, item);
            }
        });
        // Footer states 10 and 11 request the next page and return true; state 12 returns false;
        // any other state returns true without loading.
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footerState) {
                boolean b = true;
                switch (footerState) {
                    case 10:
                    case 11:
                        requestTagData();
                        break;
                    case 12:
                        b = false;
                        break;
                }
                return b;
            }
        });
        // Pull-to-refresh and the retry button both restart from the first page through
        // startLoadData.
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TagActivity.this.startLoadData();
            }
        });
        frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagActivity.this.startLoadData();
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    /**
     * Sends back presses to quitActivity, so leaving by the back button also reports the time
     * spent. It makes the right button the follow toggle for tagItem, so initData must have built
     * tagItem first.
     */
    private void setTitleBarListeners() {
        if (titleBar != null) {
            if (titleBar.getBackButton() != null) {
                titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagActivity.this.quitActivity();
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
            }
            if (titleBar.getRightButton() != null) {
                focusListener = new TagItemFocusButton(this, tagItem
                        , (CustomFocusBtn) titleBar.getRightButton());
                titleBar.getRightButton().setOnClickListener(focusListener);
            }
        }
    }

    /**
     * Operation reports use the current static tagName as their extra id.
     */
    @Override
    public String getOperationExtraId() {
        return tagName;
    }

    @Override
    public String getOperationPageType() {
        return "TagDetail";
    }

    @Override
    public void initAdapter() {
        // When the list view is absent, the adapter is still created but not attached.
        adapter = new FocusTagAdapter(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initArguments() {
        this.presenter = new TagListPresenter(this);
    }

    /**
     * Without an intent or extras nothing is read and the fields keep their defaults. An empty tag
     * name calls finish(), which only requests closing, so the method still builds tagItem and
     * reads the scheme source.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            tagName = bundle.getString("tagName", "");
            aid = bundle.getString("aid", "");
            tagType = bundle.getString("tagtype", "");
            stockCode = bundle.getString("stockCode", "");
            if (TextUtils.isEmpty(tagName)) {
                finish();
            }
            tagItem = new TagItem(tagName);
            mSchemeFrom = bundle.getString("scheme_from");
            // Sets the base class's static channel id to this class's simple name, "TagActivity".
            TagBaseActivity.channelId = TagActivity.class.getSimpleName();
        }
    }

    @Override
    public void initListener() {
        setTitleBarListeners();
        setListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.focus_list_result_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // Widens the footer when the list has one, then titles the bar with the tag name, which
        // initData must already have read.
        if (recyclerView.getmFooterImpl() != null) {
            recyclerView.getmFooterImpl().setFullWidth();
        }
        titleBar.setTitle(tagName);
        titleBar.setReferBackBarViewSpecial(mSchemeFrom, true);
    }

    /**
     * A failed refresh shows the error page, and a failed next page keeps the list, calls
     * showManualMessage and shows a no-network warning. A refresh with items replaces the list,
     * while an empty refresh clears it and shows the empty view with no footer. A next page with
     * items is appended, and an empty next page marks the footer as ending. For example, a refresh
     * with 20 items and hasMore true shows the list with a more-to-load footer.
     */
    @Override
    public void loadNewsDataOver(List<Item> list, boolean isFailed, boolean isRefresh
            , boolean hasMore) {
        if (isFailed) {
            if (isRefresh) {
                showError();
            } else {
                showManualMessage();
                TipsToast2.getInstance().showWarningTips(getResources().getString(R.string.string_http_data_nonet));
            }
            return;
        }
        if (isRefresh == true) {
            if (list != null && list.size() > 0) {
                setAdapterData(list);
                showList();
                if (hasMore == true) {
                    setFooterHaveMore();
                } else {
                    setFooterNoMore();
                }
            } else {
                showList();
                showEmpty();
                setAdapterData(null);
                hideFooter();
            }
        } else if (list != null && list.size() > 0) {
            addAdapterData(list);
            setFooterHaveMore();
            if (hasMore == true) {
                setFooterHaveMore();
            } else {
                setFooterNoMore();
            }
        } else {
            setFooterNoMore();
        }
    }

    @Override
    public void loadRelateTagOver(List<RelateTagItem> list) {
        // the current tag is not shown among its own related tags
        if (list != null && list.size() > 0) {
            // Removing through the iterator lets the list shrink while it is walked. The filtered
            // list, or null, goes to the title bar in every case. For example, related names A,
            // the current tag and B leave A and B.
            Iterator<RelateTagItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                RelateTagItem relateTagItem = iterator.next();
                if (relateTagItem != null && (relateTagItem.tagname != null) && relateTagItem.tagname.equals(tagName)) {
                    iterator.remove();
                }
            }
        }
        titleBar.setTagRelateData(list);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarting the timer here means the report covers only the latest visit.
        startTime = System.currentTimeMillis();
    }

    /**
     * Restores the shared static tagName from this page's tagItem, since another instance may have
     * overwritten the static field, then refreshes the follow button and reports exposure for the
     * tag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tagItem != null) {
            tagName = tagItem.tagname;
        }
        notifyResume();
        ExposureReporter.reportTagExposure(tagName);
    }

    @Override
    public void quitActivity() {
        // reports the seconds spent on this tag page
        if (startTime > 0) {
            long now = System.currentTimeMillis();
            // Elapsed milliseconds become whole seconds, truncated toward zero; for example,
            // 65,400 ms reports "65".
            int seconds = ((int) ((now - startTime) / 1000));
            TagAnalytics.reportTagTime(tagName, String.valueOf(seconds));
        }
        super.quitActivity();
    }

    @Override
    public void refreshCommentCount(String id, String commentKey, long count) {
        // Passes the new count for the article id to the adapter.
        adapter.updateCommentNum(id, count);
    }

    /**
     * Shows the loading state first. With no network it shows a toast, switches to the error view
     * 100 ms later on the UI thread and sends no request. Otherwise it clears the empty view,
     * shows the footer and asks the presenter for the first page.
     */
    @Override
    public void startLoadData() {
        showLoading();
        if (NetStatusUtils.isConnectedOrRefresh(true) == false) {
            TipsToast2.getInstance().showDefaultTips(getResources().getString(R.string.string_net_tips_text));
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    TagActivity.this.showError();
                }
            }, 100L);
            return;
        }
        hideEmpty();
        showFooter();
        ItemInfo itemInfo =
                new ItemInfo(aid, tagName, tagType
                , stockCode, UserInfoManager.getQqOrWxUserId());
        this.presenter.refresh(itemInfo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tells the click reporter about the touch before and after normal dispatch, passing on
        // the second call whether the event was consumed.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration to the click reporter after the base class has handled
        // it.
        ClickReporter.getInstance().reportConfigChanged(this, newConfig);
    }
}
