package com.tencent.hobby.celltext.cell;

/**
 * Cell接入宿主
 */
public interface CellHost {
    /**
     * 强制重新布局，重新测量 Cell 大小
     */
    void invalidate();

    /**
     * 二次绘制，触发 onDraw 即可
     */
    void postInvalidate();
}
