/*
 * Builds a swipeable input panel whose ViewPager shows the emoji pages first and then the GIF
 * pages, or a single empty placeholder page with a retry button. It also has page dots and two
 * bottom tabs that jump between the two groups. Construction runs init, which inflates the layout,
 * creates one EmojiPageView per emoji page, wires the adapter and tab listeners, and then asks
 * CommentGifDataFetcher for cached GIFs. Fetch results come back through onResult and are applied
 * on the UI thread by addGifPages. The pages list is the shared state: it is changed under lock,
 * and the adapter copies it into its own list each time notifyDataSetChanged runs. pageCount marks
 * where GIF pages begin and lastPageItemCount records how many follow, so tab and page selection
 * depend on both.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentgif.CommentGifPageView;
import com.tencent.news.module.comment.commentgif.CommentGifPageViewEmpty;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import app.rx.StickyEventBus;
import app.prefs.RedPacketPrefs;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import comment.gif.fetch.CommentGifDataFetcher;
import comment.gif.holder.CommentGifHolder;
import comment.gif.util.EmojiBossReport;
import emoji.network.EmojiTextHelper;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Emoji 表情面板
 */

public class EmojiPanel extends FrameLayout implements CommentGifDataFetcher.Callback {

    public static final String TAG = "EmojiPanel";

    public Context context;

    // 切换表情/表情·动图类型的回调
    public OnPanelTypeChangedListener panelTypeChangedListener;

    /**
     * Looked up in the container passed to the seven-argument constructor; with the other
     * constructors container is null, so this stays null.
     */
    public EditText inputEditText;

    /**
     * Shows one dot per page: pageCount dots at first, then pageCount plus the GIF page count once
     * addGifPages appends pages.
     */
    public BottomDots bottomDots;

    // ViewPager
    public ViewPager viewPager;
    // 面板中的所有页（表情页和动图页）
    public List<ViewGroup> pages = new ArrayList<>();
    /**
     * Also the index of the first GIF page, since GIF and placeholder pages are always appended
     * after all emoji pages.
     */
    public int pageCount; // Emoji 表情页的页数
    /**
     * Zero until addGifPages appends pages, then the number of GIF pages added, or 1 for the
     * placeholder page; while zero, no pager position counts as a GIF page.
     */
    public int lastPageItemCount; // 动图页的页数
    /**
     * Guards the structural changes and scans of pages done by the helper methods and addGifPages.
     */
    public final Object lock = new Object();

    // 底部分割线
    public View dividerLine;
    /**
     * Hidden when emojiItems is empty or hideTabs is set; addGifPages shows it after adding pages,
     * then updateTabVisibility applies those two rules again.
     */
    public ViewGroup bottomTabs;
    public View bottomTopLine;
    public View bottomMiddleLine;
    public ViewGroup tab1Wrapper;
    public ViewGroup tab2Wrapper;
    public TextView tab1Text;
    public TextView tab2Text;

    /**
     * Parent view from the seven-argument constructor; it is searched for the input field and
     * handed to each EmojiPageView.
     */
    public ViewGroup container;
    public PageAdapter pageAdapter;
    public boolean nightMode;
    /**
     * The emoji page count is derived from this list, and updateTabVisibility hides the tabs while
     * it is empty.
     */
    public List<EmojiItem> emojiItems = new ArrayList<>();

    public TextView searchGifInputBox;
    /**
     * Created in init once the views exist; it reports back through onResult, which this class
     * implements.
     */
    public CommentGifDataFetcher presenter;
    /**
     * Set only when addGifPages adds the placeholder page; requestGifs and later empty results
     * switch it back to its empty state.
     */
    public CommentGifPageViewEmpty emptyPageView;
    /**
     * 0 means the emoji tab and 1 the GIF tab; while 1, newly added GIF or placeholder pages are
     * scrolled to, and addGifPages redraws the tab icons from this value.
     */
    public int selectedTab = 1;
    public int clientTag = 1;
    /**
     * Set after a non-error result with items; while true, requestGifs does nothing, and the retry
     * button clears it before requesting again.
     */
    public boolean gifListLoaded = false;
    /**
     * When true, no GIFs are fetched and the bottom tabs stay hidden whatever else happens.
     */
    public boolean hideTabs = false;

