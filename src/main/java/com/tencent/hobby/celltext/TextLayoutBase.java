/*
 * Describes the host a text layout draws into: pressed and long-click state, immediate and post
 * forms of invalidate and requestLayout, cell click dispatch, and its attached View.
 */
package com.tencent.hobby.celltext;

import android.view.View;

import com.tencent.hobby.celltext.cell.RenderableCell;

public interface TextLayoutBase {

    boolean isPressed();

    void invalidate();

    void postInvalidate();

    void performCellClick(RenderableCell cell);

    void performCellLongClick();

    boolean isLongClickTrig();

    void setLongClickTrig(boolean isLongclickTrig);

    View getAttachedView();

    void setPressed(boolean isPressed);

    void requestLayout();

    void postRequestLayout();


}
