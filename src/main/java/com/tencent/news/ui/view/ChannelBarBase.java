/*
 * Builds a horizontal, scrollable tab bar whose entries come from a subclass-supplied list of
 * items of type T. Each entry becomes a text view, sized from its title, its padding and an
 * optional icon, and added to a linear container inside a horizontal scroll view, with an
 * indicator view placed under the selected entry. Selection arrives through setActive, onClick and
 * refreshChannels. Before the first layout, the indicator placement and scrolling are deferred
 * through pendingReset until onLayout runs; after layout they are applied at once. During a pager
 * swipe, onIndicatorScroll blends indicator width, position, text colour, scale and bold between
 * the current and the next entry.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.framework.widget.ChannelItemView;
import com.tencent.news.framework.widget.RedDotTextView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.debug.SimulateUserActivity;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import app.rx.StickyEventBus;
import app.article.meta.ChannelRedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.textsize.TextSizeHelper;
import app.timeline.PerfTracer;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.debug.bucket.DebugTools;
import app.log.upload.UploadLog;
import app.welmemex.Toggle;
import app.image.util.ImageUtils2;
import app.settings.simulation.SimulationUserController;
import channel.bar.skin.ChannelBarSkinPicMgr;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import ui.view.TextViewProxy;
import ui.view.RedDotView2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Each child of itemContainer carries its Integer position in getItems() as its tag, and getItem,
 * getViewChannelId, updateIndicatorPosition and the red-dot code all rely on that tag matching the
 * list index.
 */
