/*
 * Shows a horizontally scrolling row of tab labels built from a subclass-supplied item list,
 * tracks which label is selected, and slides an underline indicator under it. Subclasses supply
 * the layout, the items and their labels; init inflates the layout, and initView creates one
 * TextView per item while adding up an estimated row width in totalItemWidth. Each layout pass
 * centers the row through setScrollPadding and then runs deferred selection work, guarded by the
 * pendingLayout, needsFocusSync and needsIndicatorUpdate flags. setActive either defers the work
 * until the next layout while layoutDone is false, or scrolls and moves the indicator at once;
 * clicks go through onClick and reach a ChannelBarListener.
 */
package com.tencent.news.ui.speciallist.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextPaint;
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
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.HorizontalScrollViewEx;

import app.log.upload.UploadLog;
import app.textsize.TextSizeHelper;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.timeline.PerfTracer;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * Generic over the item type T; subclasses decide how each item maps to a label and the other
 * per-item strings.
 */
public abstract class SpecialChannelBarBase<T> extends FrameLayout implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 1;
    /**
     * Used as the log tag by logInfo; it is a mutable static shared by every instance.
     */
    public static String TAG = "SpecialChannelBarBase";
    public Context context;
    public View indicatorView;
    public HorizontalScrollViewEx scrollView;
    public LinearLayout channelListLayout;
    /**
     * Index of the selected child of channelListLayout; written by setActive,
     * setFocusByImageViewBg and refreshChannels.
     */
    public int selectedIndex;
    public int itemCount;
    public TextView selectedView;
    public ChannelBarListener listener;
    public ThemeManager themeManager;
    /**
     * Drawable ids for the two edge images, kept so applyTheme can reapply them; a value of 0 is
     * skipped there.
     */
    public int leftArrowRes;
    public int rightArrowRes;
    /**
     * Outer padding: the left padding of the first label and the right padding of the last.
     * getCenterOffset also adds it to the row width.
     */
    public int firstItemPadding;
    public int itemPaddingLeft;
    public int itemPaddingRight;
    /**
     * Left padding of every label except the first; init copies it from itemPaddingLeft.
     */
    public int firstItemPaddingLeft;
    public int selectedTextColor;
    public int normalTextColor;
    /**
     * Holds a pixel size read with getDimensionPixelSize; applyTextSize scales it and applies it
     * in raw pixels.
     */
    public float textSizeDp;
    public int underlineDrawableRes;
    /**
     * Middle keyframe of the indicator's scaleX animation; at 1.0 the scale does not visibly
     * change.
     */
    public float indicatorBounceScale;
    public float edgeSpacing;
    /**
     * Index to select once the labels exist and have been laid out; initView resets it to 0 when
     * it is out of range.
     */
    public int pendingSelectedIndex;
    /**
     * When true, the next onLayout recomputes the centering padding even if the bounds did not
     * change.
     */
    public boolean pendingLayout;
    public int itemSpacing;
    public int paddingTopValue;
    public ImageView leftLine;
    public ImageView rightLine;
    public Boolean needsInitialScroll;
    /**
     * True until refreshChannels runs; while true, initView sets the left edge image to the scroll
     * bar background.
     */
    public Boolean showRightArrow;
    /**
     * Estimated row width. Each label adds its measured text width plus its left padding plus
     * itemPaddingRight.
     */
    public int totalItemWidth;
    public int measuredScrollWidth;
    /**
     * Set after every onLayout and cleared by refreshChannels; setActive uses it to choose between
     * the deferred path and the immediate path.
     */
    public boolean layoutDone;
    public int textPaddingTop;
    public int textPaddingBottom;
    public boolean needsIndicatorUpdate;
    public boolean needsFocusSync;
    public boolean indicatorPositioned;
    public int underlineInset;
    /**
     * Left image shows the left arrow while the row is scrolled away from its start (x > 0) and
     * the bar background at x == 0; the right image is set to the right arrow on every scroll.
     */
    public HorizontalScrollViewEx.OnScrollChangedListener scrollChangedListener = new HorizontalScrollViewEx.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy) {
            if (x > 0) {
                leftArrowRes = R.drawable.nav_leftarrow;
                if (themeManager.isNightMode()) {
                    leftLine.setImageResource(R.drawable.nav_leftarrow);
                } else {
                    leftLine.setImageResource(R.drawable.nav_leftarrow);
                }
            } else {
                leftArrowRes = R.drawable.nav_leftarrow;
                leftLine.setImageResource(R.drawable.channel_scroll_bar_bg);
            }
            rightArrowRes = R.drawable.nav_rightarrow;
            themeManager.setImageResource(context, rightLine, rightArrowRes);
        }
    };
    /**
     * onLayout sets indicatorPositioned after changing the scroll padding; this listener then asks
     * for one more layout and clears the flag, so the new padding is laid out in a later pass.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (indicatorPositioned) {
                requestLayout();
                indicatorPositioned = false;
            }
        }
    };

    /**
     * Defaults must be set before init, because init and initView read the paddings, the spacing
     * and pendingSelectedIndex.
     */
    public SpecialChannelBarBase(Context context) {
        super(context);
        needsInitialScroll = true;
        this.showRightArrow = true;
        firstItemPadding = getResources().getDimensionPixelOffset(R.dimen.news_list_item_paddinghor);
        itemPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.D30);
        underlineInset = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D12);
        underlineDrawableRes = R.drawable.channel_bar_pink_underline;
        selectedTextColor = R.color.color_2d3445;
        normalTextColor = R.color.color_848e98;
        indicatorBounceScale = 1.0f;
        itemSpacing = 0;
        pendingLayout = true;
        textPaddingTop = DeviceConfig.dpToPx(2);
        textPaddingBottom = DeviceConfig.dpToPx(3);
        needsIndicatorUpdate = true;
        needsFocusSync = true;
        indicatorPositioned = false;
        this.context = context;
        this.showRightArrow = true;
        init();
    }

    public SpecialChannelBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        needsInitialScroll = true;
        this.showRightArrow = true;
        firstItemPadding = getResources().getDimensionPixelOffset(R.dimen.news_list_item_paddinghor);
        itemPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.D30);
        underlineInset = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D12);
        underlineDrawableRes = R.drawable.channel_bar_pink_underline;
        selectedTextColor = R.color.color_2d3445;
        normalTextColor = R.color.color_848e98;
        indicatorBounceScale = 1.0f;
        itemSpacing = 0;
        pendingLayout = true;
        textPaddingTop = DeviceConfig.dpToPx(2);
        textPaddingBottom = DeviceConfig.dpToPx(3);
        needsIndicatorUpdate = true;
        needsFocusSync = true;
        indicatorPositioned = false;
        this.context = context;
        this.showRightArrow = true;
        // Attributes are read by index (left padding, spacing used as right padding, initial
        // selection) before init so that initView sees them; the array is recycled afterwards.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChannelBarBase);
        itemPaddingLeft = ta.getInt(0, itemPaddingLeft);
        itemSpacing = ta.getInt(1, itemSpacing);
        pendingSelectedIndex = ta.getInt(2, 0);
        init();
        ta.recycle();
    }

    /**
     * The message goes through String.format, so it must be a valid format string for the given
     * args.
     */
    public static void logInfo(String message, Object... args) {
        UploadLog.info(TAG, String.format(message, args));
    }

    /**
     * Order matters: the sizes are set first, the layout is inflated, and the views are looked up
     * before initView, which fills channelListLayout. The listeners are attached last.
     */
    private void init() {
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, "SpecialChannelBarBase Init start");
        textSizeDp = getResources().getDimensionPixelSize(R.dimen.S15);
        firstItemPaddingLeft = itemPaddingLeft;
        itemPaddingRight = itemSpacing;
        edgeSpacing = DeviceConfig.dpToPx(10);
        themeManager = ThemeManager.getInstance();
        // Inflates with attachToRoot true so the layout's views become children of this bar and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        indicatorView = findViewById(R.id.indicator_view);
        scrollView = (HorizontalScrollViewEx) findViewById(R.id.hsv_channel_view);
        channelListLayout = (LinearLayout) findViewById(R.id.channel_list_layout);
        leftLine = (ImageView) findViewById(R.id.channel_left_line);
        rightLine = (ImageView) findViewById(R.id.channel_right_line);
        initView();
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        scrollView.setOnScrollChangedListener(scrollChangedListener);
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, "SpecialChannelBarBase Init end");
    }

    /**
     * Builds the labels from getItems and selects pendingSelectedIndex. A null list adds nothing,
     * but the arrow and flag steps below still run.
     */
    private void initView() {
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, "SpecialChannelBarBase initView start");
        List<T> items = getItems();
        totalItemWidth = 0;
        if (items != null) {
            int index;
            itemCount = items.size();
            // Example: with 5 items and a pending index of 7, the selection falls back to 0.
            if (pendingSelectedIndex < 0 || pendingSelectedIndex >= itemCount) {
                pendingSelectedIndex = 0;
            }
            if (items != null && itemCount > 0) {
                for (index = 0; index < itemCount; index++) {
                    T item = items.get(index);
                    // The first and last flags choose the outer padding in createChannelView; a
                    // single item gets it on both sides.
                    final TextView textView = createChannelView(index == 0, index == itemCount - 1);
                    // Labels are cut to 6 characters; refreshChannels uses the same truncation to
                    // find the previous label again.
                    String name = StringUtils.truncate(getItemName(item), 6);
                    applyTextSize(textView);
                    float textWidth = textView.getPaint().measureText(name);
                    // Example: text width 60, index 0 with firstItemPadding 20 and
                    // itemPaddingRight 0 gives an itemWidth of 80.
                    int itemWidth = (int) (textWidth + ((float) (index == 0 ? firstItemPadding : firstItemPaddingLeft)) + ((float) itemPaddingRight));
                    textView.setText(name);
                    // The tag stores the index; onClick reads it back through selectedView.getTag.
                    textView.setTag(index);
                    textView.setOnClickListener(this);
                    applyTextStyle(textView, false);
                    if (index == pendingSelectedIndex) {
                        // Runs before selectedIndex is assigned and before this label is added or
                        // laid out; the real position is set later by onLayout when
                        // needsIndicatorUpdate is set.
                        updateIndicator();
                        selectedIndex = pendingSelectedIndex;
                        selectedView = textView;
                        selectedView.setSelected(true);
                    }
                    channelListLayout.addView(textView);
                    totalItemWidth += itemWidth;
                }
                if (isIndicatorVisible()) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
                // Posted so the layout request runs after all labels have been added.
                Application.getInstance().runOnUIThread(new Runnable() {
                    public void run() {
                        channelListLayout.requestLayout();
                    }
                });
            }
        }
        if (showRightArrow) {
            leftArrowRes = R.drawable.channel_scroll_bar_bg;
            if (themeManager.isNightMode()) {
                leftLine.setImageResource(R.drawable.channel_scroll_bar_bg);
            } else {
                leftLine.setImageResource(R.drawable.channel_scroll_bar_bg);
            }
        }
        // Makes the next onLayout recompute the centering padding for the new totalItemWidth.
        pendingLayout = true;
        PerfTracer.getInstance().trace(PerfTracer.DEFAULT_TAG, "SpecialChannelBarBase initView end");
    }

    /**
     * Apply text size.
     *
     * @param textView the text view
     */
    private void applyTextSize(TextView textView) {
        // Example: 45 px with a scale of 1.2 gives 54 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp * TextSizeHelper.getScale());
    }

    /**
     * The layout must contain indicator_view, hsv_channel_view, channel_list_layout,
     * channel_left_line and channel_right_line with the types init casts them to.
     */
    public abstract int getLayoutResId();

    /**
     * 返回标题
     */
    public abstract String getItemName(T t);

    public abstract String getItemKey(T t);

    /**
     * 返回对应的list
     */
    public abstract List<T> getItems();

    public abstract void onSelectionReset();

    /**
     * preIndex is captured before the selection changes. Without a listener, only the label style
     * changes and selectedIndex stays the same; with one, the tag index is recorded before
     * animateIndicator reads selectedIndex.
     */
    public void onClick(View v) {
        int preIndex = selectedIndex;
        setSelectedState(v);
        if (listener != null) {
            setFocusByImageViewBg((Integer) selectedView.getTag());
            animateIndicator(preIndex, true);
            listener.onSelected(selectedIndex);
        }
        // The click is reported whether or not a listener is set.
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * 刷新ui.
     *
     * @param context the context
     */
    public void applyTheme(Context context) {
        for (int i = 0; i < channelListLayout.getChildCount(); i++) {
            final TextView txt = (TextView) channelListLayout.getChildAt(i);
            applyTextSize(txt);
            applyTextStyle(txt, selectedIndex == i && isIndicatorVisible());
        }
        // Reapplies the selection, so the indicator and the scroll position follow the current
        // state.
        setActive(selectedIndex);
        ChannelBarSkinPicMgr channelBarSkinPicMgr = ChannelBarSkinPicMgr.getInstance();
        // With skins enabled and a custom scroll hint, the edge images are hidden and the skin
        // manager paints the indicator; otherwise the stored arrows and the underline drawable are
        // reapplied.
        if (channelBarSkinPicMgr.isSkinEnabled() && hasCustomScrollHint()) {
            leftLine.setVisibility(View.GONE);
            rightLine.setVisibility(GONE);
            channelBarSkinPicMgr.applyBackground(context, indicatorView, 0);
        } else {
            if (leftArrowRes != 0) {
                themeManager.setImageResource(context, leftLine, leftArrowRes);
            }
            if (rightArrowRes != 0) {
                themeManager.setImageResource(context, rightLine, rightArrowRes);
            }
            themeManager.setBackgroundResource(context, indicatorView, underlineDrawableRes);
        }
    }

    /**
     * Returns false here; a subclass that returns true lets an enabled skin take over the edge
     * images and the indicator.
     */
    public boolean hasCustomScrollHint() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change rebuilds all labels, keeping the selection by name.
        refreshChannels();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (pendingLayout || changed) {
            View VG = (View) getParent();
            if (VG != null) {
                setScrollPadding(VG.getMeasuredWidth() - right);
                pendingLayout = false;
                indicatorPositioned = true;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        // Deferred scrolling to the selected label, cleared inside setFocusByImageViewBg.
        if (needsFocusSync) {
            setFocusByImageViewBg(selectedIndex);
        }
        layoutDone = true;
        // Deferred indicator placement without animation, for the index chosen while layout was
        // pending.
        if (needsIndicatorUpdate) {
            needsIndicatorUpdate = false;
            animateIndicator(pendingSelectedIndex, false);
            setFocusByImageViewBg(pendingSelectedIndex);
        }
    }

    /**
     * Convenience overload that animates the indicator.
     */
    public void setActive(int index) {
        setActive(index, true);
    }

    /**
     * 滚动使选中的channel可见并记录选中下标
     *
     * @param index the index
     */
    public void setFocusByImageViewBg(int index) {
        TextView txt;
        int preIndex;
        if (index < 0 || channelListLayout == null || channelListLayout.getChildCount() <= index) {
            return;
        }
        txt = (TextView) channelListLayout.getChildAt(index);
        applyTextSize(txt);
        // Despite its name, this holds the label's left edge in content coordinates. Example: left
        // 900 and width 100 give a right edge of 1000, which exceeds scrollX 0 plus width 960, so
        // scrollToNext runs.
        int itemWidth = txt.getLeft();
        int itemRight = itemWidth + txt.getMeasuredWidth();
        if (itemRight > scrollView.getScrollX() + scrollView.getWidth()) {
            scrollToNext(index);
        } else if (itemWidth < scrollView.getScrollX()) {
            scrollToPrevious(index);
        } else {
            preIndex = selectedIndex;
            if (index > preIndex) {
                scrollToNext(index);
            } else if (index < preIndex) {
                scrollToPrevious(index);
            }
        }
        selectedIndex = index;
        needsInitialScroll = false;
        needsFocusSync = false;
    }

    public void setOnChannelBarClickListener(ChannelBarListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the style from the previous label and applies it to the new one; a non-null view
     * must be a TextView because of the cast.
     */
    public void setSelectedState(View view) {
        if (view == null) {
            return;
        }
        if (selectedView != null) {
            applyTextStyle(selectedView, false);
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = (TextView) view;
        applyTextStyle(selectedView, true);
        selectedView.setSelected(true);
    }

    /**
     * Row width is totalItemWidth + firstItemPadding - itemPaddingRight. If it fits in the width
     * minus the reserved space, it is centered: W=1080, r=120, s=600 gives (1080+120-600)/2 = 300.
     * Otherwise the padding is max(W - s, 0), and 0 switches both edge images to arrows.
     */
    public int getCenterOffset(int rightHeightWidth) {
        measuredScrollWidth = scrollView.getMeasuredWidth();
        int scrollWidth = totalItemWidth + firstItemPadding - itemPaddingRight;
        int padingLeft = 0;
        if (scrollWidth < getMeasuredWidth() - rightHeightWidth) {
            padingLeft = (getMeasuredWidth() + rightHeightWidth - scrollWidth) / 2;
        } else {
            padingLeft = (getMeasuredWidth() - scrollWidth) > 0 ? (getMeasuredWidth() - scrollWidth) : 0;
            if (padingLeft == 0) {
                rightArrowRes = R.drawable.nav_rightarrow;
                leftArrowRes = R.drawable.nav_leftarrow;
                themeManager.setImageResource(context, rightLine, rightArrowRes);
                themeManager.setImageResource(context, leftLine, leftArrowRes);
            }
        }
        return padingLeft;
    }

    /**
     * 滚动到后一个channel
     *
     * @param index the index
     */
    public void scrollToNext(final int index) {
        if (index + 1 < channelListLayout.getChildCount()) {
            View view;
            view = channelListLayout.getChildAt(index + 1);
            scrollView.smoothScrollToView(view);
        } else {
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * 滑动到前一个channel
     *
     * @param index the index
     */
    public void scrollToPrevious(final int index) {
        if (index - 1 > 0) {
            View view;
            view = channelListLayout.getChildAt(index - 1);
            scrollView.smoothScrollToView(view);
        } else {
            scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }

    /**
     * Remembers the selected label text and looks it up again with a case-insensitive match on
     * truncated names. If no match is found, selectedIndex keeps its old value.
     */
    public void refreshChannels() {
        pendingLayout = true;
        layoutDone = false;
        // 记录当前页卡名称和索引
        if (selectedView != null) {
            String name = selectedView.getText().toString();
            List<T> items = getItems();
            if (items != null) {
                itemCount = items.size();
                if (itemCount > 0) {
                    for (int i = 0; i < itemCount; i++) {
                        String channalName = StringUtils.truncate(getItemName(items.get(i)), 6);
                        if (channalName.equalsIgnoreCase(name)) {
                            selectedIndex = i;
                            logInfo("找到上次选中页卡[name-%s，index-%s]", name, selectedIndex);
                            break;
                        }
                    }
                }
            }
            logInfo("导航刷新，选中[index-%s，size-%s]", selectedIndex, itemCount);
        }
        channelListLayout.removeAllViews();
        needsIndicatorUpdate = true;
        showRightArrow = false;
        needsFocusSync = true;
        // With layoutDone false and no children, setActive calls initView to rebuild the row.
        setActive(selectedIndex);
    }

    public void resetToStart() {
        setActive(0);
        // Posted so the full scroll runs after the layout that setActive requested.
        Application.getInstance().runOnUIThread(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    public void scrollToEnd() {
        Application.getInstance().runOnUIThread(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public void updateIndicator() {
        moveIndicator(getIndicatorOffset(selectedIndex));
    }

    /**
     * Before the first layout, this only records the index, rebuilding the labels if needed, and
     * leaves scrolling and the indicator to onLayout. After layout, it applies them immediately
     * from the old index.
     */
    public void setActive(int index, boolean animate) {
        int preIndex = selectedIndex;
        if (!layoutDone) {
            selectedIndex = index;
            pendingSelectedIndex = index;
            if (channelListLayout.getChildCount() == 0) {
                initView();
            }
            View view = channelListLayout.getChildAt(index);
            if (view != null) {
                setSelectedState(view);
            }
            needsIndicatorUpdate = true;
        } else {
            View view = channelListLayout.getChildAt(index);
            if (view != null) {
                setSelectedState(view);
            }
            setFocusByImageViewBg(index);
            animateIndicator(preIndex, animate);
        }
        // Posted in both paths so onLayout runs and applies any deferred work.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Returns true here; subclasses may hide the indicator, which also keeps the selected label
     * from being bold in applyTheme.
     */
    public boolean isIndicatorVisible() {
        return true;
    }

    public TextView createChannelView(boolean isFirst, boolean isLast) {
        TextView textView = new TextView(context);
        textView.setId(R.id.channelbar_text);
        textView.setTextAppearance(context, R.style.ChannelBar_Text);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setPadding(isFirst ? firstItemPadding : firstItemPaddingLeft,
                textPaddingTop,
                isLast ? firstItemPadding : itemPaddingRight,
                textPaddingBottom);
        return textView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Negative indexes are ignored; an index past the end yields a null child, which the View
     * overload ignores.
     */
    public void setSelectedState(int selectIndex) {
        if (selectIndex < 0) {
            return;
        }
        View v = channelListLayout.getChildAt(selectIndex);
        setSelectedState(v);
    }

    /**
     * Selected labels get fake bold and selectedTextColor; others get normal weight and
     * normalTextColor through the theme manager.
     */
    public void applyTextStyle(TextView textView, boolean isSelected) {
        if (!isSelected) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(false);
            this.themeManager.setTextColor(context, textView, normalTextColor);
        } else {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            themeManager.setTextColor(context, textView, selectedTextColor);
        }
    }

    /**
     * 频道切换时的指示器动画
     *
     * @param preIndex
     * @param animate
     */
    private void animateIndicator(int preIndex, boolean animate) {
        if (selectedView == null) {
            return;
        }
        if (preIndex == selectedIndex || !animate) {
            moveIndicator(getIndicatorOffset(selectedIndex));
        } else {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(indicatorView, "scaleX", 1f, indicatorBounceScale, 1f);
            int preOffset = getIndicatorOffset(preIndex);
            int selectedOffset = getIndicatorOffset(selectedIndex);
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(indicatorView, "translationX", preOffset, preOffset + (selectedOffset - preOffset) * 0.667f, selectedOffset);
            scaleAnim.setDuration(330 + 3);
            moveAnim.setDuration(330 + 3);
            animSet.play(scaleAnim).with(moveAnim);
            animSet.start();
        }
        indicatorView.setFocusable(true);
        // Marks this view for re-layout on the next pass without requesting one.
        this.forceLayout();
    }

    /**
     * 设置顶部导航偏移量
     *
     * @param rightHeightWidth 右侧预留的宽度
     */
    public void setScrollPadding(int rightHeightWidth) {
        final int padingLeft = getCenterOffset(rightHeightWidth);
        scrollView.setPadding(padingLeft, scrollView.getPaddingTop(), 0, scrollView.getPaddingBottom());
    }

    /**
     * 计算指定 item 对应的指示器偏移量.
     *
     * @param currentIndex the current index
     * @return the indicator offset
     */
    private int getIndicatorOffset(int currentIndex) {
        int selectedIndicatorOffset = 0;
        View selectedView = channelListLayout.getChildAt(currentIndex);
        if (selectedView != null) {
            int selectedItemPadding = currentIndex == 0 ? firstItemPadding : firstItemPaddingLeft;
            int listSize = CollectionUtils2.sizeOf(getItems());
            int selectedItemPaddingRight = currentIndex >= listSize - 1 ? firstItemPadding : itemPaddingRight;
            selectedIndicatorOffset = selectedView.getLeft()
                    + (selectedView.getWidth() - underlineInset) / 2 + selectedItemPadding / 2
                    - selectedItemPaddingRight / 2;
        }
        return selectedIndicatorOffset;
    }

    /**
     * 移动当前页面指示器 (没有动画)
     *
     * @param offset the offset
     */
    private void moveIndicator(int offset) {
        indicatorView.setTranslationX(offset);
    }

    /**
     * 顶部导航条点击监听.
     */
    public static interface ChannelBarListener {
        void onSelected(int index);
    }

    /**
     * The tab's name of the channel item.
     */
    public abstract String getChannelName(T t);

    /**
     * The channel id of the item.
     */
    public abstract String getChannelId(T t);
}
