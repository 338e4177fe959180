/*
 * Hosts a half-height layer that searches on a tag taken from the launching intent and shows the
 * results in a pull-to-refresh list. onCreate runs initData and then requestData, and requestData
 * needs pullRefreshLayout to have been set by initViews. The loader reports back through the
 * LoadCallback methods, which call showStatus to switch either the whole-frame state or the list
 * footer, and which feed the adapter. The first tag of a "101" section in a result controls a
 * follow button; its state is read from FocusTagCache and changed through a TagFollowPresenter.
 * Sticky TypedText events keyed by requestId, plus WordLinkReporter and ClickReporter calls, mark
 * opening, expansion and clicks.
 */
package com.tencent.news.ui.detailpagelayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.AbsHalfPageLayerActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.rx.StickyEventBus;
import app.aldemex.TypedText;
import app.related.view.SearchResultAdapter;
import app.related.view.SearchResultLoader;
import app.related.view.TopicHeaderView;
import app.related.view.WordLinkReporter;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DividerItemDecoration;
import app.list.cell.item.ItemCell;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.focus.tag.data.FocusTagCache;
import app.article.meta.ActivityRouter;
import app.aldemex.AldeMexWikiItem;
import search.follow.TagFollowPresenter;
import tips.toast.TipsToast2;
import app.util.CollectionUtils2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import rx.functions.Action1;
import rx.functions.Action2;

import java.io.Serializable;
import java.util.List;

public class KnowledgeMapHalfPageActivity extends AbsHalfPageLayerActivity implements SearchResultLoader.LoadCallback {
    /**
     * Whole-page states; showStatus maps each one to a pullRefreshLayout.showState code.
     */
    public static final int STATUS_LOADING = 512;
    public static final int STATUS_FAIL = 513;
    public static final int STATUS_OK = 514;
    public static final int STATUS_EMPTY = 515;

    /**
     * Load-more states; showStatus maps each one to a footer setting on recyclerView.
     */
    public static final int STATUS_LOAD_MORE_OK = 768;
    public static final int STATUS_LOAD_MORE_FAIL = 769;
    public static final int STATUS_LOAD_MORE_IDLE = 770;
    public static final int STATUS_LOAD_MORE_EMPTY = 771;

    public PullRefreshRecyclerFrameLayout pullRefreshLayout;
    public AbsPullRefreshRecyclerView recyclerView;
    public SearchResultAdapter adapter;
    /**
     * Created in initData, or lazily in requestData if initData returned early; cancelled in
     * onDestroy.
     */
    public SearchResultLoader presenter;
    public String requestId;

    public TagLinkInfo tagLinkInfo;

    // 关注相关
    public CustomFocusBtn focusBtn;
    /**
     * Stays null until a successful result carries a non-empty "101" section; while null,
     * toggleFollow and refreshFocusState do nothing.
     */
    public TagItem relatedTag;
    /**
     * Created on the first follow toggle and reused for later ones.
     */
    public TagFollowPresenter followDialog;

