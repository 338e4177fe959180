/*
 * Declares the contract for a list footer bar. Callers switch it between states (loading bar,
 * loading text, tap-to-load prompt, complete, full-width empty, error, custom message) and style
 * it through type, colours, card-list mode, theme and short completion text. A footer can also be
 * created but kept hidden.
 */
package com.tencent.news.pullrefreshrecyclerview.interfaces;

import android.widget.TextView;

import androidx.annotation.ColorRes;

public interface IFooter {

    void setType(int type);

    /**
     * Both arguments are colour resource ids, not resolved colour values.
     */
    void setBackgroundColor(@ColorRes int color, @ColorRes int xftTheme);

    /**
     * 显示loading
     */
    void showLoadingBar();

    /**
     * 列表只显示正在加载文字
     */
    void showLoadingText();

    /**
     * 显示请点击屏幕加载更多
     */
    void showManualMessage();

    /**
     * 显示加载完成
     */
    void showComplete();
    /**
     * 显示加载完成，没有任何内容
     */
    void showFullWidthEmptyBar(String msg);

    void setFullWidth();

    /**
     * 从全宽空白状态恢复
     */
    void resumeFromFullWidthEmptyBar();
    /**
     * 显示加载出错
     */
    void showError();

    /**
     * 设置是否是卡片列表
     *
     * @param isCardList boolean
     */
    void setIsCardList(boolean isCardList);

    /**
     * 应用主题
     */
    void applyBarTheme();

    /**
     * 手动隐藏footer
     */
    void dismiss();

    /**
     * 设置短完成提示文本
     *
     * @param shortCompleteTips String
     */
    void setShortCompleteTips(String shortCompleteTips);

    /**
     * 获取短完成提示组件
     *
     * @return TextView
     */
    TextView getShortText();

    /**
     * 用户自定义文案
     */
    void setUserDefinedMsgFootBar(String msg);

    /**
     * 仅创建不显示
     */
    void setNeverShow(boolean neverShow);
}