    /**
     * These three constructors leave emojiItems as an empty list and container null, so no input
     * field is looked up.
     */
    public EmojiPanel(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmojiPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EmojiPanel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets the parent container. initViews looks up the input field in that
     * container when it is set.
     */
    public EmojiPanel(@NonNull Context context, List<EmojiItem> emojiItems, ViewGroup parent, boolean nightMode, int selectedTab, int clientTag, boolean mHideTabs) {
        super(context);
        this.context = context;
        this.emojiItems = emojiItems;
        this.container = parent;
        this.nightMode = nightMode;
        this.selectedTab = selectedTab;
        this.clientTag = clientTag;
        this.hideTabs = mHideTabs;

        // init must run after the assignments above, because it reads emojiItems, container,
        // nightMode, hideTabs and selectedTab.
        init();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_emoji_pan, this, true);

        viewPager = findViewById(R.id.emoji_viewpager);
        // Keeps up to six pages on each side of the current one attached, so nearby pages are not
        // removed through destroyItem while swiping.
        viewPager.setOffscreenPageLimit(6);

        bottomDots = findViewById(R.id.bottom_dots);
        bottomDots.setIsBlack(nightMode);

        inputEditText = container != null ? container.findViewById(R.id.input) : null;

        dividerLine = findViewById(R.id.divider_line);
        bottomTabs = findViewById(R.id.bottom_tabs);
        bottomTopLine = findViewById(R.id.bottom_top_line);
        bottomMiddleLine = findViewById(R.id.bottom_middle_line);
        tab1Text = findViewById(R.id.tvTab1);
        tab2Text = findViewById(R.id.tvTab2);
        tab1Wrapper = findViewById(R.id.tab1Wrapper);
        tab2Wrapper = findViewById(R.id.tab2Wrapper);

        searchGifInputBox = findViewById(R.id.search_gif_input_box);
        // Tapping the search box posts a CommentGifHolder on the sticky event bus, wrapping an
        // item flagged as the search icon and carrying clientTag.
        searchGifInputBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentGifItem searchGifItem = new CommentGifItem();
                searchGifItem.isSearchIcon = true;
                searchGifItem.clientTag = clientTag;
                StickyEventBus.getInstance().post(new CommentGifHolder(searchGifItem));
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Must run after every lookup, since applyTheme touches the tab texts, lines and search
        // box; pageAdapter is still null here, so no adapter refresh happens yet.
        applyTheme(nightMode);
    }

    /**
     * 当前已有空页
     */
    private boolean hasEmptyPage() {
        // Returns true at the first placeholder page found; addGifPages uses this to avoid adding
        // a second one.
        synchronized (lock) {
            if (!CollectionUtils2.isEmpty(pages)) {
                for (ViewGroup pageView : pages) {
                    if (pageView != null && pageView instanceof CommentGifPageViewEmpty) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isNightMode() {
        return nightMode || ThemeManager.getInstance().usesAlternateTheme();
    }

    private void refreshEmojiPages() {
        synchronized (lock) {
            // Called after GIF pages are added; only emoji pages are refreshed, and other page
            // types are skipped.
            if (!CollectionUtils2.isEmpty(pages)) {
                for (ViewGroup pageView : pages) {
                    if (pageView != null && pageView instanceof EmojiPageView) {
                        ((EmojiPageView) pageView).refresh();
                    }
                }
            }
        }
    }

    /**
     * 设置面板类型变化时的通知
     */
    public void setOnPanelTypeChangedLis(OnPanelTypeChangedListener lis) {
        this.panelTypeChangedListener = lis;
    }

    private void selectEmojiTab() {
        tab1Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_tab_selected, 0, 0, 0);
        tab2Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gif_tab, 0, 0, 0);
    }

    private void selectGifTab() {
        tab1Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_tab, 0, 0, 0);
        tab2Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gif_tab_selected, 0, 0, 0);
    }

    private void updateTabVisibility() {
        if (CollectionUtils2.isEmpty(emojiItems)) {
            bottomTabs.setVisibility(GONE);
        } else {
            bottomTabs.setVisibility(VISIBLE);
        }

        // hideTabs overrides the emptiness check, so the tabs stay gone even when emoji items
        // exist.
        if (hideTabs) {
            ViewUtils.setVisibility(bottomTabs, GONE);
        }
    }