    // 统计相关
    public boolean personExposureReported = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_half_page_konwledge_map;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        requestData();
    }

    /**
     * If the intent carries no TagLinkInfo, checkTagLinkInfo quits and everything below is
     * skipped, which leaves presenter null.
     */
    private void initData() {
        tagLinkInfo = readTagLinkInfoFromIntent();
        if (!checkTagLinkInfo()) {
            return;
        }

        // Tag id concatenated with the current millisecond time; for example, tag id "42" at time
        // 1000 gives "421000".
        requestId = tagLinkInfo.getTagid() + System.currentTimeMillis();

        setTagName(tagLinkInfo.getTagname());
        setTitle(tagLinkInfo.getTagname());
        setBottomText("查看全部内容");

        // This may write the default height back into tagLinkInfo itself.
        applyHalfScreenHeight(tagLinkInfo);

        // 数据请求
        presenter = new SearchResultLoader();
        presenter.setCallback(this);

        // 埋点
        if (!expanded) {// 最小化状态下打开的话
            StickyEventBus.getInstance().postSticky(new TypedText(3, requestId));
        } else {
            WordLinkReporter.reportClickSource("full_page_exposure");
        }
    }

    /**
     * Has side effects on every failing call: it shows an error toast and calls quitActivity
     * before it returns false.
     */
    private boolean checkTagLinkInfo() {
        if (tagLinkInfo != null) {
            return true;
        }

        TipsToast2.getInstance().showErrorTips("数据解析错误");
        quitActivity();
        return false;
    }

    /**
     * Called from onCreate and from the retry button. The loading state is shown before the search
     * starts, and results arrive later through the onLoadData callbacks.
     */
    private void requestData() {
        if (presenter == null) {
            presenter = new SearchResultLoader();
            presenter.setCallback(this);
        }

        if (!checkTagLinkInfo()) {// TagLinkInfo异常时将不会做任何请求
            return;
        }

        pullRefreshLayout.showState(3);
        presenter.startSearch(tagLinkInfo.getTagid(), tagLinkInfo.getTagname());
    }

    /**
     * Assumes that presenter and tagLinkInfo are set; it is reached only from footer clicks.
     */
    private void loadMore() {
        presenter.loadMore(tagLinkInfo.getTagid(), tagLinkInfo.getTagname());
    }

    /**
     * Asks for the opposite of the cached follow state. When offline it only shows a tip, and when
     * the button or the related tag is missing it does nothing.
     */
    private void toggleFollow() {
        if (focusBtn == null || relatedTag == null) {
            return;
        }

        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showTips(getResources().getString(R.string.string_net_tips_text));
            return;
        }

        // Despite its name, this holds the requested new state: a tag already focused yields
        // false.
        boolean relatedTagIdFollowing = !FocusTagCache.getInstance().isFocused(relatedTag.tagname);

        if (followDialog == null) {
            followDialog = new TopicHeaderView(this, new TopicHeaderView.Listener() {
                @Override
                public void onConfirm() {
                    // After the dialog confirms, the cache is read again so the button shows the
                    // state that was actually stored.
                    updateFollowButton(FocusTagCache.getInstance().isFocused(relatedTag.tagname));
                }
            });
        }
        // A tag id that is not a number is passed as 0; for example, "abc" gives 0.
        int tagId = 0;
        try {
            tagId = Integer.valueOf(relatedTag.tagid);
        } catch (NumberFormatException nfe) {
            // tagid不是数字时按0处理
        }
        followDialog.updateFollow(relatedTagIdFollowing, relatedTag.tagname, tagId);
    }

    private void refreshFocusState() {
        if (relatedTag == null) {
            return;
        }

        updateFollowButton(FocusTagCache.getInstance().isFocused(relatedTag.getTagname()));
    }


    /**
     * The focus button and the frame are re-themed on every call, but expandFrame's background is
     * reset only when the alternate-theme flag differs from darkTheme.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        refreshFocusState();

        if (pullRefreshLayout != null) {
            pullRefreshLayout.applyFrameLayoutTheme();
        }

        if (themeHelper.usesAlternateTheme() == darkTheme) {
            return;// return when dark mode does not change
        }

        darkTheme = themeHelper.usesAlternateTheme();
        themeHelper.setViewBackgroundColor(this, expandFrame, com.tencent.news.R.color.timeline_home_bg_color);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Assigned here; toggleFollow and updateFollowButton still check it for null.
        focusBtn = (CustomFocusBtn) findViewById(com.tencent.news.R.id.focus_btn);
        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
                if (tagLinkInfo != null) {
                    WordLinkReporter.reportWordClick("tag_click", tagLinkInfo.getTagid(), tagLinkInfo.getTagname());
                }

                ClickReporter.getInstance().reportClick(v);
            }
        });

        pullRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();

                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Footer statuses 10 and 11 both trigger loadMore and return true, 12 returns false, and
        // any other status returns true without loading.
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int status) {
                switch (status) {
                    case 10:
                        loadMore();
                        break;

                    case 11:
                        loadMore();
                        break;

                    case 12:
                        return false;

                    default:
                        break;
                }

                return true;
            }
        });

        StickyEventBus.getInstance().observe(TypedText.class).subscribe(new Action1<TypedText>() {
            @Override
            public void call(TypedText event) {
                // A type-1 event hides the layer when layerHelper exists.
                if (event.type == 1 && layerHelper != null) {
                    layerHelper.hide();
                }
            }
        });

        // Only ItemCell rows react to clicks. The reported position is relative to
        // adapter.sectionType; for example, position 5 with sectionType 2 reports 3.
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder cellDataHolder) {
                if (cellDataHolder != null && cellDataHolder instanceof ItemCell) {
                    ItemCell itemCell = (ItemCell) cellDataHolder;
                    openItemDetail(itemCell.getItem());
                    WordLinkReporter.reportPositionClick("relate_click", itemCell.getPosition() - adapter.sectionType);
                }
            }
        });

        // Every bound cell is passed to reportPersonExposure.
        adapter.onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder o) {
                reportPersonExposure(o);
            }
        });
    }

    /**
     * Reports on the first AldeMexWikiItem that has wiki items; null cells and other cell types
     * are ignored.
     */
    private void reportPersonExposure(CellDataHolder o) {
        if (o == null) {
            return;
        }

        if (o instanceof AldeMexWikiItem) {
            AldeMexWikiItem item = (AldeMexWikiItem) o;
            if (!personExposureReported && item.hasWikiItems()) {
                personExposureReported = true;// 仅统计一次
                WordLinkReporter.reportClickSource("person_exposure");
            }
        }
    }


    /**
     * initListener reads pullRefreshLayout, recyclerView and adapter, so it depends on these being
     * set here first.
     */
    @Override
    public void initViews() {
        super.initViews();

        pullRefreshLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        adapter = new SearchResultAdapter();
        // The divider, the adapter and the recyclerView field all refer to the same recycler view
        // returned by the layout.
        pullRefreshLayout.getPullRefreshRecyclerView().addItemDecoration(new DividerItemDecoration(this));
        pullRefreshLayout.getPullRefreshRecyclerView().setAdapter(adapter);

        recyclerView = pullRefreshLayout.getPullRefreshRecyclerView();
    }

    @Override
    public void layerExpandedReport() {
        WordLinkReporter.reportClickSource("full_page_exposure");
    }

    /*
    接口实现区域 - SearchResultLoader.LoadCallback
     */
    @Override
    public void onLoadDataOK(NewsSearchResultFromNet data) {
        if (adapter == null) {
            return;
        }

        showStatus(STATUS_OK);

        updateRelatedTagFromResult(data);
        adapter.setData(requestId, tagLinkInfo, data).applyItems();
    }

    @Override
    public void onLoadDataFail() {
        showStatus(STATUS_FAIL);
    }

    @Override
    public void onLoadDataEmpty() {
        showStatus(STATUS_EMPTY);
    }

    @Override
    public void onLoadMoreDataOK(NewsSearchResultFromNet data) {
        if (adapter == null) {
            return;
        }

        showStatus(STATUS_LOAD_MORE_OK);

        adapter.addSearchResult(data).applyItems();
    }

    @Override
    public void onLoadMoreDataFail() {
        showStatus(STATUS_LOAD_MORE_FAIL);
    }

    @Override
    public void onLoadMoreDataEmpty() {
        showStatus(STATUS_LOAD_MORE_EMPTY);
    }

    /**
     * OK and IDLE give the footer the same settings, (true, true, false); fail gives (false, true,
     * true) and empty gives (true, false, false). Unknown codes are ignored.
     */
    public void showStatus(int status) {
        switch (status) {
            case STATUS_LOADING:
                pullRefreshLayout.showState(3);
                break;

            case STATUS_FAIL:
                pullRefreshLayout.showState(2);
                break;

            case STATUS_EMPTY:
                pullRefreshLayout.showState(1);
                break;

            case STATUS_OK:
                pullRefreshLayout.showState(0);
                break;

            case STATUS_LOAD_MORE_OK:
                recyclerView.setFootViewAddMore(true, true, false);
                break;

            case STATUS_LOAD_MORE_FAIL:
                recyclerView.setFootViewAddMore(false, true, true);
                break;

            case STATUS_LOAD_MORE_IDLE:
                recyclerView.setFootViewAddMore(true, true, false);
                break;

            case STATUS_LOAD_MORE_EMPTY:
                recyclerView.setFootViewAddMore(true, false, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forces the cells to rebind each time the activity resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the loader's pending work before the base class is destroyed.
        if (presenter != null) {
            presenter.cancel();
        }

        // Takes back the sticky TypedText that initData may have posted for this instance.
        StickyEventBus.getInstance().takeSticky(TypedText.class);

        super.onDestroy();
    }

    @Override
    public void expandLayer() {
        super.expandLayer();

        // Unlike the opening event, this type-2 event is posted without stickiness.
        StickyEventBus.getInstance().post(new TypedText(2, requestId));

        if (tagLinkInfo != null) {// TagLinkInfo有效时方可进行此段代码
            WordLinkReporter.reportHalfPageScroll(tagLinkInfo.getTagid(), tagLinkInfo.getTagname());
        }
    }

    /**
     * 解析TagLinkInfo
     */
    @Nullable
    private TagLinkInfo readTagLinkInfoFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        Serializable extra = intent.getSerializableExtra("tag_link");
        if (extra != null && extra instanceof TagLinkInfo) {
            return (TagLinkInfo) extra;
        }

        return null;
    }

    private void applyHalfScreenHeight(TagLinkInfo info) {
        // A height of 0 means it is unset and becomes 318 dp, which is then converted to pixels;
        // any other value is converted as it is.
        if (info.getHSHeight() == 0) {
            info.setHSHeight(318);// 未设置高度时使用默认值
        }
        setHalfScreenHeight(DeviceConfig.dip2px(info.getHSHeight()));
    }

    /**
     * An empty or null result hides the button. Each "101" section sets its visibility, so with
     * several the last one wins, and a result with none leaves the button and relatedTag
     * unchanged.
     */
    private void updateRelatedTagFromResult(NewsSearchResultFromNet data) {
        if (data == null || CollectionUtils2.isEmpty(data.getSecList())) {
            focusBtn.setVisibility(View.GONE);
            return;
        }

        for (NewsSearchSectionData datum : data.getSecList()) {
            if ("101".equals(datum.getSecType())) {
                List<TagItem> relatedTagsList = datum.getTags();
                if (CollectionUtils2.isEmpty(relatedTagsList)) {
                    focusBtn.setVisibility(View.GONE);
                } else {
                    // 当前只取第一个
                    relatedTag = relatedTagsList.get(0);
                    focusBtn.setVisibility(View.VISIBLE);
                    refreshFocusState();
                }
            }
        }
    }

    /**
     * Grey background when followed and blue otherwise; the two labels go to setIsFocus with the
     * flag.
     */
    private void updateFollowButton(boolean isFollow) {
        if (focusBtn == null) {
            return;
        }

        ThemeManager.getInstance().setViewBackgroundResource(this, focusBtn, isFollow ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg);
        focusBtn.setIsFocus(isFollow, "关注", "已关注");
    }

    /**
     * A null item is ignored. The item is sent as a Parcelable under "com.tencent.news.detail",
     * and ActivityRouter chooses the target class from the item.
     */
    private void openItemDetail(Item item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.news.detail", item);
        intent.putExtras(bundle);
        intent.setClass(this, ActivityRouter.getItemActivityClass(item));
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter sees each touch event before dispatch and again after it, the second time
        // with the dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean preValue = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, preValue, false);
        return preValue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is forwarded to ClickReporter after the base class has handled
        // it.
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }
}
