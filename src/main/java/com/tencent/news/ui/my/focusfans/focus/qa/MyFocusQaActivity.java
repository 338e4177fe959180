/*
 * Shows the list of question-and-answer items the user follows, with pull-to-refresh, a load-more
 * footer and an empty placeholder. onCreate builds the presenter and views, wires listeners,
 * registers two receivers and a sticky event subscription, then asks the presenter to start
 * loading. The presenter drives the screen back through the QaListView callbacks: the show* state
 * methods, the adapter data setters and the footer methods. Clicks on the footer and the retry
 * button call back into the presenter. Opening an item starts a detail screen and sends a read
 * broadcast that the read receiver registered here picks up.
 */
package com.tencent.news.ui.my.focusfans.focus.qa;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import app.device.BroadcastUtil;
import app.focus.presenter.FocusPresenter;
import app.focus.presenter.MyFocusQaAdapter;
import app.focus.presenter.MyFocusQaContract;
import app.rx.StickyEventBus;
import app.textsize.TextResizeBroadcastManager;
import app.util.ThemeManager;
import com.tencent.news.R;
import com.tencent.news.cache.qa.SubQaBlock;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.focusfans.focus.qa.view.MyFocusQaTitleBar;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;

import g.p.e0.o2.immersive.ImmersiveHelper;
import rx.functions.Action1;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

/**
 * qa List activity
 */
public class MyFocusQaActivity extends BaseActivity implements MyFocusQaContract.QaListView {
    /**
     * Set in onCreate to the simple class name and appended to the read broadcast action, both
     * when sending and when registering. Sender and receiver therefore match only for this class,
     * and it must be set before initDataSubscription registers the receiver.
     */
    public String activityTag;
    public View rootView;
    public MyFocusQaTitleBar titleBar;
    public View lineView;
    public PullRefreshRecyclerFrameLayout pullRefreshLayout;
    public PullRefreshRecyclerView recyclerView;
    /**
     * Both stay null until showEmpty first inflates the stub, which is why every use checks for
     * null.
     */
    public View emptyLayout;
    public View emptyImage;
    /**
     * Created in initView and handed to the read and text-resize receivers when they are built, so
     * initView must run before initDataSubscription.
     */
    public MyFocusQaAdapter adapter;
    public NewsHadReadReceiver newsHadReadReceiver;
    public TextResizeReceiver textResizeReceiver;
    public FocusPresenter presenter;

    public void applyEmptyLayoutTheme() {
        // Before the empty layout is inflated both views are null and nothing is themed;
        // inflateOrDisplayEmptyLayout calls this again after inflating.
        if (emptyLayout != null) {
            themeSettingsHelper.setViewBackgroundColor(this, emptyLayout, R.color.loading_bg_color);
        }
        if (emptyImage != null) {
            themeSettingsHelper.setViewBackgroundResource(this, emptyImage, R.drawable.qa_icon_answer_zhanwei);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (pullRefreshLayout != null) {
            pullRefreshLayout.applyFrameLayoutTheme();
            pullRefreshLayout.setTransparentBg();
        }
        // Re-binds the visible rows so they pick up the new theme colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (titleBar != null) {
            titleBar.applyTheme();
        }
        if (rootView != null) {
            themeSettingsHelper.setViewBackgroundColor(this, rootView, R.color.cp_main_bg);
        }

        if (lineView != null) {
            // The divider colour comes from the ThemeManager alternate-theme flag rather than from
            // themeSettingsHelper.
            int color = Color.parseColor("#FFF1F1F1");
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                color = Color.parseColor("#FF434343");
            }
            lineView.setBackgroundColor(color);
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }


