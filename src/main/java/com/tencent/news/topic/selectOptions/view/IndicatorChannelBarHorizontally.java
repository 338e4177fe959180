/*
 * Draws a rounded bar under the current tab and animates its width and offset while a scroll moves
 * between tabs. onIndicatorScrolled collects the left and width of the previous, current and next
 * tabs; tabs not laid out are estimated from a neighbor, scaled by title length. It passes them to
 * updateIndicator, which computes an offset from the tab's left and a width. setIndicatorPosition
 * stores these and invalidates, and onDraw places the bar at the current tab view's left plus
 * indicatorOffsetX. onLayout seeds a centered default-width bar when no width is set yet.
 * onTabSwitched rebases the offset after currentTab changes.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.MobileUtil;

import com.tencent.news.R;

public class IndicatorChannelBarHorizontally extends AbsIndicatorChannelBar {

    //默认的 leftBar 宽度
    public static final int DEFAULT_INDICATOR_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.D18);

    //leftBar 高度
    public static final int INDICATOR_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D3);

    //leftBar 圆角
    public static final int INDICATOR_RADIUS = MobileUtil.getDimensionPixelSize2(R.dimen.D2);

    public static final String UNIFORM_CHANNEL_BAR_TAG3 = "UniformChannelBar";

    public int indicatorOffsetX;

    /**
     * When false, setIndicatorPosition forces the default width, so only the offset animates.
     */
    public boolean canMoveIndicator = true;


    public IndicatorChannelBarHorizontally(Context context) {
        this(context, null);
    }


    public IndicatorChannelBarHorizontally(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorChannelBarHorizontally(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Left offset that centers a default-width bar in a tab of the given width. If the default
     * were 36, width 100 gives (100 - 36) / 2 = 32. The result is negative for tabs narrower than
     * the bar.
     */
    private int centerOffset(int width) {
        return (width - IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //有选择颜色，就画出选中之后的横线框
        if (focusColor2 != 0) {
            // Nothing is drawn while the current tab is off screen, since the bar is anchored to
            // that view's left.
            View position = getLayoutManager().findViewByPosition(getCurrentTab());
            if (position != null) {
                int bottom = (getHeight() - bottomPadding - IndicatorChannelBarHorizontally.INDICATOR_HEIGHT);

                //先用选中颜色
                paint.setColor(focusColor2);
                //画实心
                paint.setStyle(Paint.Style.FILL);
                //抗锯齿
                paint.setAntiAlias(true);

                //再画下底部色块。如果有的话。
                if (indicatorColor != 0) {
                    //画实心色块。
                    paint.setColor(indicatorColor);
                    int left = position.getLeft() + indicatorOffsetX;
                    int right = position.getLeft() + indicatorOffsetX + indicatorWidth;
                    // Here "bottom" holds the rect's top edge and "top" its bottom edge, one bar
                    // height lower.
                    int top = bottom + IndicatorChannelBarHorizontally.INDICATOR_HEIGHT;
                    indicatorRect.set(left, bottom, right, top);
                    canvas.drawRoundRect(indicatorRect, IndicatorChannelBarHorizontally.INDICATOR_RADIUS, IndicatorChannelBarHorizontally.INDICATOR_RADIUS, paint);
                }
            }
        }
        // Called after the bar, and children are drawn later in dispatchDraw, so tab titles paint
        // over the bar.
        super.onDraw(canvas);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A zero width means no position has been stored yet. Once a nonzero width is stored,
        // later layouts keep the animated values.
        if (indicatorWidth == 0) {
            View position = getLayoutManager().findViewByPosition(getCurrentTab());
            if (position != null) {
                setIndicatorPosition(centerOffset(position.getWidth()), IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH);
            }
        }
    }


    @Override
    public void onIndicatorScrolled(final int position, final float positionOffset) {
        TabAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        int itemCount = adapter.getItemCount();
        LinearLayoutManager layoutManager = getLayoutManager();

        int p1Left;
        int p1Width;
        int p1Gap = 0;

        View position1 = layoutManager.findViewByPosition(position);
        if (position1 == null) {
            //动画到中间，此时会有可能为 null
            View v2 = layoutManager.findViewByPosition(position + 1);
            // Without a measured next tab there is nothing to estimate from, so the call retries
            // after 200 ms. layoutPending, set by any call that reaches updateIndicator, cancels
            // pending retries.
            if (v2 == null || v2.getWidth() == 0) {
                //延迟处理
                postDelayed(() -> {

                    if (!layoutPending) {
                        onIndicatorScrolled(position, positionOffset);
                    }

                }, 200);
                return;
            }

            //宽度
            p1Width = v2.getWidth();
            //计算宽度, 按文字长度估算。
            int titleLen1 = adapter.getTabTitleLength(position);
            int titleLen2 = adapter.getTabTitleLength(position + 1);
            if (titleLen2 != 0) {
                //按长度计算宽度
                p1Width = (int) (p1Width * (float) titleLen1 / titleLen2 + 0.5f);
            }

            View v3 = layoutManager.findViewByPosition(position + 2);
            if (v3 != null) {
                //用下一个 gap 当做默认 gap
                p1Gap = v3.getLeft() - v2.getRight();
            }

            //左偏移。
            p1Left = v2.getLeft() - p1Gap - p1Width;
        } else {
            p1Left = position1.getLeft();
            p1Width = position1.getWidth();
        }

        int p0Left = 0;
        int p0Width = 0;

        // The previous tab is only measured at an offset of exactly 0; otherwise both p0 values
        // stay 0.
        if (positionOffset == 0 && position >= 1) {
            //计算前一个 leftBar 的位置
            View p0View = layoutManager.findViewByPosition(position - 1);
            if (p0View == null) {
                int titleLen0 = adapter.getTabTitleLength(position - 1);
                int titleLen1 = adapter.getTabTitleLength(position);
                int w0 = p1Width;
                if (titleLen1 != 0) {
                    w0 = (int) (p1Width * (float) titleLen0 / titleLen1 + 0.5f);
                }
                p0Left = p1Left - p1Gap - w0;
                p0Width = w0;
            } else {
                p0Left = p0View.getLeft();
                p0Width = p0View.getWidth();
            }
        }

        int p1Right = p1Left + p1Width;
        int p2Left = 0;
        int p2Width = 0;
        // When a next tab exists, its gap overwrites p1Gap, and that is the gap updateIndicator
        // receives.
        if (position + 1 < itemCount) {
            //获取下一个位置
            View p2View = layoutManager.findViewByPosition(position + 1);
            if (p2View == null) {
                int titleLen1 = adapter.getTabTitleLength(position);
                int titleLen2 = adapter.getTabTitleLength(position + 1);
                int w1 = p1Width;
                if (titleLen1 != 0) {
                    w1 = (int) (p1Width * (float) titleLen2 / titleLen1 + 0.5f);
                }
                View p0View = null;
                if (position >= 1) {
                    p0View = layoutManager.findViewByPosition(position - 1);
                }

                if (p0View != null) {
                    p1Gap = p1Left - p0View.getRight();
                }
                p2Left = p1Right + p1Gap;
                p2Width = w1;
            } else {
                p2Left = p2View.getLeft();
                p2Width = p2View.getWidth();
                p1Gap = p2Left - p1Right;
            }
        }

        // Set before updating, so retries queued by an earlier call that found no laid-out tab are
        // dropped.
        layoutPending = true;
        updateIndicator(position, p0Left, p0Width, p1Left, p1Width, p2Left, p2Width, p1Gap, positionOffset);
    }


    @Override
    public void setIndicatorPosition(int indicatorOffset, int indicatorWidth) {
        if (!canMoveIndicator) {
            indicatorWidth = IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH;
        }
        if (getCurrentTab() < 0) {
            return;
        }
        // Equal values skip invalidate, avoiding redraws for repeated scroll callbacks.
        if (indicatorOffset != this.indicatorOffsetX || indicatorWidth != this.indicatorWidth) {
            this.indicatorOffsetX = indicatorOffset;
            this.indicatorWidth = indicatorWidth;
            invalidate();
        }
    }


    @Override
    public void updateIndicator(int position,
                                   int positionPreviousLeft, int positionPreviousWidth,
                                   int positionLeft, int positionWidth,
                                   int positionNextLeft, int positionNextWidth,
                                   int viewGap, float positionX) {

        // positionRight is the distance between the centers of this tab and the next, and
        // maxStretch is how far the bar may grow. In the first third, the width grows from the
        // default by up to maxStretch with the offset fixed. In the middle third, the stretched
        // bar slides. In the last third, it shrinks back with its right edge fixed at the next
        // tab's centered bar. Example: widths 100 and 100, gap 20, default 36 give centerOffset
        // 32, positionRight 120, maxStretch 52. At 0.8 the width is 67 and the offset 121, right
        // edge 188.
        final int positionRight = (positionNextWidth + positionWidth) / 2 + viewGap;
        final int centerOffset = centerOffset(positionWidth);
        //indicator 最多拉长的宽度
        final int maxStretch = centerOffset + viewGap;

        int targetXOffset = centerOffset;
        int targetWidth = maxStretch + IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH;

        //滚动超过 2/3 时
        if (positionX >= 0.6666666f) {
            targetWidth = (int) ((1 - positionX) * 3 * maxStretch) + IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH;
            targetXOffset = targetXOffset + positionRight + IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH - targetWidth;
        } else if (positionX <= 0.33333334f) {
            targetWidth = IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH + (int) (positionX * 3 * maxStretch);
        } else {
            //当处于中间位置时，按 Position 居中位置计算
            targetXOffset = targetXOffset + (int) ((positionRight + IndicatorChannelBarHorizontally.DEFAULT_INDICATOR_WIDTH - targetWidth) * (positionX - 0.33333334f) / 0.3333333f);
        }

        int currentTab = getCurrentTab();

        // Offsets are measured from the current tab's left in onDraw. When currentTab is past
        // position, the offset is rebuilt from the previous tab's geometry, which is only measured
        // at offset 0. Otherwise it is shifted by positionLeft - positionNextLeft, which matches
        // currentTab being position + 1.
        if (position != currentTab) {
            if (currentTab < position) {
                targetXOffset = centerOffset(positionPreviousWidth) + (positionPreviousWidth + positionWidth) / 2 + viewGap;
            } else {
                targetXOffset = targetXOffset + positionLeft - positionNextLeft;
            }
        }

        setIndicatorPosition(targetXOffset, targetWidth);

    }

    @Override
    public void onTabSwitched(int currentTab) {
        if (currentTab < 0) {
            return;
        }
        LinearLayoutManager layoutManager = getLayoutManager();
        View p1View = layoutManager.findViewByPosition(currentTab);
        View currentView = layoutManager.findViewByPosition(getCurrentTab());
        if (p1View != null && currentView != null) {
            indicatorOffsetX = indicatorOffsetX + p1View.getLeft() - currentView.getLeft();
        }
    }
}