    /**
     * 移除表情面板中已有的动图页
     */
    private void removeGifPageViews() {
        synchronized (lock) {
            if (!CollectionUtils2.isEmpty(pages)) {
                // Removes through the iterator so the list can change while it is walked; the
                // emoji pages keep their positions at the front.
                Iterator<ViewGroup> iterator = pages.iterator();
                while (iterator.hasNext()) {
                    ViewGroup pageView = iterator.next();
                    if (pageView != null && (pageView instanceof CommentGifPageView || pageView instanceof CommentGifPageViewEmpty)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void init() {
        // Order matters: setupViewPager sets pageCount, which initBottomDots reads, and presenter
        // must exist before loadHotGifs uses it.
        initViews();
        setupViewPager();
        initBottomDots();
        updateTabVisibility();

        presenter = new CommentGifDataFetcher(this);

        loadHotGifs();
    }

    // 设置点
    private void initBottomDots() {
        bottomDots.setDotCount(pageCount);
    }

    private void createEmojiPages() {
        synchronized (lock) {
            for (int i = 0; i < pageCount; i++) {
                // 为每页 Emoji 创建一个 item，即 ViewPager 的 page
                EmojiPageView pageView = new EmojiPageView(context, i, emojiItems, container);
                pages.add(pageView);
            }
        }
    }

    // 初始化 ViewPager
    private void setupViewPager() {
        //分页
        pageCount = EmojiTextHelper.getEmojiPageCount(emojiItems);
        // Pages are created before the adapter because the adapter's constructor copies the
        // current pages list.
        createEmojiPages();

        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 当手指滑动 ViewPager 时，更新适配的点
                bottomDots.setOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with pageCount 3 and two GIF pages, positions 3 and 4 count as GIF;
                // while lastPageItemCount is 0, no position does.
                boolean isGif = lastPageItemCount > 0 && position >= pageCount;

                if (isGif) {
                    selectGifTab();
                } else {
                    selectEmojiTab();
                }

                if (panelTypeChangedListener != null) {
                    panelTypeChangedListener.onTypeChanged(isGif);
                }

                // Only the first GIF page, at index pageCount, triggers the search exposure
                // report.
                if (lastPageItemCount > 0 && position == pageCount) {
                    EmojiBossReport.reportEmojiSearchExposure();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab1Wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first emoji page and records the emoji tab, so later GIF loads do
                // not pull the pager over to the GIF pages.
                viewPager.setCurrentItem(0);
                selectedTab = 0;
                ClickReporter.getInstance().reportClick(v);
            }
        });
        tab2Wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves only when pages exist past the emoji pages; selectedTab is still set to 1,
                // so a later GIF load scrolls there.
                if (lastPageItemCount > 0 && pages != null && pages.size() > pageCount) {
                    viewPager.setCurrentItem(pageCount);
                }
                selectedTab = 1;
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public void requestGifs(boolean clickReload) {
        // Returns early when tabs are hidden or a list has already loaded.
        if (hideTabs) return;
        if (gifListLoaded) return;

        if (NetStatusUtils.isConnected()) {
            presenter.startFetch2("");
        } else {
            // Offline, only a user-triggered reload gives feedback: the placeholder goes back to
            // its empty state and a toast is posted to the UI thread. An automatic call stays
            // silent.
            if (clickReload) {
                if (emptyPageView != null) {
                    emptyPageView.showEmpty();
                }
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast2.getInstance().showTips("网络不可用，请检查网络。");
                    }
                });
            }
        }
    }

    public void loadHotGifs() {
        if (hideTabs) return;

        // Reads cached GIFs; the result arrives through onResult like a network fetch.
        presenter.fetchFromCache();
    }

    public void clickEmojiTab() {
        if (tab1Wrapper != null) {
            // Goes through performClick, so the same listener logic and click report run as for a
            // real tap.
            tab1Wrapper.performClick();
        }
    }

    public void clickGifTab() {
        if (tab2Wrapper != null) {
            tab2Wrapper.performClick();
        }
    }

    @Override
    public void onResult(final List<CommentGifItem> itemList, final String rid, final boolean isHitCache, final String info, final boolean isError) {
        // All page and view changes are posted to the UI thread, since Android views may only be
        // touched there.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                addGifPages(itemList, rid, isHitCache, info, isError);
            }
        });
    }

    private void addGifPages(List<CommentGifItem> itemList, String rid, boolean isHitCache, String info, boolean isError) {
        // 调试开关打开时模拟拉取到空数据
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            itemList = null;
        }

        // With items, the list is split into pages, old GIF and placeholder pages are dropped, and
        // the new ones are appended. Example: pageCount 3 and a split into 2 pages gives 5 pages
        // and 5 dots, and lastPageItemCount becomes 2.
        if (!CollectionUtils2.isEmpty(itemList)) {
            // An error result that still has items is shown, but gifListLoaded stays false so
            // requestGifs can fetch again.
            if (!isError) {
                gifListLoaded = true;
            }

            List<List<CommentGifItem>> pageDataList = CommentGifPageView.splitIntoPages(itemList);
            if (pageDataList != null) {
                int size = pageDataList.size();
                if (size > 0) {
                    removeGifPageViews();

                    for (int i = 0; i < size; i++) {
                        CommentGifPageView pageView = new CommentGifPageView(context);
                        pageView.setData(pageDataList.get(i));
                        pageView.setClientTag(clientTag);

                        synchronized (lock) {
                            pages.add(pageView);
                        }
                    }
                    // Must follow the additions, because the adapter re-copies pages here.
                    pageAdapter.notifyDataSetChanged();

                    if (selectedTab == 1) {
                        viewPager.setCurrentItem(pageCount);
                    }
                    // The dot offset is moved to the first GIF page even when selectedTab is 0 and
                    // the pager stays on the emoji pages.
                    bottomDots.setDotCount(pageCount + size);
                    bottomDots.setOffset(pageCount, 0);

                    refreshEmojiPages();

                    lastPageItemCount = size;

                    bottomTabs.setVisibility(VISIBLE);
                }
            }
        } else {
            // Without items, a placeholder is added only for a non-error result when no GIF or
            // placeholder page exists yet; otherwise an existing placeholder is set to its empty
            // state.
            boolean shouldAddEmpty = !isError && lastPageItemCount == 0 && !hasEmptyPage();

            if (shouldAddEmpty) {
                CommentGifPageViewEmpty emptyView = new CommentGifPageViewEmpty(context);
                emptyPageView = emptyView;
                // Retry shows loading, then after 500 ms clears gifListLoaded and calls
                // requestGifs(true), so an offline retry still gives feedback.
                emptyPageView.setRetryClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.showLoading();
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                gifListLoaded = false;
                                requestGifs(true);
                            }
                        }, 500L);
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                emptyPageView.applyTheme(nightMode);

                synchronized (lock) {
                    pages.add(emptyView);
                }
                pageAdapter.notifyDataSetChanged();

                bottomDots.setDotCount(pageCount + 1);
                if (selectedTab == 1) {
                    viewPager.setCurrentItem(pageCount);
                    bottomDots.setOffset(pageCount, 0);
                }
                // Counts the placeholder as one GIF page, so position pageCount selects the GIF
                // tab and later empty results do not add another.
                lastPageItemCount = 1;

                bottomTabs.setVisibility(VISIBLE);
            } else {
                if (emptyPageView != null) {
                    emptyPageView.showEmpty();
                }
            }
        }

        // Re-applies the emoji-items and hideTabs rules, which can hide the tabs just made
        // visible.
        updateTabVisibility();

        // Tab icons follow selectedTab rather than the page actually shown.
        if (selectedTab == 0) {
            selectEmojiTab();
        }
        if (selectedTab == 1) {
            selectGifTab();
        }
    }

    /**
     * Stops at the first item flagged as the search icon; an empty list gives false.
     */
    private boolean hasSearchIcon(List<CommentGifItem> itemList) {
        boolean hasSearchIcon = false;

        if (!CollectionUtils2.isEmpty(itemList)) {
            for (CommentGifItem item : itemList) {
                if (item.isSearchIcon) {
                    hasSearchIcon = true;
                    break;
                }
            }
        }

        return hasSearchIcon;
    }

    /**
     * 随 theme 变化
     */
    public void applyTheme(boolean mode) {
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            //夜间模式
            tab1Text.setTextColor(Color.parseColor("#222222"));
            tab2Text.setTextColor(Color.parseColor("#222222"));
        } else {
            //日间模式
            tab1Text.setTextColor(Color.parseColor("#222222"));
            tab2Text.setTextColor(Color.parseColor("#222222"));
        }

        bottomMiddleLine.setBackgroundResource(R.color.global_list_item_divider_color);
        bottomTopLine.setBackgroundResource(R.color.global_list_item_divider_color);

        searchGifInputBox.setBackgroundResource(R.drawable.bg_comment_gif_input);
        searchGifInputBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.write_comment_search_icon, 0, 0, 0);

        // pageAdapter is null during initViews, so this refresh only happens on later theme
        // changes.
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }

        // Only the placeholder page receives the mode argument.
        if (emptyPageView != null) {
            emptyPageView.applyTheme(mode);
        }
    }

    /**
     * Serves a snapshot of pages, so the pager's page count changes only when notifyDataSetChanged
     * runs after pages has changed.
     */
    public class PageAdapter extends PagerAdapter {

        public final List<ViewGroup> pageItems = new ArrayList<>();

        public PageAdapter() {
            pageItems.addAll(pages);
        }

        @Override
        public int getCount() {
            return pageItems == null ? 0 : pageItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions outside the snapshot add no view and return null.
            if (position >= 0 && position <= pageItems.size() - 1) {
                ViewGroup pageView = pageItems.get(position);
                container.addView(pageView);
                return pageView;
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes the pager destroy and re-instantiate all
            // attached pages on each notify, which keeps positions right after GIF pages are
            // replaced.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            // The snapshot is refreshed before the base notification, since the pager reads
            // getCount while handling it.
            pageItems.clear();
            if (pages != null && !CollectionUtils2.isEmpty(pages)) {
                pageItems.addAll(pages);
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * 表情·表情包类型切换的回调
     */
    public interface OnPanelTypeChangedListener {
        /**
         * @param isGifOn true表示表情包被选中；false表示表情被选中
         */
        void onTypeChanged(boolean isGifOn);
    }
}
