/*
 * Lets the user pick a topic and hands the choice back to the launching screen as an activity
 * result. onCreate reads the caller's extras, creates a HotTopicPresenter with this activity as
 * its view, inflates the layout, wires the listeners and asks the presenter for hot topics. The
 * presenter answers through the TopicContractView callbacks. Each callback turns the topics into
 * list holders with TopicSelectListBuilder, passing the caller's selected topic, and adds them to
 * the adapter. Touching the search box switches from the discovery view to the pull layout. Back
 * leaves that mode before it closes the page. Tapping a topic row reports the click and finishes
 * with RESULT_OK.
 */
package com.tencent.news.topic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.selectOptions.view.TopicSelectSearchView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.search.viewtype.discoverytopic.DiscoveryTopicView;

import app.topic.select.TopicSelectAdapter;
import app.topic.select.TopicSelectHotItem;
import app.topic.select.TopicSelectListBuilder;
import app.topic.select.TopicSelectViewFactory;
import app.topic.search.HotTopicPresenter;
import app.topic.search.TopicContract;
import app.news.main.topic.select.presenter.contract.TopicContractView;
import app.search.slide.SlideSearchPageHelper;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.report.topic.TopicBossReporter;
import report.api.click.ClickReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;

import rx.functions.Action2;

import java.util.List;

/**
 * 话题选择页
 */
public class TopicSelectActivity extends BaseActivity implements TopicContractView {

    /**
     * Extra names read in getIntentData; a launching screen must use these exact keys for the
     * current topic and the topic type.
     */
    public static final String KEY_TOPIC_ITEM = "topicItem";
    public static final String KEY_TOPIC_TYPE = "topic_type";

    public View rootView;
    public TopicSelectSearchView searchView;
    public PullRefreshRecyclerFrameLayout pullLayout;
    public PullRefreshRecyclerView recyclerView;
    public TopicSelectAdapter adapter;

    /**
     * Holds the trimmed query last sent to the presenter and starts empty, so text that is blank
     * after trimming never triggers a search.
     */
    public String searchText = "";
    public String topicType;
    /**
     * Read by quitActivity: when true, back only leaves search mode; when false, it closes the
     * page.
     */
    public boolean inSearchMode;//是否正在搜索话题

    public TopicContract.Presenter presenter;

