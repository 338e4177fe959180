/*
 * Describes how a list cell draws its top and bottom dividers. It covers whether each one is
 * drawn, its color int and height, and whether it ignores the global side padding.
 */
package app.list.cell;

import androidx.annotation.ColorInt;

/**
 *  卡片分割线接口
 */
public interface CellDivider
{
    boolean hasTopDivider();

    boolean hasBottomDivider();

    @ColorInt
    int getTopDividerColor();

    @ColorInt
    int getBottomDividerColor();

    int getTopDividerHeight();

    int getBottomDividerHeight();

    @ColorInt
    int getDividerColor();

    /**
     * 忽略所有分割线的外边距，外边距指的是留给分割线左右的temp边距，所有分割线都会遵循这个规则
     *
     * @return true 忽略外边距； false 不忽略外边距，分割线跟随外边距绘制
     */
    boolean ignoreGlobalPadding();

    /**
     * 忽略顶部分割线的外边距
     */
    boolean ignoreTopGlobalPadding();

    /**
     * 忽略底部分割线的外边距
     */
    boolean ignoreBottomGlobalPadding();
}
