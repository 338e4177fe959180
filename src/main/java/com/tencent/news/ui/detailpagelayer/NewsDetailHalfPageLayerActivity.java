/*
 * Shows a half-screen layer for one tag, built from the TagLinkInfo carried by the launching
 * intent under "tag_link". onCreate sets up the view pager and tab controller, then loadTagInfo
 * fills the header and focus button and adds the pages: one web page per tab, followed by a single
 * RelateNewsView comment page. Only the first web page loads at once; the rest wait in
 * pendingWebPages until expandLayer. A broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, pushes comment-count changes to the comment pages. The focus button toggles
 * following through a lazily created requester, and FocusCountFetcher reports the follower count
 * back through the Callback methods.
 */
package com.tencent.news.ui.detailpagelayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.AbsHalfPageLayerActivity;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.ViewPagerEx;

import app.related.view.FocusCountFetcher;
import app.related.view.RelateNewsView;
import app.related.view.TabIndicatorController;
import app.related.view.TopicHeaderView;
import app.related.view.ViewListPagerAdapter;
import app.focus.tag.data.FocusTagCache;
import app.image.manager.decode.DecodeOption;
import app.valtalio.CommonParams;
import app.device.BroadcastUtil;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.follow.TagFollowPresenter;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailHalfPageLayerActivity extends AbsHalfPageLayerActivity implements FocusCountFetcher.Callback {
    private static final String REFRESH_COMMENT_NUMBER_ACTION = "refresh.comment.number.action";
    public String tagName;
    public ViewListPagerAdapter pagerAdapter;
    /**
     * Comment pages kept so the comment receiver and theme changes can reach them; the adapter
     * only holds their views.
     */
    public final List<RelateNewsView> commentPages = new ArrayList<RelateNewsView>();
    public final List<LayerWebPage> webPages = new ArrayList<LayerWebPage>();
    /**
     * Web pages whose URL is set but not yet loaded; expandLayer drains this list, so each one is
     * reloaded at most once.
     */
    public final List<LayerWebPage> pendingWebPages = new ArrayList<LayerWebPage>();
    public BroadcastReceiver commentReceiver;
    public TabIndicatorController tabController;

    public String tagId;
    public CustomFocusBtn focusButton;
    public TagFollowPresenter focusRequester;
    public View focusButtonWrapper;

    public ViewPagerEx viewPager;

    /**
     * Last known follower count, kept so a follow toggle can show the count plus or minus one
     * without fetching again.
     */
    public int focusCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadTagInfo, which adds pages to pagerAdapter and tabs to tabController;
        // both would be null otherwise.
        initViewPager();
        initDefaults();
        loadTagInfo();
        registerCommentReceiver();
    }

    public void initDefaults() {

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);

        tabController = new TabIndicatorController(findViewById(R.id.tab_bar),
                findViewById(R.id.page_indicator), viewPager);

        pagerAdapter = new ViewListPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.initScroller(tabController);
    }

    private void registerCommentReceiver() {

        // Reuses an existing receiver instead of building a second one; onDestroy unregisters
        // whichever instance is stored here.
        if (commentReceiver == null) {
            commentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && REFRESH_COMMENT_NUMBER_ACTION.equals(intent.getAction())) {
                        // Missing extras fall back to an empty id and zero, so an intent without
                        // an item id is ignored by the check below.
                        String itemId = "";
                        if (intent.hasExtra("refresh_comment_item_id")) {
                            itemId = intent.getStringExtra("refresh_comment_item_id");
                        }
                        int number = 0;
                        if (intent.hasExtra("refresh_comment_number")) {
                            number = intent.getIntExtra("refresh_comment_number", 0);
                        }

                        // A negative count or an empty or null id is dropped; otherwise every
                        // comment page receives the update and decides for itself whether it holds
                        // that item.
                        if (number >= 0 && !TextUtils.isEmpty(itemId)) {
                            for (final RelateNewsView mView : commentPages) {
                                mView.updateItem(itemId, number);
                            }
                        }
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter(REFRESH_COMMENT_NUMBER_ACTION);

        registerReceiver(commentReceiver, intentFilter);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeHelper.setViewBackgroundColor(this, findViewById(R.id.page_indicator), R.color.message_page_indicator_color);
        themeHelper.setViewBackgroundColor(this, findViewById(R.id.bottom_line), R.color.titlebar_bottom_divider);

        themeHelper.setTextColor(this, (TextView) findViewById(R.id.focus_num), R.color.list_subcontent_color);

        // The indicator, divider, text colour and focus state are refreshed on every call; the
        // page-level work below runs only when the theme has actually switched.
        refreshFocusState();

        // darkTheme records the last theme that was applied, so repeated calls with an unchanged
        // theme skip re-theming the pages and web views.
        if (themeHelper.usesAlternateTheme() == darkTheme) {
            return;
        }

        darkTheme = themeHelper.usesAlternateTheme();
        themeHelper.setViewBackgroundColor(this, expandFrame, R.color.timeline_home_bg_color);

        for (RelateNewsView pageView : (List<RelateNewsView>) commentPages) {
            pageView.onThemeChanged();
        }

        for (LayerWebPage webPage : (List<LayerWebPage>) webPages) {
            webPage.updateNightMode();
        }

        TabIndicatorController lTabController = tabController;
        if (lTabController != null) {
            lTabController.onThemeChanged();
        }
    }

    public void updateBottomText(String tagName, List<TagLinkInfo.TabItem> tabs) {
        // Builds the footer text as a fixed prefix, the tag name, each tab name followed by a
        // separator, then a fixed suffix; for tag T with tabs A and B the middle part is T, A,
        // separator, B, separator.
        String bottomText = "全部" + tagName;
        if (tabs != null) {
            for (TagLinkInfo.TabItem item : tabs) {
                bottomText = bottomText + item.getName() + "、";
            }
        }
        bottomText = bottomText + "新闻";

        TextView bottomTextView = (TextView) findViewById(R.id.layer_bottom_text);
        bottomTextView.setText(bottomText);
    }

    @Override
    public void layerExpandedReport() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_tag_layer_expand");
    }

    @Override
    public void initListener() {
        super.initListener();
        focusButton = findViewById(R.id.focus_btn);
        focusButtonWrapper = findViewById(R.id.focus_btn_wrapper);

        // Clicks on the wrapper are throttled to one per 300 ms, so a double tap cannot send two
        // follow requests.
        ViewUtils.setThrottledClickListener(focusButtonWrapper, 300, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFocusButtonClicked();
                ClickReporter.getInstance().onViewClicked(view);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_half_page_layer;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver stored by registerCommentReceiver through a helper rather than
        // calling unregisterReceiver directly.
        BroadcastUtil.unregisterSafely(this, commentReceiver);

        if (!CollectionUtils2.isEmpty(webPages)) {
            // Destroys every web page, including pending ones that were never loaded, since all of
            // them are in webPages.
            for (LayerWebPage webPage : webPages) {
                webPage.destroyWebView();
            }
        }

    }

    public void loadTagInfo() {
        TagLinkInfo info = getTagLinkInfo();
        // Without tag info nothing is added, and the layer stays with an empty pager.
        if (info == null) return;
        // tagName and tagId are stored first because refreshFocusState and onFocusButtonClicked
        // read them.
        tagName = info.getTagname();
        tagId = info.getTagid();
        List<TagLinkInfo.TabItem> tabItems = info.getTab();

        setLayerTitle(tagName);
        updateBottomText(tagName, tabItems);
        updateHeaderHeight(info);
        updateHeader(info);
        loadTagIcon(info.getIcon());
        refreshFocusState();

        // Tab pages are added before the comment page, so adapter positions 0 to n-1 are the n
        // tabs and position n is the comment page.
        updateTabs(tabItems);
        addTabPages(tabItems);
        addCommentPage(tagName, info.getTag_type());

        fetchTagData(tagName);

    }

    public void setTagSecondTitle(String title) {
        setSubtitle(title);
    }

    public void loadTagIcon(String url) {
        AsyncImageView tagIcon = (RoundedAsyncImageView) findViewById(R.id.tag_icon);
        if (tagIcon != null) {
            ThemeManager.getInstance().usesAlternateTheme();
            DecodeOption decodeOption = new DecodeOption();
            decodeOption.rotate = true;
            decodeOption.roundRadius = 10;
            tagIcon.setDecodeOption(decodeOption);
            tagIcon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon, null);
        }
    }

    public void setFocusState(boolean isFocused){
        if (focusButton == null) return;
        focusButton.setIsFocus(isFocused);
    }

    public void refreshFocusState() {
        // Takes the state from the shared FocusTagCache, so a follow made elsewhere shows up on
        // the next theme pass or page load.
        setFocusState(FocusTagCache.getInstance().isFocused(tagName));
    }

    public void onFocusButtonClicked() {
        if (focusButton == null) return;

        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showDefaultTips(getResources().getString(R.string.string_net_tips_text));
            return;
        }

        // The state the user is asking for: true means follow, because the tag is not followed
        // yet.
        final boolean expectFocusChange = !FocusTagCache.getInstance().isFocused(tagName);

        if (focusRequester == null) {
            // Created on the first click and reused afterwards; its onConfirm rereads the cache
            // instead of trusting expectFocusChange.
            focusRequester = new TopicHeaderView(this, new TopicHeaderView.Listener() {
                @Override
                public void onConfirm() {
                    final boolean focusState = FocusTagCache.getInstance().isFocused(tagName);
                    setFocusState(focusState);
                    // Adjusts the shown count locally: after a follow, a stored count of 41
                    // becomes 42, and after an unfollow it becomes 40.
                    onGotFocusCount(focusCount + (focusState ? 1 : -1));

                }
            });
        }

        int tagIdInt = 0;
        try {
            // A null or non-numeric tagId throws NumberFormatException, which is swallowed, so the
            // request is sent with id 0.
            tagIdInt = Integer.valueOf(tagId);
        } catch (NumberFormatException ignore) {}

        focusRequester.onStateChanged(expectFocusChange, tagName, tagIdInt);
    }

    @Override
    public void expandLayer() {
        super.expandLayer();
        if (tabController != null) tabController.refreshIndicator();
        // 浮层展开后再加载其余页面
        for (LayerWebPage webPage : pendingWebPages) {
            webPage.reloadUrl();
        }
        pendingWebPages.clear();
    }

    public void updateHeader(TagLinkInfo info) {
        TextView tagName = findViewById(R.id.tag_name);
        TextView focusNum = findViewById(R.id.focus_num);
        tagName.setText(info.getTagname());
        // Fixed text shown until onGotFocusCount or onFetchFailed replaces it.
        focusNum.setText("123关注");
    }

    public void updateHeaderHeight(TagLinkInfo info) {
        // 未配置高度时使用默认高度
        if (info.getHSHeight() == 0) {
            // A height of 0 means none was configured and becomes 182 dp. The value is written
            // back into info, so later reads see 182; on a density-2 screen this gives about 364
            // px.
            info.setHSHeight(182);
        }
        int height = DeviceConfig.dpToPx(info.getHSHeight());
        setLayerHeight(height);
    }

    public void fetchTagData(String tagName) {
        new FocusCountFetcher(this).fetchFocusCount(tagName);
    }

    @Override
    public void onGotFocusCount(int focusCount) {
        this.focusCount = focusCount;
        TextView focusNum = findViewById(R.id.focus_num);
        focusNum.setText(StringUtils.formatCount(focusCount) + "关注");
    }

    @Override
    public void onFetchFailed() {
        // On failure the count resets to 0 and the label is blanked, so a later toggle starts
        // counting from 0.
        this.focusCount = 0;
        TextView focusNum = findViewById(R.id.focus_num);
        focusNum.setText("");
    }

    public void updateTabs(@Nullable List<TagLinkInfo.TabItem> tabItems) {
        if (tabController != null) {
            tabController.addTabs(tabItems);
        }
    }

    public void addTabPages(List<TagLinkInfo.TabItem> tabItems) {
        if (tabItems == null) {
            return;
        }
        int index = 0;
        for (TagLinkInfo.TabItem tabItem : tabItems) {
            final LayerWebPage webPage = createWebPage(tabItem, index);
            pagerAdapter.addView(webPage);
            webPages.add(webPage);
            index++;
        }
    }

    /**
     * 为页面设置固定高度：容器高度减去顶部内边距和顶栏高度
     */
    private void fixWebPageHeight(final LayerWebPage webPage) {
        if (expandFrame == null || topBar == null || webPage == null) {
            return;
        }
        // Posted to the frame's message queue so the height is read after the current setup pass
        // rather than during onCreate. Example: frame 1000 px, top padding 60, top bar 120 gives a
        // web view height of 820.
        expandFrame.post(new Runnable() {
            @Override
            public void run() {
                int height = expandFrame.getHeight();
                webPage.setWebViewFixedHeight(height - expandFrame.getPaddingTop() - topBar.getHeight());
            }
        });

    }

    public void addCommentPage(String CommentId, String tagType) {
        addCommentPageWithExtras(CommentId, tagType, "","");
    }

    public void addCommentPageWithExtras(String CommentId, String tagType, String channelId, String articleId) {
        final RelateNewsView commentPage =  new RelateNewsView(this);
        View view = commentPage.createView(CommentId, tagType, channelId, articleId);
        pagerAdapter.addView(view);
        commentPages.add(commentPage);
        // The adapter is notified only here, after the tab pages and the comment page are all
        // added, so one notification covers every page.
        pagerAdapter.notifyDataSetChanged();
    }

    @NonNull
    private LayerWebPage createWebPage(TagLinkInfo.TabItem tabItem, int index) {
        String url = tabItem.getUrl();

        final LayerWebPage webPageView = new LayerWebPage(this);

        // Only the first tab loads and gets its height fixed immediately; the others just store
        // their URL and are queued in pendingWebPages for expandLayer.
        if (index == 0) {
            webPageView.loadUrl(url);
            fixWebPageHeight(webPageView);
        } else {
            // 其余页面等浮层展开后再加载
            webPageView.setUrl(url);
            pendingWebPages.add(webPageView);
        }
        return  webPageView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is told about the event before dispatch and again afterwards with the
        // dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean rst = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, rst, false);
        return rst;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }


    @Nullable
    public TagLinkInfo getTagLinkInfo() {
        Intent intent = getIntent();
        if (intent == null) return null;
        final Serializable object = intent.getSerializableExtra("tag_link");
        if (object == null) return null;
        // A missing extra or an object of another type both yield null.
        if (object instanceof TagLinkInfo) {
            return (TagLinkInfo)object;
        } else {
            return null;
        }
    }
 }