public abstract class ChannelBarBase<T> extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "ChannelBarBase";

    public static final int MODE_NORMAL = 1;

    /**
     * Base size in pixels; applyTextSize multiplies it by the title font scale on every call, so a
     * changed user text size shows on the next styling pass.
     */
    public float textSize;

    @Nullable
    public ImageView leftLine;
    @Nullable
    public ImageView rightLine;
    public float positionOffset = 0;
    public int selectedIndex;

    public OnChannelClickListener clickListener;

    /**
     * Set whenever the entries are rebuilt; onLayout then recomputes the scroll view's left margin
     * from the parent width and clears it.
     */
    public boolean needsMeasure = true;
    /**
     * Makes onLayout scroll to selectedIndex once; setFocusByImageViewBg clears it.
     */
    public boolean needsFocusUpdate = true;
    /**
     * Set when a selection is made before layout; onLayout consumes it once to place the
     * indicator, scroll to initialIndex and drop pendingIndex.
     */
    public boolean pendingReset = true;
    /**
     * Running sum of each entry's computed space, reset to 0 by initView and grown by
     * addChannelView; computeLeftMargin uses it to decide between centring and scrolling.
     */
    public int contentWidth;

    // 频道列表所占的宽度
    public int scrollViewWidth;
    /**
     * Last computed indicator width; setIndicatorLeft uses it to centre the indicator when
     * startAligned is false.
     */
    public int indicatorWidth;
    public int rightLineResId;
    public int leftLineResId;

    public int itemPaddingLeft;
    public int itemPaddingRight;
    /**
     * Top and bottom padding of every entry view, applied in createTextView.
     */
    public int selectedPaddingTop = DeviceConfig.dpToPx(7);
    public int selectedPaddingBottom = DeviceConfig.dpToPx(8);
    /**
     * Added to the indicator width while half of it is taken off the indicator's left, so the
     * indicator reaches the same distance past both sides of the text area.
     */
    public float indicatorMargin;
    public float indicatorX;

    public int itemCount;
    /**
     * Position to select when views are built; read from styled attribute index 2 in the XML
     * constructor and clamped into range by initView.
     */
    public int initialIndex;
    /**
     * True once onLayout has run; setActive picks its deferred or immediate path from it, and
     * refreshChannels resets it to false before rebuilding.
     */
    public boolean laidOut;

    public ThemeManager themeHelper;
    public int normalColor;
    public int selectedColor;
    public int normalColorNight;
    public int selectedColorNight;

    public TextViewProxy selectedItem;

    public HorizontalScrollViewEx scrollView;
    public LinearLayout itemContainer;
    public RelativeLayout channelBarLayout;
    public TextView debugInfoView;
    public Subscription subscription;
    /**
     * The left arrow shows once the strip has moved right of its start (l > 0); the right arrow is
     * cleared once the scroll view cannot move further right. A Toggle event is then posted to the
     * sticky bus, followed by the onChannelScrolled hook.
     */
    public HorizontalScrollViewEx.OnScrollChangedListener scrollListener = new HorizontalScrollViewEx.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (l > 0) {
                setLeftLineResId(R.drawable.nav_leftarrow);
            } else {
                setLeftLineResId(0);
            }
            if (!scrollView.canScrollHorizontally(1)) {
                setRightLineResId(0);
            } else {
                setRightLineResId(R.drawable.nav_rightarrow);
            }
            StickyEventBus.getInstance().post(new Toggle());
            ChannelBarBase.this.onChannelScrolled(l, t, oldl, oldt);
        }
    };
    public View indicatorView;
    public Context context;
    /**
     * Copy of the last list that refreshChannels rebuilt from; compared with getItems() through
     * List.equals, so an element-wise equal list skips the rebuild.
     */
    public final List<T> cachedItems = new ArrayList<T>();
    /**
     * When 0 or more and below the child count, setFocusByImageViewBg scrolls to this index
     * instead of the one requested; refreshWithIndex sets it and onLayout resets it to -1.
     */
    public int pendingIndex = -1;
    public Boolean scrollPending = true;
    /**
     * Set by onLayout after a margin change; the global layout listener consumes it to request one
     * more layout pass.
     */
    public boolean widthAdjusted = false;
    public OnChannelRefreshListener refreshListener;
    public boolean scaleEnabled = true;
    public boolean boldEnabled = true;
    /**
     * When true, the indicator gets an explicit width and the computed left is used unchanged;
     * when false, its width comes from its layout and setIndicatorLeft shifts it to centre.
     */
    public boolean startAligned = false;

    public ChannelBarBase(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChannelBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Both entry paddings come from dimension D10 here, while the one-argument constructor
        // leaves them 0. They and initialIndex must be set before init(), because init builds the
        // entries straight away; the array is recycled only afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelBarBase);
        itemPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.D10);
        itemPaddingRight = getResources().getDimensionPixelOffset(R.dimen.D10);
        initialIndex = a.getInt(2, 0);
        init();
        a.recycle();
    }

    /**
     * The text size and indicator margin are set before inflating, and the views are looked up
     * before initView, because initView measures entries and adds them to itemContainer. The
     * layout from getLayoutResId must therefore contain these ids. debugInfoView is only looked up
     * when isDebugMode() returns true, which the base never does.
     */
    public void init() {
        PerfTracer.getInstance().trace(PerfTracer.TRACE_TAG, "ChannelBarBase Init start");
        loadTextSize();
        indicatorMargin = DeviceConfig.dpToPx(5);
        themeHelper = ThemeManager.getInstance();
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);

        indicatorView = findViewById(R.id.indicator_view);
        channelBarLayout = (RelativeLayout) findViewById(R.id.channel_bar_new_layout);
        scrollView = (HorizontalScrollViewEx) findViewById(R.id.hsv_channel_view);
        itemContainer = (LinearLayout) findViewById(R.id.channel_list_layout);
        leftLine = (ImageView) findViewById(R.id.channel_left_line);
        rightLine = (ImageView) findViewById(R.id.channel_right_line);
        if (isDebugMode()) {
            debugInfoView = (TextView) findViewById(R.id.debug_info);
        }

        initView();
        // The global layout listener pairs with onLayout's widthAdjusted flag to force the extra
        // pass once the margin has changed.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        scrollView.setOnScrollChangedListener(scrollListener);
        PerfTracer.getInstance().trace(PerfTracer.TRACE_TAG, "ChannelBarBase Init end");
    }

    private Bitmap getNormalIcon(T item) {
        return ImageUtils2.loadSmallBitmap(getNormalIconUrl(item));
    }

    private Bitmap getSelectedIcon(T item) {
        return ImageUtils2.loadSmallBitmap(getSelectedIconUrl(item));
    }

    /**
     * A null view is ignored, so callers can pass the result of a failed lookup.
     */
    public void setChannelUi(TextViewProxy view, int iconType, Bitmap bitmap, int width, int height) {
        if (view != null)
            view.setChannelUiType(iconType, bitmap, width, height);
    }

    public void applyTextSize(TextViewProxy view) {
        // The unit is pixels because textSize was read with getDimensionPixelSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * TextSizeHelper.getTitleFontScale());
    }

    /**
     * Builds every entry from getItems(). An out-of-range initialIndex is first replaced by
     * getDefaultIndex() and then by 0. For example, with 5 items and initialIndex 7, the default
     * is tried, and if it is also outside 0..4, entry 0 is selected. An empty or null list adds no
     * views, but the onInitComplete, scale and debug steps still run.
     */
    private void initView() {

        PerfTracer.getInstance().trace(PerfTracer.TRACE_TAG, "ChannelBarBase initView start");
        loadColors();

        List<T> items = getItems();
        contentWidth = 0;
        if (items != null) {
            // itemCount is only updated for a non-null list; on null it keeps its earlier value.
            itemCount = items.size();
            if (initialIndex < 0 || initialIndex >= itemCount) {
                initialIndex = getDefaultIndex();
                if (initialIndex < 0 || initialIndex >= itemCount) {
                    // 默认值并非有效值，不能越界访问数组
                    initialIndex = 0;
                }
            }

            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    addChannelView(items, i);
                }
                if (shouldShowIndicator()) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }

                onItemsLoaded();
            }
        }
        onInitComplete();
        needsMeasure = true;
        // Gives the selected entry full scale and the others base scale, once selectedItem has
        // been set by addChannelView.
        updateChildScales();
        initDebugInfo();
        PerfTracer.getInstance().trace(PerfTracer.TRACE_TAG, "ChannelBarBase initView end");
    }

    public void onInitComplete() {
    }

    /**
     * The click handler that opens the simulation screen is only attached while simulation is
     * active; otherwise the view just shows the build info.
     */
    public void initDebugInfo() {
        if (DeviceConfig.isDebugMode() && debugInfoView != null) {
            debugInfoView.setVisibility(VISIBLE);
            debugInfoView.setText(DebugTools.getBuildInfo());
            if (SimulationUserController.isSimulating()) {
                debugInfoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = getContext();
                        context.startActivity(new Intent(context, SimulateUserActivity.class));
                        ClickReporter.getInstance().report(view);
                    }
                });
            }
        }
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean shouldShowIndicator() {
        return true;
    }

    public int getIconSpacing() {
        return 0;
    }

    public int getExtraWidth() {
        return 0;
    }

    public void onItemsLoaded() {
    }

    /**
     * Returns the icon height in pixels: D16 for type 2, D25 for type 1 and 0 for any other type.
     * setupIconAndGetWidth derives the width from this height and the bitmap's aspect ratio.
     */
    public int getIconSize(int iconType) {
        if (iconType == 2) {
            return context.getResources().getDimensionPixelSize(R.dimen.D16);
        } else if (iconType == 1) {
            return context.getResources().getDimensionPixelSize(R.dimen.D25);
        }
        return 0;
    }

    /**
     * Before layout, it records the index as both selectedIndex and initialIndex, rebuilds the
     * entries if the container is empty (as after refreshChannels removed them), marks the entry
     * and sets pendingReset so onLayout places the indicator and scrolls. After layout it selects,
     * scrolls and moves the indicator immediately.
     */
    public void setActive(int index) {
        if (!laidOut) {
            selectedIndex = index;
            initialIndex = index;
            if (itemContainer.getChildCount() == 0) {
                initView();
            }
            setSelectedState(index);
            pendingReset = true;
        } else {
            setSelectedState(index);
            setFocusByImageViewBg(index);
            updateIndicatorPosition();
        }
    }

    public int getDefaultIndex() {
        return 0;
    }

    /**
     * Either the local flag or the remote config flag is enough to enable the configurable
     * colours.
     */
    private boolean isColorChangeEnabled() {
        return CommonValuesHelper.getEnableChannelColorChange()
                || RemoteConfigHelper.getInstance().getConfig().getEnableChannelColorChange();
    }

    private boolean isNightMode() {
        return themeHelper.usesAlternateTheme();
    }

    /**
     * -1 means no override. An override is only looked up from the skin manager for channel
     * news_news_19 in the day theme.
     */
    private int getSpecialColor(String channelId) {
        if ("news_news_19".equals(channelId) && !isNightMode()) {
            ChannelBarSkinPicMgr skinPicMgr = ChannelBarSkinPicMgr.getInstance();
            return skinPicMgr.getNewTimesColor("new_times_color");
        } else {
            return -1;
        }
    }

    /**
     * Precedence: skin override first, then, when configurable colours are on for news_news_19,
     * the configured string parsed by Color.parseColor, with a fixed fallback if parsing throws,
     * and otherwise the theme's selected colour for day or night.
     */
    public int getSelectedColor(String channelId) {
        int specialColor = getSpecialColor(channelId);
        if (specialColor != -1) {
            return specialColor;
        }

        if (isColorChangeEnabled() && "news_news_19".equals(channelId)) {
            try {
                return Color.parseColor(isNightMode() ? CommonValuesHelper.getChannelColorSelectNight() : CommonValuesHelper.getChannelColorSelect());
            } catch (Exception ignore) {
                return Color.parseColor(isNightMode() ? "#D12A41" : "#D71428");
            }
        } else {
            return isNightMode() ? selectedColorNight : selectedColor;
        }
    }

    /**
     * Same precedence as getSelectedColor, plus a fixed opaque blue for hobby_tab_39 that ignores
     * the theme.
     */
    public int getNormalColor(String channelId) {
        int specialColor = getSpecialColor(channelId);
        if (specialColor != -1) {
            return specialColor;
        }

        if (isColorChangeEnabled() && "news_news_19".equals(channelId)) {
            try {
                return Color.parseColor(isNightMode() ? CommonValuesHelper.getChannelColorNormalNight() : CommonValuesHelper.getChannelColorNormal());
            } catch (Exception ignore) {
                return Color.parseColor(isNightMode() ? "#7A4A51" : "#A55456");
            }
        } else if ("hobby_tab_39".equals(channelId)) {
            return 0xFF447BE9;
        } else {
            return isNightMode() ? normalColorNight : normalColor;
        }
    }

    public void setOnChannelBarClickListener(OnChannelClickListener listener) {
        clickListener = listener;
    }

    public void setOnChannelBarRefreshListener(OnChannelRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Resets every other child to the unselected colour, icon and regular weight, then marks the
     * given child. Other children are looked up by loop position through getItem(i), but the
     * selected one by its tag, so both must agree. A null child changes nothing.
     */
    public void setSelectedState(View child) {
        if (child == null) {
            return;
        }

        for (int i = 0; i < itemContainer.getChildCount(); i++) {

            View view = itemContainer.getChildAt(i);
            if (view == child)
                continue;

            if (view instanceof TextViewProxy) {
                TextViewProxy textView = (TextViewProxy) view;
                setTextColorState(textView, false);
                textView.setSelected(false);
                setupIconAndGetWidth(getItem(i), textView, false);
                if (boldEnabled) {
                    textView.getPaint().setFakeBoldText(false);
                }
            }
        }

        child.setSelected(true);
        // The child must be a TextViewProxy whose tag is an Integer, or these casts throw.
        selectedItem = (TextViewProxy) child;

        T item = getItem((Integer) selectedItem.getTag());
        setupIconAndGetWidth(item, selectedItem, true);

        setTextColorState(selectedItem, true);
        if (boldEnabled) {
            selectedItem.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * A negative index is ignored; an index past the end gives a null child, which the View
     * overload ignores.
     */
    public void setSelectedState(int top) {
        if (top < 0) {
            return;
        }
        View view = itemContainer.getChildAt(top);
        setSelectedState(view);
    }

    public abstract List<T> getItems();

    /**
     * Returns null for a null list or an out-of-range index instead of throwing.
     */
    private T getItem(int index) {
        List<T> items = getItems();
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    public void refreshAll() {
        refreshLayout();
        refreshSelectedRedDot();
    }

    /**
     * Scales are applied at once, but the indicator is positioned in a posted runnable so that it
     * reads child positions after the pending layout.
     */
    public void refreshLayout() {
        updateChildScales();
        post(new Runnable() {
            @Override
            public void run() {
                updateIndicatorPosition();
            }
        });
    }

    private void updateChildScales() {
        if (selectedItem == null || itemContainer == null || itemContainer.getChildCount() == 0) {
            return;
        }

        // Passes 1 for the selected entry and 0 for the others; with the base getScaleFactor of 0,
        // both work out to scale 1.
        int index = (Integer) selectedItem.getTag();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            TextViewProxy view = (TextViewProxy) itemContainer.getChildAt(i);
            applyScale(view, i == index ? 1 : 0);
        }
    }

    public void updateItemStyles() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            TextViewProxy view = (TextViewProxy) itemContainer.getChildAt(i);
            applyTextSize(view);
            // The selected colour is only applied when the indicator is shown; otherwise every
            // entry gets its normal colour.
            if (selectedIndex == i && shouldShowIndicator()) {
                setTextColorState(view, true);
            } else {
                setTextColorState(view, false);
            }
        }
    }

    /**
     * Colours are reloaded first so the restyling and setActive that follow use them. When a bar
     * skin is shown in the new style, the arrows are hidden and the skin manager draws the
     * indicator. Otherwise the stored arrow resources are reapplied, skipping any that are 0, and
     * the underline drawable is restored.
     */
    public void refreshTheme(Context context) {
        loadColors();
        refreshLayout();
        updateItemStyles();
        setActive(selectedIndex);

        final ChannelBarSkinPicMgr channelBarSkinPicMgr = ChannelBarSkinPicMgr.getInstance();
        if (channelBarSkinPicMgr.isBarSkinShown() && isNewStyle()) {
            ViewUtils.setVisibility(leftLine, GONE);
            ViewUtils.setVisibility(rightLine, GONE);

            channelBarSkinPicMgr.setShapeDrawable2(context, indicatorView, 0);

            if (DeviceConfig.isDebugMode() && debugInfoView != null) {
                int textColor2 = themeHelper.usesAlternateTheme() ? channelBarSkinPicMgr.getTextColor2(3) : channelBarSkinPicMgr.getTextColor2(2);
                debugInfoView.setTextColor(textColor2);
            }
        } else {
            if (leftLineResId != 0) {
                themeHelper.setViewBackgroundResource(context, leftLine, leftLineResId);
            }
            if (rightLineResId != 0) {
                themeHelper.setViewBackgroundResource(context, rightLine, rightLineResId);
            }
            themeHelper.setViewBackgroundResource(context, indicatorView, R.drawable.channel_bar_pink_underline);

            if (DeviceConfig.isDebugMode() && debugInfoView != null) {
                themeHelper.setTextColor(this.context, debugInfoView, R.color.long_title_sub_text_color);
            }
        }
    }

    /**
     * Only changes the layout params. In each caller, setIndicatorLeft follows and calls
     * requestLayout.
     */
    public void setIndicatorWidth(int width) {
        if (startAligned) {
            indicatorView.getLayoutParams().width = width;
        }
    }

    public void setIndicatorLeft(int left) {
        if (!startAligned) {
            // Centres the indicator within the computed width; for example, with indicatorWidth 60
            // and a current view width of 20, left moves right by 20.
            left += (indicatorWidth - indicatorView.getWidth()) / 2;
        }
        ((FrameLayout.LayoutParams) indicatorView.getLayoutParams()).leftMargin = left;
        indicatorView.requestLayout();
    }

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Consumes the flag set by onLayout so only one extra layout is requested per margin
            // change.
            if (widthAdjusted) {
                requestLayout();
                widthAdjusted = false;
            }
        }
    };

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (needsMeasure || changed) {
            View root = (View) getParent();
            if (root != null) {
                // The right margin is the parent's measured width minus this bar's right edge, the
                // space left to the bar's right; for example, a parent of 1080 and right edge 960
                // give 120.
                setScrollMargin(root.getMeasuredWidth() - right);
                needsMeasure = false;
                widthAdjusted = true;
            }
        }
        super.onLayout(changed, left, top, right, bottom);

        // Scrolls to the selection once after a rebuild; setFocusByImageViewBg clears the flag.
        if (needsFocusUpdate) {
            setFocusByImageViewBg(selectedIndex);
        }

        laidOut = true;
        // Consumed once: the indicator is placed from the laid-out child, and scrolling targets
        // initialIndex, or pendingIndex when one is set, before pendingIndex is cleared.
        if (pendingReset) {
            pendingReset = false;
            updateIndicatorPosition();
            setFocusByImageViewBg(initialIndex);
            pendingIndex = -1;
        }
    }

    public void setLeftLineResId(@DrawableRes int leftLineResId) {
        // The id is stored so refreshTheme can reapply it when the theme changes.
        this.leftLineResId = leftLineResId;
        themeHelper.setViewBackgroundResource(getContext(), leftLine, leftLineResId);
    }

    public void setRightLineResId(@DrawableRes int rightLineResId) {
        this.rightLineResId = rightLineResId;
        themeHelper.setViewBackgroundResource(getContext(), rightLine, rightLineResId);
    }

    /**
     * With W the measured width, r the right margin and w the content width, content that fits in
     * W - r is centred: W=1000, r=100 and w=600 give (1000+100-600)/2 = 250. Otherwise the margin
     * is max(0, W - w): w=950 gives 50, and w=1200 gives 0, which also shows both arrows since the
     * strip must scroll.
     */
    public int computeLeftMargin(final int rightMargin) {
        scrollViewWidth = scrollView.getMeasuredWidth();
        // The two paddings are equal when set by the XML constructor, so this is then just
        // contentWidth.
        int width = (contentWidth + itemPaddingLeft - itemPaddingRight);
        int leftMargin;
        if (width < (getMeasuredWidth() - rightMargin)) {
            leftMargin = (getMeasuredWidth() + rightMargin - width) / 2;
        } else {
            leftMargin = Math.max(0, getMeasuredWidth() - width);
            if (leftMargin == 0) {
                setLeftLineResId(R.drawable.nav_leftarrow);
                setRightLineResId(R.drawable.nav_rightarrow);
            }
        }
        return leftMargin;
    }

    /**
     * Skin colours use indexes 0 to 3 for normal, normal night, selected and selected night;
     * without a skin the same resource colour serves both day and night.
     */
    public void loadColors() {
        final ChannelBarSkinPicMgr channelBarSkinPicMgr = ChannelBarSkinPicMgr.getInstance();
        if (channelBarSkinPicMgr.isBarSkinShown() && isNewStyle()) {
            normalColor = channelBarSkinPicMgr.getTextColor2(0);
            normalColorNight = channelBarSkinPicMgr.getTextColor2(1);
            selectedColor = channelBarSkinPicMgr.getTextColor2(2);
            selectedColorNight = channelBarSkinPicMgr.getTextColor2(3);
        } else {
            normalColor = ViewUtils.getColor(getContext(), R.color.color_9da6af);
            normalColorNight = ViewUtils.getColor(getContext(), R.color.color_9da6af);
            selectedColor = ViewUtils.getColor(getContext(), R.color.text_color_222222);
            selectedColorNight = ViewUtils.getColor(getContext(), R.color.text_color_222222);
        }
    }

    /**
     * Stores the base size only; entries pick it up the next time applyTextSize runs on them.
     */
    public void loadTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.channel_bar_text_size);
    }

    public void hideLines() {
        if (leftLine != null) {
            leftLine.setVisibility(View.GONE);
        }
        if (rightLine != null) {
            rightLine.setVisibility(View.GONE);
        }
    }

    public abstract String getItemTextAt(int index);

    /**
     * For ChannelBarNew with that bar enabled, a tap on news_video_top is only reported and does
     * not change the selection; this casts items to ChannelInfo, so it assumes that bar's T.
     * Otherwise the tapped entry is marked, and when a listener exists setFocusByImageViewBg
     * updates selectedIndex before onSelected receives it. selectedIndex is only updated inside
     * that branch.
     */
    @Override
    public void onClick(View view) {
        if (this instanceof ChannelBarNew && DeviceConfig.isChannelBarNewEnabled()) {
            int position = (Integer) view.getTag();
            List<T> items = getItems();
            if (items != null && position >= 0 && position < items.size()
                    && "news_video_top".equals(((ChannelInfo) items.get(position)).getChannelId())) {
                ClickReporter.getInstance().report(view);
                return;
            }
        }

        setSelectedState(view);
        if (clickListener != null) {
            setFocusByImageViewBg((Integer) selectedItem.getTag());
            clickListener.onSelected(selectedIndex);
        }
        refreshLayout();
        refreshSelectedRedDot();

        // Reports the channel id from selectedIndex, or an empty string when it is out of range.
        new BossReportBuilder("boss_channel_bar_channel_click").put2("channelId", getSelectedChannelId()).send();

        ClickReporter.getInstance().report(view);
    }

    /**
     * Returns an empty string for a null list, an out-of-range index, a null item or a null id.
     */
    private String getSelectedChannelId() {
        List<T> items = getItems();
        String selectedChannelId = "";
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            T selectedItem = items.get(selectedIndex);
            if (selectedItem != null && getItemChannelId(selectedItem) != null) {
                selectedChannelId = getItemChannelId(selectedItem);
            }
        }
        return selectedChannelId;
    }

    /**
     * 设置iconType、icon、iconWidth和iconHeight, 并返回icon width.
     */
    private int setupIconAndGetWidth(T item, TextViewProxy view, boolean selected) {
        // Type 0 or a missing bitmap clears the icon and returns 0. A zero-height bitmap returns 0
        // and leaves the view's icon unchanged. Otherwise the width keeps the aspect ratio: a
        // 90x30 bitmap at height 45 gives 90*45/30 = 135. Type 2 adds getIconSpacing() to the
        // returned width.
        int iconType = selected ? getSelectedIconType(item) : getIconType(item);
        if (iconType == 0) {
            setChannelUi(view, 0, null, 0, 0);
            return 0;
        } else {
            Bitmap iconBm = selected ? getSelectedIcon(item) : getNormalIcon(item);
            if (iconBm == null) {
                setChannelUi(view, 0, null, 0, 0);
                return 0;
            } else if (iconBm != null && iconBm.getHeight() == 0) {
                return 0;
            }
            int iconHeight = getIconSize(iconType);
            int iconWidth = (int) ((float) (iconBm.getWidth() * iconHeight) / iconBm.getHeight());
            setChannelUi(view, iconType, iconBm, iconWidth, iconHeight);
            return iconWidth + (iconType == 2 ? getIconSpacing() : 0);
        }
    }

    /**
     * Titles are cut to at least 3 characters, or the remote limit when that is larger: with a
     * remote value of 0, "ABCDEF" becomes "ABC". The width is measured after applyTextSize, so it
     * matches the drawn size. The space is text + both paddings + icon + extra; for example, 56 +
     * 20 + 20 + 0 + 0 = 96.
     */
    public void addChannelView(List<T> items, int index) {
        if (items == null)
            return;

        final T item = items.get(index);
        String text;

        // The last entry gets a right padding equal to its left padding, which
        // updateIndicatorPosition and onIndicatorScroll allow for.
        boolean isLastItem = index == itemCount - 1;
        final TextViewProxy childView = createTextView(isLastItem);
        text = getItemTitle(item);
        int maxCount = Math.max(3, RemoteValuesHelper.getChannelMaxTextCount());// 导航最大长度限制，从下发获取最大值
        if (text.length() > maxCount) {
            text = text.substring(0, maxCount);
        }
        applyTextSize(childView);
        float textWidth = childView.getPaint().measureText(text);
        childView.setText(text);
        childView.setTag(index);
        childView.setOnClickListener(this);

        if (DeviceConfig.isDebugMode()) {
            childView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    copyText(view.getTag());
                    return false;
                }
            });
        }

        setTextColorState(childView, false);
        // The initial entry is built with its selected icon, and the others with their normal
        // icons.
        int width = setupIconAndGetWidth(item, childView, index == initialIndex);
        int space = (int) (textWidth + itemPaddingLeft + itemPaddingRight + width + getExtraWidth());
        // 只显示图标时，宽度不计文字
        if (((index == initialIndex) ? getSelectedIconType(item) : getIconType(item)) == 1
                && width != 0) {
            space = itemPaddingLeft + itemPaddingRight + width + getExtraWidth();
        }

        // The indicator frame is computed from contentWidth before this entry's space is added,
        // which is this entry's left edge in the strip.
        if (index == initialIndex) {
            updateIndicatorFrame(contentWidth, space);
            selectedIndex = initialIndex;
            selectedItem = childView;
            selectedItem.setSelected(true);
        }
        if (childView instanceof View) {
            itemContainer.addView((View) childView);
            contentWidth += space;
        }
    }

    /**
     * Debug-only long press: copies the entry's title through the platform clipboard and shows a
     * tip; empty titles are skipped.
     */
    private void copyText(Object tag) {
        if (tag instanceof Integer) {
            String itemTitle = getItemTextAt((Integer) tag);
            if (!StringUtils.isEmpty(itemTitle)) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(itemTitle);
                TipsToast2.getInstance().showLegacyTips(context.getString(R.string.cppy_finished_message));
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Applies the text size and full scale to the requested entry, then scrolls to pendingIndex if
     * one is set. Scrolling stops first so getScrollX is stable. A target sticking out on the
     * right scrolls forward and one on the left scrolls back; for example, with scrollX 0 and
     * width 1000, a target spanning 950 to 1050 goes forward. A fully visible target moves in the
     * direction of the index change, and selectedIndex ends at the target.
     */
    public void setFocusByImageViewBg(int index) {
        if (index < 0 || itemContainer == null || itemContainer.getChildCount() <= index)
            return;
        TextViewProxy curView = (TextViewProxy) itemContainer.getChildAt(index);
        applyTextSize(curView);
        applyScale(curView, 1);

        int focusIndex = index;
        if (pendingIndex >= 0 && (itemContainer != null && itemContainer.getChildCount() > pendingIndex)) {
            focusIndex = pendingIndex;
        }

        final TextViewProxy targetView = (TextViewProxy) itemContainer.getChildAt(focusIndex);
        final int left = targetView.getLeft();
        final int right = left + targetView.getMeasuredWidth();

        scrollView.stopScroll();// 先停止滚动，再按当前位置计算
        if (right > scrollView.getScrollX() + scrollView.getWidth()) {
            scrollToForward(focusIndex);
        } else if (left < scrollView.getScrollX()) {
            scrollToBack(focusIndex);
        } else {
            if (focusIndex > selectedIndex) {
                scrollToForward(focusIndex);
            } else if (focusIndex < selectedIndex) {
                scrollToBack(focusIndex);
            }
        }

        selectedIndex = focusIndex;
        scrollPending = false;
        needsFocusUpdate = false;
    }

    /**
     * 位移向前
     */
    public void scrollToForward(int index) {
        // Hands the following child to scrollToChild, so the move is driven by the entry after the
        // target; the last entry scrolls fully right instead.
        if ((index + 1) < itemContainer.getChildCount()) {
            View childView = itemContainer.getChildAt(index + 1);
            {
                scrollView.scrollToChild(childView);
            }
        } else {
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * 位移向后
     */
    public void scrollToBack(int index) {
        // Hands the preceding child to scrollToChild; index 2 uses child 1, while index 1 or 0
        // scrolls fully left.
        if ((index - 1) > 0) {
            View childView = itemContainer.getChildAt(index - 1);
            {
                scrollView.scrollToChild(childView);
            }
        } else {
            scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }

    /**
     * Both colours are resolved from the view's channel id, so the override rules for special
     * channels apply here too.
     */
    public void setTextColorState(TextViewProxy textView, boolean selected) {
        if (textView != null) {
            String channelId = getViewChannelId(textView);
            int selectedColor = getSelectedColor(channelId);
            int normalColor = getNormalColor(channelId);
            if (selected) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Blends each ARGB channel by positionOffset, truncated to int. For example, with selected red
     * 200, unselected red 100 and offset 0.3, the outgoing entry gets 200 - 30 = 170 and the
     * incoming one gets 100 + 30 = 130.
     */
    private void updateTextColor(TextViewProxy textView, boolean prevSelected, float positionOffset) {
        if (textView != null) {
            String channelId = getViewChannelId(textView);
            int selectedColor = getSelectedColor(channelId);
            int unselectedColor = getNormalColor(channelId);
            int deltaAlpha = Color.alpha(selectedColor) - Color.alpha(unselectedColor);
            int deltaRed = Color.red(selectedColor) - Color.red(unselectedColor);
            int deltaGreen = Color.green(selectedColor) - Color.green(unselectedColor);
            int deltaBlue = Color.blue(selectedColor) - Color.blue(unselectedColor);
            if (prevSelected) {
                deltaAlpha = Color.alpha(selectedColor) - (int) (deltaAlpha * positionOffset);
                deltaRed = Color.red(selectedColor) - (int) (deltaRed * positionOffset);
                deltaGreen = Color.green(selectedColor) - (int) (deltaGreen * positionOffset);
                deltaBlue = Color.blue(selectedColor) - (int) (deltaBlue * positionOffset);
            } else {
                deltaAlpha = Color.alpha(unselectedColor) + (int) (deltaAlpha * positionOffset);
                deltaRed = Color.red(unselectedColor) + (int) (deltaRed * positionOffset);
                deltaGreen = Color.green(unselectedColor) + (int) (deltaGreen * positionOffset);
                deltaBlue = Color.blue(unselectedColor) + (int) (deltaBlue * positionOffset);
            }
            textView.setTextColor(Color.argb(deltaAlpha, deltaRed, deltaGreen, deltaBlue));
        }
    }

    /**
     * Any failure (missing tag, null list, index out of range) yields an empty string, which
     * matches no special channel.
     */
    public String getViewChannelId(TextViewProxy view) {
        try {
            int index = (Integer) view.getTag();
            return getItemChannelId(getItems().get(index));
        } catch (Exception e) {
            return "";
        }
    }

    public abstract String getItemChannelId(T item);

    /**
     * 根据父控件中心点 自定义margin(使item全部显示正常) 默认为按屏幕中央显示)
     *
     * @param rightMargin 尾部需要的margin
     */
    public void setScrollMargin(final int rightMargin) {
        final int leftMargin = computeLeftMargin(rightMargin);
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                scrollView.setLayoutParams(layoutParams);
            }
        });
    }

    public TextViewProxy createTextView(boolean isLastItem) {
        TextViewProxy textView;
        // Subclasses enabling red dots get entry views that can show the dot; refreshRedDots only
        // acts on views that are RedDotView2.
        if (isRedDotEnabled()) {
            textView = createRedDotItem();
        } else {
            textView = createItemView();
        }
        textView.setId(R.id.channelbar_text);
        textView.setTextAppearance(context, R.style.ChannelBar_Text);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The last entry mirrors its left padding on the right instead of using itemPaddingRight.
        int paddingRight = isLastItem ? itemPaddingLeft : itemPaddingRight;
        textView.setPadding(itemPaddingLeft, selectedPaddingTop, paddingRight, selectedPaddingBottom);
        return textView;
    }

    public boolean isRedDotEnabled() {
        return false;
    }

    @NonNull
    public TextViewProxy createItemView() {
        return new ChannelItemView(context);
    }

    public TextViewProxy createRedDotItem() {
        return new RedDotTextView(context);
    }

    /**
     * Bold is turned on above 0.95 and off below 0.05; between those thresholds the current weight
     * is kept, so weight only flips near either end of a swipe.
     */
    public void updateBold(TextViewProxy textView, float positionOffset) {
        if (textView != null && boldEnabled) {
            if (positionOffset > 0.95) {
                textView.getPaint().setFakeBoldText(true);
            } else if (positionOffset < 0.05) {
                textView.getPaint().setFakeBoldText(false);
            }
            textView.invalidate();
        }
    }

    public void onChannelScrolled(int l, int t, int oldl, int oldt) {
    }

    /**
     * position is the current page and positionOffset runs from 0 to 1 towards the next page. A
     * missing view returns early, and on the last entry there is no next view, so nextWidth stays
     * 0 and nothing updates. When the next entry is the last, its width loses itemPaddingLeft and
     * gains itemPaddingRight, removing its mirrored padding. selectedIndex, not position, is
     * passed on as the current index.
     */
    public void onIndicatorScroll(int position, float positionOffset) {
        TextViewProxy curTextView;
        TextViewProxy nextTextView = null;

        int curIndex = position;
        int curWidth;
        int nextWidth = 0;
        int curLeft;

        curTextView = (TextViewProxy) itemContainer.getChildAt(curIndex);
        if (curTextView == null)
            return;
        curLeft = curTextView.getLeft();
        curWidth = curTextView.getWidth();

        if (curIndex + 1 < itemCount) {
            nextTextView = (TextViewProxy) itemContainer.getChildAt(curIndex + 1);
            if (nextTextView == null)
                return;
            nextWidth = nextTextView.getWidth();
            if ((curIndex + 1) == (itemCount - 1)) {
                nextWidth = nextWidth - itemPaddingLeft + itemPaddingRight;
            }
        }

        if (curWidth > 0 && nextWidth > 0) {
            updateIndicatorWidth(curTextView, nextTextView, selectedIndex, curWidth, nextWidth, positionOffset);
            updateIndicatorX(curTextView, nextTextView, selectedIndex, curLeft, curWidth, nextWidth, positionOffset);
            updateColors(curTextView, nextTextView, positionOffset);
            updateScales(curTextView, nextTextView, positionOffset, selectedIndex);
        }

    }

    public void updateIndicatorWidth(TextViewProxy curTextView, TextViewProxy nextTextView, int curIndex,
                                     int curWidth, int nextWidth, float positionOffset) {
        // Blends the two widths and removes the paddings, minus the margin. For example, widths
        // 100 and 140 at offset 0.5 give 120; with paddings of 20 each and a margin of 15, the
        // result is 120 - 25 = 95.
        indicatorWidth = (int) (curWidth * (1 - positionOffset) + nextWidth * positionOffset - (itemPaddingLeft + itemPaddingRight - indicatorMargin));
        setIndicatorWidth(indicatorWidth);
    }

    public void updateIndicatorX(TextViewProxy curTextView, TextViewProxy nextTextView, int curIndex, int curLeft,
                                 int curWidth, int nextWidth, float positionOffset) {
        // Moves from the current left by the current width times the offset; curLeft 200, curWidth
        // 100, offset 0.5, padding 20 and margin 15 give 250 + 20 - 7.5 = 262.5, cast to 262.
        indicatorX = (int) (curLeft + (curWidth * positionOffset)) + itemPaddingLeft - indicatorMargin / 2;
        setIndicatorLeft((int) indicatorX);
    }

    public void updateColors(TextViewProxy curTextView, TextViewProxy nextTextView, float positionOffset) {
        updateTextColor(curTextView, true, positionOffset);
        updateTextColor(nextTextView, false, positionOffset);
    }

    public void updateScales(TextViewProxy curTextView, TextViewProxy nextTextView, float positionOffset, int curIndex) {
        // The outgoing entry shrinks from full towards base scale while the incoming one grows by
        // the same offset.
        applyScale(curTextView, 1 - positionOffset);
        applyScale(nextTextView, positionOffset);
    }

    /**
     * scale = getScaleFactor * offset + 1, so with the base factor of 0 it stays 1. The bold
     * update still runs when scaling is off, and updateBold ignores a null view.
     */
    public void applyScale(@Nullable TextViewProxy textView, float positionOffset) {
        if (textView != null && scaleEnabled) {
            float scale = getScaleFactor(textView) * positionOffset + 1;
            textView.setScaleX(scale);
            textView.setScaleY(scale);

        }
        updateBold(textView, positionOffset);
    }

    public float getScaleFactor(TextViewProxy textView) {
        return 0;
    }

    public int getItemPaddingLeft(int index) {
        return itemPaddingLeft;
    }

    /**
     * Used while entries are built, before layout, so the left edge and width come from the
     * computed item space rather than a laid-out view.
     */
    public void updateIndicatorFrame(int left, int selectedItemWidth) {
        indicatorX = left + itemPaddingLeft - indicatorMargin / 2;
        indicatorWidth = (int) (selectedItemWidth - itemPaddingLeft - itemPaddingRight + indicatorMargin);
        setIndicatorWidth(indicatorWidth);
        setIndicatorLeft((int) indicatorX);
    }

    /**
     * Positions the indicator from the laid-out selected child. The last child subtracts twice the
     * left padding because its right padding mirrors the left. Nothing happens if no entry is
     * selected or the tag is past the child count.
     */
    public void updateIndicatorPosition() {
        if (selectedItem == null) {
            return;
        }
        int selectedIndex = (Integer) selectedItem.getTag();
        View childView = itemContainer.getChildAt(selectedIndex);
        if (childView == null) {
            return;
        }
        if (selectedIndex == itemContainer.getChildCount() - 1) {
            indicatorWidth = (int) (childView.getWidth() - 2 * itemPaddingLeft + indicatorMargin);
        } else {
            indicatorWidth = (int) (childView.getWidth() - itemPaddingRight - itemPaddingLeft + indicatorMargin);
        }
        indicatorX = childView.getLeft() + itemPaddingLeft - indicatorMargin / 2;
        setIndicatorWidth(indicatorWidth);
        setIndicatorLeft((int) indicatorX);

        indicatorView.setFocusable(true);
        forceLayout();
    }

    public abstract String getItemTitle(T item);

    public boolean isNewStyle() {
        return false;
    }

    public int getLayoutResId() {
        return R.layout.channel_bar_layout_4_live;
    }

    public abstract void refreshData();

    /**
     * An element-wise equal list with no forced reload only reselects and refreshes red dots.
     * Otherwise the entries are rebuilt: the old selected text is matched case-insensitively
     * against the new titles to keep the selection, and if nothing matches selectedIndex keeps its
     * value. The listener then receives the final index.
     */
    public void refreshChannels() {
        if (cachedItems.equals(getItems()) && !shouldReloadOnChange()) {
            setActive(selectedIndex);
            refreshRedDots();
            return;
        }

        needsMeasure = true;
        // With laidOut false and the container emptied, setActive below rebuilds through initView
        // and defers indicator placement to onLayout.
        laidOut = false;
        if (selectedItem != null) {
            final String curName = selectedItem.getText().toString();
            List<T> items = getItems();
            cachedItems.clear();
            if (items != null) {
                cachedItems.addAll(items);

                itemCount = items.size();
                if (itemCount > 0) {
                    for (int i = 0; i < itemCount; i++) {
                        T item = items.get(i);
                        final String itemName = getItemTitle(item);
                        if (itemName.equalsIgnoreCase(curName)) {
                            selectedIndex = i;
                            logDebug("找到上次选中页卡[name-%s，index-%s]", curName, selectedIndex);
                            break;
                        }
                    }
                }
            }
            logDebug("导航刷新，选中[index-%s，size-%s]", selectedIndex, itemCount);
        }
        onBeforeRemoveViews();
        itemContainer.removeAllViews();
        needsFocusUpdate = true;
        pendingReset = true;
        // Since initView clamps initialIndex, an index past the new list's end falls back to
        // getDefaultIndex() or 0.
        setActive(selectedIndex);
        refreshRedDots();

        if (refreshListener != null) {
            refreshListener.onRefresh(selectedIndex);
        }
    }

    public void onBeforeRemoveViews() {
    }

    public boolean shouldReloadOnChange() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rebuild runs through the application's UI-thread runner so new sizes and resources
        // are read in a separate step.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                refreshChannels();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the red-dot subscription so detached bars stop receiving refresh events;
        // onAttachedToWindow creates a new one.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only when red dots are enabled and no subscription already exists, so
        // repeated attaches do not stack listeners.
        if (isRedDotEnabled() && subscription == null) {
            subscription = StickyEventBus
                    .getInstance()
                    .observe(ChannelRedDotManager.RefreshEvent2.class)
                    .subscribe(new Action1<ChannelRedDotManager.RefreshEvent2>() {
                        @Override
                        public void call(ChannelRedDotManager.RefreshEvent2 refreshEvent2) {
                            refreshRedDots();
                        }
                    });
        }
    }

    /**
     * For each entry view that can show a dot: the dot shows when the manager reports it and the
     * entry is not selected, or whenever isRedDot says so, even on the selected entry.
     */
    public void refreshRedDots() {
        if (!isRedDotEnabled())
            return;

        if (itemContainer != null) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                final View itemView = itemContainer.getChildAt(i);
                final int index = (Integer) itemView.getTag();
                if (itemView instanceof RedDotView2) {
                    String channelId = getItemChannelId(getItems().get(index));
                    boolean showEvenSelected = selectedIndex != index && ChannelRedDotManager.getInstance().isRedDotVisible(channelId);
                    boolean visible = showEvenSelected || isRedDot(channelId);
                    if (((RedDotView2) itemView).setRedDotVisible(visible)) {
                        ChannelRedDotManager.log("红点发生变化：%s，显示结果：%b ,channel reddot is", channelId, showEvenSelected, visible);
                    }
                }
            }
        }
    }

    public boolean isRedDot(String channelId) {
        return false;
    }

    /**
     * When the manager reports that the selected channel's dot was newly handled, all dots are
     * redrawn so it disappears.
     */
    public void refreshSelectedRedDot() {
        if (selectedItem == null)
            return;

        int index = (Integer) selectedItem.getTag();
        String channelId = getItemChannelId(getItems().get(index));

        if (ChannelRedDotManager.getInstance().markHandled(channelId)) {
            refreshRedDots();
        }
    }

    public void refreshWithIndex(String channelId, int i) {
        // Set before the rebuild so that setFocusByImageViewBg targets it until onLayout's pending
        // reset clears it.
        pendingIndex = i;

        refreshChannels();
        if (i > -1 && "".equals(channelId)) {
        }
    }

    public void setDebugInfo(String debugInfo) {
        // Shows the view even when initDebugInfo left it hidden.
        if (debugInfoView != null) {
            debugInfoView.setVisibility(VISIBLE);
            debugInfoView.setText(debugInfo);
        }
    }

    public TextView getDebugInfoView() {
        return debugInfoView;
    }

    public void setDebugInfo(TextView debugInfoView) {
        this.debugInfoView = debugInfoView;
    }

    public abstract int getIconType(T item);

    public abstract String getNormalIconUrl(T item);

    public abstract int getSelectedIconType(T item);

    public abstract String getSelectedIconUrl(T item);

    // The same item queries under the names some bars answer them by.

    public String getChannelId(T item) {
        return getItemChannelId(item);
    }

    public String getChannelName(T item) {
        return getItemTitle(item);
    }

    public String getChannelIcon(T item) {
        return getNormalIconUrl(item);
    }

    public String getChannelUrl(T item) {
        return getSelectedIconUrl(item);
    }

    /**
     * Returns the item's icon type under this name.
     */
    public int getChannelWidth(T item) {
        return getIconType(item);
    }

    /**
     * Returns the item's selected icon type under this name.
     */
    public int getChannelHeight(T item) {
        return getSelectedIconType(item);
    }

    /**
     * Formats with String.format before logging, so the arguments must match the placeholders.
     */
    public static void logDebug(String format, Object... args) {
        UploadLog.logInfoAlt(TAG, String.format(format, args));
    }

    public interface OnChannelRefreshListener {
        /**
         * Receives selectedIndex after the entries have been rebuilt.
         */
        void onRefresh(int index);
    }

    public interface OnChannelClickListener {
        /**
         * Receives selectedIndex after setFocusByImageViewBg has moved it to the tapped entry, or
         * to pendingIndex when one is set.
         */
        void onSelected(int position);
    }

    public void refreshSelection() {
        // Reapplies scales and repositions the indicator without changing the selection.
        refreshLayout();
    }

    public String getIconUrl(T item) {
        return getNormalIconUrl(item);
    }

    public int getChannelOrder(T item) {
        return getIconType(item);
    }

    public String getChannelTitle(T item) {
        return getItemTitle(item);
    }

    /**
     * The channels' scroll view scrolled to l, t (from oldl, oldt); bars that follow or lead
     * another view's scroll act on it.
     */
    public void onContentScrollChanged(int l, int t, int oldl, int oldt) {
    }
}
