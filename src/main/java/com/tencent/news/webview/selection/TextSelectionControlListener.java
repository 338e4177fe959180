package com.tencent.news.webview.selection;

/**
 * js->跟踪词Java监听方法
 *
 */

public interface TextSelectionControlListener {

    /**
     * 收到js回调长按消息的时候
     *
     * @param asciiSelection 选中的文本
     * @param startID        第一个选中标识
     * @param endID          最后一个选中标识
     * @param isLongPress    是否选中跟踪词
     */
    void selectionChanged(String asciiSelection, String startID, String endID, boolean isLongPress);

    /**
     * js部分出错时回调
     */
    void jsError(String info);

    /**
     * Receives plain log text from the page script; failures go through jsError instead, so this
     * path carries no error meaning.
     */
    void jsLog(String info);

    /**
     * 文本选择提示开始
     */
    void startSelectionMode();


    /**
     * 文本选择提示结束
     */
    void endSelectionMode();

    /**
     * 设置长按的时候内容宽度
     */
    void setContentWidth(float contentWidth);
}
