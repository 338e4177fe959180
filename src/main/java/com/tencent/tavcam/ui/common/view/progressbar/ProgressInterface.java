package com.tencent.tavcam.ui.common.view.progressbar;

public interface ProgressInterface {
    /**
     * CircleProgressView reads this as a percentage from 0 to 100.
     */
    void setProgress(double progress);

    void setColor(int color);

    /**
     * 设置进度画笔宽度
     * @param widthInDp 宽度 单位：dp
     */
    void setWidthInDp(float widthInDp);
}