    private void initListener() {

        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dispatchItemClick(MyFocusQaActivity.this, position);
            }
        });

        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int status) {
                // Statuses 10 and 11 both hand off to presenter.onEnd and consume the click.
                // Status 12 returns false, and any other status returns true without doing
                // anything.
                switch (status) {
                    case 10:
                        getPresenter(MyFocusQaActivity.this).onEnd();
                        return true;

                    case 11:
                        getPresenter(MyFocusQaActivity.this).onEnd();
                        return true;

                    case 12:
                        return false;
                    default:
                        break;
                }
                return true;
            }
        });

        pullRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses onStart, the same entry point used when the screen is created.
                getPresenter(MyFocusQaActivity.this).onStart();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private void initPresenter() {
        presenter = new FocusPresenter(this);
    }

    private void initView() {
        rootView = findViewById(R.id.root);
        titleBar = (MyFocusQaTitleBar) findViewById(R.id.title_bar);
        lineView = findViewById(R.id.line);
        pullRefreshLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        // The recycler view comes from the frame layout, so the layout must be looked up first.
        // The footer is made full width only when a footer implementation exists.
        recyclerView = (PullRefreshRecyclerView) pullRefreshLayout.getPullRefreshRecyclerView();

        if (recyclerView.getmFooterImpl() != null) {
            recyclerView.getmFooterImpl().setFullWidth();
        }
        adapter = new MyFocusQaAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void toastError() {
        TipsToast2.getInstance().showGatedTips(getResources().getString(R.string.string_http_data_nonet));
    }

    @Override
    public void showList() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        pullRefreshLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.showState(0);
    }

    @Override
    public void setAdapterData(List<Item> list) {
        // Copies into a fresh list, so a null or empty input resets the adapter to an empty list
        // instead of passing null on.
        List<Item> allList = new ArrayList<Item>();
        if (list != null && list.size() > 0) {
            allList.addAll(list);
        }
        adapter.resetData(allList);
    }

    @Override
    public void addAdapterData(List<Item> list) {
        // Passes the list unchanged, including null, to the adapter.
        adapter.updateData(list);
    }

    @Override
    public void showFooter() {
        if (null != recyclerView.getFootView()) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        pullRefreshLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.showState(2);
    }

    @Override
    public void showEmpty() {
        pullRefreshLayout.setVisibility(View.GONE);
        inflateOrDisplayEmptyLayout();
    }

    @Override
    public void showLoading() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        pullRefreshLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.showState(3);
    }

    @Override
    public void showManualMessage() {
        // Turns off automatic loading, so further pages load only when the footer is clicked.
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void setFooterHaveMore() {
        recyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void setFooterNoMore() {
        recyclerView.setFootViewAddMore(false, false, false);
        // Re-applies the footer background after switching it to the no-more state.
        recyclerView.applyFooterBgColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityTag = MyFocusQaActivity.class.getSimpleName();
        setContentView(R.layout.activity_my_focus_qa);
        // Order matters: listeners need the views from initView, and the receivers need the
        // adapter. Loading starts only after everything is wired.
        initPresenter();
        initView();
        initListener();
        initDataSubscription();
        setStatusBarStyle();
        startLoadData();
    }

    private void startLoadData() {
        presenter.onStart();
    }

    private void openItem(int position) {
        // Ignores invalid positions and null items, so a stale click does nothing.
        if (adapter.isItemPosValid(position)) {
            Item item = adapter.getItem(position);
            if (item != null) {
                Intent intent = ListItemHelper.createDetailIntent(this, item, "hobby_user_center", item.getChlname(), position);
                // Intent.getExtras returns a copy, so the changed bundle has to be put back with
                // putExtras for the flag to reach the detail screen.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    bundle.putBoolean("isFromRssRecommend", false);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                sendReadBroadcast(item, position);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the event before dispatch and again afterwards with the dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);

    }

    // The back key closes the activity.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers. The read receiver is skipped if it was never created.
        super.onDestroy();
        unregisterReadReceiver();
        unregisterTextResizeReceiver();
    }

    /**
     * These static accessors let the anonymous listeners reach the instance's members.
     */
    public static void dispatchItemClick(MyFocusQaActivity activity, int position) {
        activity.openItem(position);
    }

    public static MyFocusQaAdapter getAdapter(MyFocusQaActivity activity) {
        return activity.adapter;
    }

    // Tells the read receiver that the item at this list position has been read.
    public void sendReadBroadcast(Item item, int position) {
        // Converts the adapter position to a list position by adding the header count. For
        // example, position 2 with one header is sent as the string "3".
        int địnhVị = position + adapter.getHeaderViewsCount();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        bundle.putString("com.tencent_news_list_item", String.valueOf(địnhVị));
        intent.putExtras(bundle);
        intent.setAction("news_had_read_broadcast" + activityTag);
        BroadcastUtil.sendPermissionBroadcast(this, intent);
    }

    private void setStatusBarStyle() {
        // Adds the immersive padding to the root view so content is laid out around the status
        // bar.
        ImmersiveHelper.addImmersivePadding(rootView, this, 3);
    }

    private void registerReadReceiver() {
        // Reuses an existing receiver object, but registers it again on every call.
        if (newsHadReadReceiver == null) {
            newsHadReadReceiver = new NewsHadReadReceiver(activityTag, adapter);
        }
        IntentFilter firstMenuFilter = new IntentFilter("news_had_read_broadcast" + activityTag);
        registerReceiver(newsHadReadReceiver, firstMenuFilter);
    }

    public void unregisterReadReceiver() {
        if (newsHadReadReceiver != null) {
            // Unregisters through BroadcastUtil rather than through the activity's own
            // unregisterReceiver.
            BroadcastUtil.unregisterReceiver(this, newsHadReadReceiver);
        }
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    public static FocusPresenter getPresenter(MyFocusQaActivity activity) {
        return activity.presenter;
    }

    private void initDataSubscription() {
        registerReadReceiver();
        registerTextResizeReceiver();
        // The subscription ends at DESTROY, so events cannot reach a destroyed activity. Because
        // the bus is sticky, an event posted earlier may be delivered on subscribe.
        StickyEventBus.getInstance().observe(SubQaBlock.class).compose(this.<SubQaBlock>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<SubQaBlock>() {
            @Override
            public void call(SubQaBlock subQaBlock) {
                if (subQaBlock == null) {
                    return;
                }
                int operatorType = subQaBlock.getOperatorType();
                Item subQaItem = subQaBlock.getQaItem();
                // Type 0 asks the presenter to reload. Type 1 removes the matching item and
                // switches to the empty view once the adapter holds no data. Any other type
                // changes nothing here.
                if (operatorType == 0) {
                    getPresenter(MyFocusQaActivity.this).onRetry();
                } else if (operatorType == 1) {
                    getAdapter(MyFocusQaActivity.this).removeItemById(subQaItem);
                    if (getAdapter(MyFocusQaActivity.this).getDataCount() == 0) {
                        showEmpty();
                    }
                }
                // Runs for every non-null event, whatever its type, and keeps the presenter's copy
                // of the data in step with the adapter by passing a clone.
                getPresenter(MyFocusQaActivity.this).onDataLoaded(getAdapter(MyFocusQaActivity.this).cloneListData());
            }
        });
    }

    private void registerTextResizeReceiver() {
        // Replaces the field on each call, and the same field is what onDestroy unregisters.
        textResizeReceiver = new TextResizeReceiver(adapter);
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }


    private void inflateOrDisplayEmptyLayout() {
        // The stub is inflated only once; later calls reuse the stored emptyLayout. The image is
        // looked up on the activity rather than on the inflated view.
        if (emptyLayout == null) {
            ViewStub emptyLayoutStub = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            if (emptyLayoutStub != null) {
                View view = emptyLayoutStub.inflate();
                if (view != null) {
                    emptyLayout = view.findViewById(R.id.empty_layout);
                    emptyImage = findViewById(R.id.empty_img);
                }
            }
        }

        // If the stub is missing or inflation returns null, nothing is made visible, but the theme
        // call below still runs safely because it checks for null.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        applyEmptyLayoutTheme();
    }
}
