/*
 * Adds a selection indicator on top of ChannelTabView. It keeps the indicator's offset, width and
 * colors, plus one Paint and one RectF that subclasses draw with, and declares the geometry hooks
 * a subclass must implement. selectTabWithCallback records the old tab and switches through
 * setCurrentTab. It calls onTabSwitched with the old tab only when the selection really changed,
 * so a subclass can rebase the indicator against the new tab. initColors enables drawing and
 * pushes the focus and normal colors down to the tab text. setIndicatorColors only updates the
 * fields and redraws.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util.MobileUtil;

import com.tencent.news.R;

public abstract class AbsIndicatorChannelBar extends ChannelTabView {

    public static final String UNIFORM_CHANNEL_BAR_TAG2 = "UniformChannelBar";

    public int indicatorLeft;

    public int indicatorOffset ;

    //indicator 的宽度
    public int indicatorWidth;

    //置位后，延时重试的 onIndicatorScrolled 不再执行
    public boolean layoutPending;

    //文字颜色 - 选中
    public int focusColor2;

    //文字颜色 - 正常
    public int normalColor2;

    //indicator 颜色
    public int indicatorColor;

    public int secondaryColor;

    //tab 之下的 padding
    public int bottomPadding = MobileUtil.getDimensionPixelSize2(R.dimen.D3);

    /**
     * Reused on every draw so no Paint or RectF is allocated per frame.
     */
    public Paint paint = new Paint();

    public RectF indicatorRect = new RectF();

    public AbsIndicatorChannelBar(Context context) {
        this(context, null);
    }

    public AbsIndicatorChannelBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AbsIndicatorChannelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skipping the already-current tab avoids selectTab's re-scroll and its onTabSelected
     * callback.
     */
    public void setCurrentTab(int tab) {
        if (getCurrentTab() == tab){
            return;
        }
        selectTab(tab);
    }

    /**
     * Unlike initColors, leaves ChannelTabView's focusColor and normalColor untouched, so tab
     * titles keep their old text colors; only the indicator picks up the new values on the next
     * draw.
     */
    public void setIndicatorColors(int focusColor, int normalColor, int indicatorColor, int secondaryColor){
        this.focusColor2 = focusColor;
        this.normalColor2 = normalColor;
        this.indicatorColor = indicatorColor;
        this.secondaryColor = secondaryColor;
        postInvalidate();
    }

    public void initColors(int focusColor, int normalColor, int indicatorColor, int secondaryColor) {
        this.focusColor2 = focusColor;
        this.normalColor2 = normalColor;
        this.indicatorColor = indicatorColor;
        this.secondaryColor = secondaryColor;

        // Needed before onDraw runs at all: the indicator is painted in onDraw, which a ViewGroup
        // skips by default.
        setWillNotDraw(false);
        setFocusColor(focusColor2);
        setNormalColor(normalColor2);
    }

    //根据上一个 tab 的位置调整 indicator 的左偏移
    public abstract void onTabSwitched(int tab);

    //根据 tab 位置和滚动比例，调整 indicator 的偏移和宽度
    public abstract void onIndicatorScrolled(int tab, float positionX);

     //具体计算 indicator 的偏移和宽度
    public abstract void updateIndicator(int position, int positionPreviousLeft, int positionPreviousWidth,
                                            int positionLeft, int positionWidth,
                                            int positionNextLeft, int positionNextWidth, int viewGap, float positionX);

    //设置 indicator 的偏移和宽度
    public abstract void setIndicatorPosition(int indicatorOffset, int indicatorWidth);

    public void selectTabWithCallback(int tab) {
        int currentTab = getCurrentTab();
        setCurrentTab(tab);
        // selectTab ignores out-of-range tabs, so this comparison also filters out rejected
        // selections and no callback is sent for them.
        if (currentTab != getCurrentTab()) {
            onTabSwitched(currentTab);
        }
    }
}
