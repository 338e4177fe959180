/*
 * Activity that reads a channel id, article type, item type, source and a JSON topic list from its
 * launch intent, then builds the title bar, a vertical pager with a channel bar, a header view and
 * two presenters. Loading starts by asking the select presenter for the item type. The presenter
 * is given this activity, whose HeaderView callbacks show a loading stub, an error with retry, or
 * the received list as channel tabs and pager pages. Vertical drags go to the pager only when the
 * current page fragment says it can scroll, and back leaves search mode before closing.
 */
package com.tencent.news.ui.my.focusfans.solralia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;
import com.tencent.news.model.pojo.SolraLiaInfo;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.topic.selectOptions.view.UniformChannelBarView;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.shortvideo.vertical.VerticalTouchTracker;
import app.solralia.SolraLiaContract;
import app.solralia.SolraLiaFragment;
import app.fentario.select.fragment.SelectPagerAdapter;
import app.topic.search2.SelectPresenter;
import app.topic.search2.TopicSearchPresenter;
import app.topic.channel.ChoiceChannelView;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class SolraLiaActivity extends AbsDetailActivity implements SolraLiaContract.HeaderView {

    /**
     * Intent extra keys for the source tag, a position, and the JSON topic list read by
     * parseTopicData.
     */
    public static final String FROM = "from";
    public static final String KEY_POSITION = "position";
    public static final String REQUEST_CODE_TOPIC_LIST_DATA = "TOPIC_LIST_DATA";

    /**
     * Static, so the last list shown by any instance stays reachable through the class.
     */
    public static List<SolraLiaInfo> mData;
    public TitleBarType1 titleBar;
    public VerticalViewPager viewPager;

    public LoadingAnimView loadingView;
    public View loadingRoot;
    public View.OnClickListener retryListener;
    public UniformChannelBarView channelBar;
    public SelectPresenter focusPresenter;
    public SelectPagerAdapter pagerAdapter;
    public String channelId;
    public String articleType;
    public String itemType;
    public String mFrom;
    public String mTopicDataJson;

    public static final String DEFAULT_TITLE = "全部频道";

    public ChoiceChannelView headerView;
    public TopicSearchPresenter quitController;

    /**
     * Starts empty, so it is non-null even when no topic JSON is passed.
     */
    public List<EasyModel> mTopicDataList = new ArrayList<>();

    /**
     * Returns false only when reading the extras throws outside debug mode, which makes onCreate
     * finish the activity. In debug builds the failure is rethrown so it surfaces at once. A
     * missing intent or missing extras still count as success, leaving the string fields null.
     */
    private boolean getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent == null || intent.getExtras() == null) {
                return true;//防止闪退
            }

            Bundle extras = intent.getExtras();
            this.channelId = extras.getString("com.tencent_news_detail_chlid");
            this.articleType = extras.getString("articleType");

            //item_type 类型，用于获取对应请求类型
            this.itemType = extras.getString("item_type", "");

            this.mFrom = intent.getStringExtra(FROM);
            mTopicDataJson = intent.getStringExtra(REQUEST_CODE_TOPIC_LIST_DATA);
            // Parsing happens inside the try, so malformed JSON lands in the catch below: it is
            // fatal in debug and finishes the activity otherwise.
            parseTopicData(mTopicDataJson);
        } catch (Throwable e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // 监听
    private void initListener() {
        // Retry on the error view repeats the initial load for the same item type, then records
        // the click.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusPresenter.onItemSelected(itemType);
                ClickReporter.getInstance().onViewClicked(v);
            }
        };
        viewPager.setPullListener(new VerticalTouchTracker() {
            /**
             * 根据滑动移动的情况, 来控制ViewPager的上下移动, 以及向外分发事件
             */
            @Override
            public boolean onInterceptTouch(VerticalViewPager pager, MotionEvent event) {
                // ACTION_DOWN is never intercepted, so children receive the start of each gesture.
                // Later events are taken by the pager only while the current fragment reports it
                // can scroll.
                super.onInterceptTouch(pager, event);
                int action = event.getAction();
                SolraLiaFragment fragment = (SolraLiaFragment) pagerAdapter.getCurrentFragment();
                //如果fragment不为空, 并且是在滑动的情况下, 才允许截获时间
                if (fragment != null && action != MotionEvent.ACTION_DOWN) {
                    return fragment.canScroll(viewPager);
                }
                return false;
            }

            @Override
            public boolean onTouchUp(float xVelocity, float yVelocity) {
                super.onTouchUp(xVelocity, yVelocity);

                // On release the same canScroll check decides the result, after the base tracker
                // has seen the velocities; with no current fragment it returns false.
                SolraLiaFragment fragment = (SolraLiaFragment) pagerAdapter.getCurrentFragment();
                if (fragment != null) {
                    return fragment.canScroll(viewPager);
                }
                return false;
            }


            @Override
            public boolean isPullEnabled() {
                // 下拉是否有效, 判断当前的头部是否可以刷新
                SolraLiaFragment fragment = (SolraLiaFragment) pagerAdapter.getCurrentFragment();
                if (fragment != null) {
                    return fragment.canScroll(viewPager);
                }
                // With no current fragment, the base tracker's own rule applies.
                return super.isPullEnabled();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_recommend_select);
        titleBar = (TitleBarType1) findViewById(R.id.titleBar);

        titleBar.setTitleText(DEFAULT_TITLE);
        viewPager = (VerticalViewPager) findViewById(R.id.vertical_view_pager);
        viewPager.setForceAllowInterceptTouchEvent(true);
        viewPager.setPageMargin(DeviceConfig.getDimensionPixelSize2(R.dimen.D100));

        channelBar = (UniformChannelBarView) findViewById(R.id.channel_bar_4_focus_category);
        // The bar is bound to the pager here, but its tabs arrive later in showHeaderView.
        channelBar.setViewPager(viewPager);
        channelBar.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));

        // headerView must exist before initPresenters, which passes it to the search presenter.
        headerView = new ChoiceChannelView(this, findViewById(R.id.root));
    }

    private void startLoadData() {
        focusPresenter.onItemSelected(itemType);
    }

    /**
     * Built after the intent fields are read, since they are passed in; its page data is filled
     * later by showHeaderView.
     */
    private void initPagerAdapter() {
        pagerAdapter = new SelectPagerAdapter(this, getSupportFragmentManager(), channelId, articleType, itemType, mFrom);
    }

    private void initPresenters() {
        focusPresenter = new SelectPresenter(this, null, channelId, articleType, mFrom);

        quitController = new TopicSearchPresenter(this, headerView, channelId, mFrom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent fields must be read first, because the views, presenters and adapter below are
        // built with them. initView precedes initPresenters because the search presenter takes
        // headerView, and startLoadData runs last because it uses focusPresenter.
        boolean ifGetIntentSuccess = getIntentData();
        if (!ifGetIntentSuccess) {
            finish();
            return;
        }
        //初始化view
        initView();
        initPresenters();
        initPagerAdapter();
        initListener();

        startLoadData();

    }
    /**
     * While the search presenter is in search mode, back only ends the search and the activity
     * stays open. Outside search mode, or before the presenter exists, the activity closes as
     * usual.
     */
    @Override
    public void quitActivity() {
        //关闭搜索模式
        if (null != quitController && quitController.getSearching()) {
            quitController.setSearching(false);
            headerView.showSearchMode();//显示搜索模式icon
            headerView.getSearchView().hide();//隐藏搜索框
            return;
        }
        super.quitActivity();
    }

    @Override
    public void showHeadLoading() {
        // The ViewStub is inflated only on the first call; later calls reuse the cached
        // loadingRoot and loadingView.
        if (loadingRoot == null) {
            View inflate = ((ViewStub) findViewById(R.id.viewStubLoading)).inflate();
            loadingRoot = inflate.findViewById(R.id.cp_loading_root);
            loadingView = (LoadingAnimView) inflate.findViewById(R.id.loading_anim_view);
            //showLoading模式
            loadingView.setLoadingViewStyle(4);
        }
        loadingView.showLoading();
        loadingView.applyTheme();
    }

    @Override
    public void showHeaderError() {
        // Does nothing until showHeadLoading has inflated the loading view; the retry listener
        // then reissues the load.
        if (loadingView != null) {
            loadingView.showError(retryListener);
        }
    }

    @Override
    public void showHeaderView(List<SolraLiaInfo> brands) {
        // Relies on showHeadLoading having run, since loadingRoot is assigned only there.
        loadingRoot.setVisibility(View.GONE);
        channelBar.setVisibility(View.VISIBLE);
        channelBar.setTabs(brands);

        // The adapter gets its data before setAdapter attaches it, so it already holds the list
        // when the pager first reads it.
        pagerAdapter.setData(brands);
        mData = brands;
        viewPager.setAdapter(pagerAdapter);
        // Entries with a non-empty tag list start at localPage 1, while null entries and entries
        // without tags keep their current value. For example, with three brands where only the
        // second has tags, only the second gets localPage 1.
        for (SolraLiaInfo solraLiaInfo : brands) {
            if (solraLiaInfo != null && !CollectionUtils.isEmpty(solraLiaInfo.getTagList())) {
                solraLiaInfo.localPage = 1;
            }
        }


    }

    private void parseTopicData(String topicDataJson) {
        // An empty or absent string leaves mTopicDataList unchanged. Otherwise the array is
        // deserialized as EasyModel items through a TypeToken, which is needed because the generic
        // list type is erased at runtime, and appended after any existing entries.
        if (!StringUtils.isEmpty(topicDataJson)) {
            List<EasyModel> list = new GsonBuilder().create().fromJson(topicDataJson, new TypeToken<List<EasyModel>>() {
            }.getType());

            mTopicDataList.addAll(list);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees every touch event twice: once before dispatch with a false
        // result, and once after with the real result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The click reporter is told of each configuration change after the base class has handled
        // it.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