    /**
     * Topic passed in by the caller. It stays null when the extra is missing or fails to unparcel.
     * It is handed to every list build call.
     */
    public TopicItem selectedTopic;
    public String categoryId;
    public DiscoveryTopicView discoveryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: extras come first because the list builders read selectedTopic, the
        // presenter must exist before startLoadData, and initListener needs the views found in
        // initView.
        super.onCreate(savedInstanceState);
        getIntentData();
        initPresenter();
        initView();
        initListener();
        startLoadData();
        TopicBossReporter.reportSelectPageExposure();
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // An exception while reading extras is only logged, so the page still opens with
        // selectedTopic and topicType possibly null.
        try {
            selectedTopic = intent.getParcelableExtra(KEY_TOPIC_ITEM);
            topicType = intent.getStringExtra(KEY_TOPIC_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPresenter() {
        presenter = new HotTopicPresenter(this);
    }

    private void initView() {
        setContentView(R.layout.activity_topic_select);
        rootView = findViewById(R.id.root);

        searchView = (TopicSelectSearchView) findViewById(R.id.topic_select_search);

        if (isSupportTitleBarImmersive()) {
            ImmersiveHelper.addImmersivePadding(searchView, this, 2);
        }

        pullLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pull_layout);
        recyclerView = (PullRefreshRecyclerView) pullLayout.getPullRefreshRecyclerView();
        adapter = new TopicSelectAdapter(new TopicSelectViewFactory());
        recyclerView.setAdapter(adapter);
        // Category for the discovery view comes from a common config value, falling back to "1"
        // when that value is absent.
        categoryId = CommonValuesHelper.get("topic_selection_default_selected_cid", "1");
        discoveryView = (DiscoveryTopicView) findViewById(R.id.discovery_recommend_view);
        // The discovery view is configured for select mode and given its category before initAll,
        // then marked visible to the user.
        discoveryView.setSelectMode(true);
        discoveryView.setCategoryId(categoryId);
        discoveryView.initAll();
        discoveryView.setVisibleToUser(true);
        discoveryView.setOnContentViewVisible(new DiscoveryTopicView.ContentVisibleListener() {
            @Override
            public void onContentVisible() {
                // Once discovery content appears, the search bar is shown too.
                ViewUtils.setVisibility(searchView, View.VISIBLE);

                // 之前加载失败时重新加载
                if (pullLayout.getCurrentState() == 2) {
                    startLoadData();
                }
            }
        });
    }

    private void initListener() {
        if (searchView != null) {
            //清除搜索内容
            searchView.setClearSearchContentBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        //清除搜索内容
                        presenter.loadCachedHotTopics();
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });

            //监听搜索框触摸事件
            searchView.setOnSearchBoxTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch on the box enters search mode again. Returning false lets the
                    // box still handle the touch itself, so it keeps its normal focus and typing
                    // behaviour.
                    enterSearchMode();
                    return false;
                }
            });

            //监听输入事件
            searchView.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (presenter != null) {
                        // Edits that trim to the same text are ignored. For example, "ab" becoming
                        // "ab " trims to "ab", so no second search is sent.
                        if (searchText.equals(charSequence.toString().trim())) {
                            return;
                        }
                        searchText = charSequence.toString().trim();
                        presenter.searchTopics(searchText);

                        //显示清除按钮
                        if (searchText.length() > 0 && searchView.getClearBtn() != null) {
                            searchView.getClearBtn().setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            searchView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through quitActivity, so in search mode the first back press returns to
                    // the discovery view instead of closing the page.
                    quitActivity();
                    ClickReporter.getInstance().reportClick(v);
                }
            });

        }

        if (adapter != null) {
            adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
                @Override
                public void call(BaseViewHolder holder, CellDataHolder data) {
                    // Clicks on other holder kinds are ignored. The instanceof check also rejects
                    // null, and a row without a TopicItem selects nothing.
                    if (data != null && data instanceof TopicSelectHotItem) {
                        TopicSelectHotItem item = (TopicSelectHotItem) data;
                        int showPosition = item.getPosition4();
                        int type = item.getType();
                        TopicItem topicInfo = item.getItem();
                        if (topicInfo == null) {
                            return;
                        }

                        // Types 0, 1 and 2 go to the history, hot and search-suggestion click
                        // reporters, with the position sent as a string. Any other type is not
                        // reported but still selects the topic.
                        switch (type) {
                            case 0: {
                                TopicBossReporter.reportHistoryClick(showPosition + "",
                                        topicInfo.getTpid());
                            }
                            break;
                            case 1: {
                                TopicBossReporter.reportHotClick(showPosition + "",
                                        topicInfo.getTpid());
                            }
                            break;
                            case 2: {
                                TopicBossReporter.reportSearchSuggestClick(showPosition + "",
                                        topicInfo.getTpid());
                            }
                            break;

                        }

                        selectTopicComplete(topicInfo);
                    }
                }
            });
        }

        if (pullLayout != null) {
            //点加载页加载数据
            pullLayout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button on the load page simply restarts the hot-topic load.
                    startLoadData();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            //关闭键盘
            pullLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the touch continue to scrolling and clicks after the
                    // keyboard is dismissed.
                    hideKeyboard();
                    return false;
                }
            });

            // The list gets the same keyboard-hiding listener, so touches that land on the rows
            // also close the keyboard.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }

        if (recyclerView != null) {
            //关闭键盘
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only positive dy hides the keyboard. For example, dy = 12 hides it, while dy
                    // = -12 or 0 leaves it open.
                    if (dy > 0) {
                        DeviceConfig.hideSoftInput(TopicSelectActivity.this);
                    }
                }
            });
        }
    }

    /**
     * 加载数据
     */
    private void startLoadData() {
        if (presenter == null) {
            return;
        }
        // The result arrives asynchronously through onHotTopicDataLoad or updatePullLayoutState.
        presenter.loadHotTopics();
    }

    @Override
    public void onHotTopicDataLoad(List<TopicItem> data) {
        List<CellDataHolder> holders = TopicSelectListBuilder.buildList(data, selectedTopic);
        if (adapter != null) {
            // The hot list is added first; then the load page is set to state 0 and the search bar
            // is shown.
            adapter.addDataList(holders, -1);
        }
        updatePullLayoutState(0);
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHotTopicDataLoadBack(List<TopicItem> data) {
        if (pullLayout != null) {
            // The load page is reset to state 0 before the cached list is added.
            pullLayout.showState(0);
        }
        List<CellDataHolder> holders = TopicSelectListBuilder.buildList(data, selectedTopic);
        if (adapter != null) {
            adapter.addDataList(holders, -1);
        }
        if (searchView != null) {
            //隐藏清除按钮
            if (searchView.getClearBtn() != null) {
                searchView.getClearBtn().setVisibility(View.INVISIBLE);
            }
            // searchText is reset before clearText, so the text change that clearText fires
            // matches the stored empty query and returns early instead of searching.
            searchText = "";
            searchView.clearText();
        }
    }

    @Override
    public void onSearchDataLoad(String searchKey, List<TopicItem> data) {
        //加载搜索数据
        List<CellDataHolder> list = TopicSelectListBuilder.buildSearchList(searchKey, data,
                selectedTopic);
        // A non-empty result sets the load page to state 0, reports the suggestion exposure and
        // fills the adapter. An empty or missing result shows the empty layout instead.
        if (CollectionUtils2.sizeOf(list) > 0) {
            //非空数据，隐藏加载页
            pullLayout.showState(0);
            //搜索推荐
            TopicBossReporter.reportSearchSuggestExposure();
            if (adapter != null) {
                adapter.addDataList(list, -1);
            }
        } else {
            //空数据
            showEmptySearchResult();
        }
    }

    /**
     * 搜索结果为空时，显示加载页中的空布局
     */
    private void showEmptySearchResult() {
        if (pullLayout != null) {
            // State 4 with the no-result text and image covers the list area, and the list itself
            // is set to GONE.
            pullLayout.showState(4, R.string.no_search_result, R.drawable.empty_view, "", "", "fans");
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updatePullLayoutState(int status) {
        if (pullLayout == null) {
            return;
        }
        // Also called by the presenter, so the status codes come from it; a null pull layout makes
        // this a no-op.
        pullLayout.showState(status);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is only hidden while the pull layout is visible, which is the search-mode
        // layout.
        if (ViewUtils.isVisible(pullLayout) && searchView != null
                && searchView.getSearchBox() != null) {
            //键盘是激活的时候才隐藏
            if (SlideSearchPageHelper.isKeyboardActive(this, searchView.getSearchBox())) {
                SlideSearchPageHelper.hideKeyboard(this, searchView.getSearchBox());
                // Clearing focus means the next touch on the box runs the touch listener and
                // enterSearchMode again.
                searchView.getSearchBox().clearFocus();
            }
        }
    }

    /**
     * 进入搜索话题的状态
     */
    private void enterSearchMode() {
        inSearchMode = true;
        if (searchView != null) {
            searchView.enableSearchBox();
        }
        // Search mode swaps the two content areas: the discovery view is hidden and the pull
        // layout with search results is shown. hideSearchMode reverses this.
        ViewUtils.setVisibility(discoveryView, View.GONE);
        ViewUtils.setVisibility(pullLayout, View.VISIBLE);
    }

    /**
     * 退出搜索话题的状态
     */
    private void hideSearchMode() {
        inSearchMode = false;
        if (searchView != null) {
            searchView.hideCursor();
        }
        ViewUtils.setVisibility(discoveryView, View.VISIBLE);
        ViewUtils.setVisibility(pullLayout, View.GONE);
    }

    @Override
    public void quitActivity() {
        if (inSearchMode) {
            hideSearchMode();
        } else {
            // Only outside search mode does back fall through to the base class and close the
            // page.
            super.quitActivity();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees each event twice: before dispatch with a false result, and after
        // dispatch with the real result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean resultBefore = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, resultBefore, false);
        return resultBefore;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the click reporter after the base class has handled
        // them.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * 选择话题，结束当前页面，返回选择结果给之前页面
     */
    public void selectTopicComplete(TopicItem topicInfo) {


        Intent intent = new Intent();
        // The launching screen reads the chosen topic from these two extras.
        intent.putExtra("REQUEST_TOPIC_ID", topicInfo.getTpid());
        intent.putExtra("REQUEST_TOPIC_NAME", topicInfo.getTpname());

        setResult(Activity.RESULT_OK, intent);
        // Clearing the flag first makes quitActivity close the page. Otherwise a pick made in
        // search mode would only return to the discovery view and the result would not be
        // delivered yet.
        inSearchMode = false;
        quitActivity();
    }

}
