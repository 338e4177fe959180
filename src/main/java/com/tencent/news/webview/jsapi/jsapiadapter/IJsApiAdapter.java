/*
 * Contract between the JS API and the page that hosts the WebView. Each page supplies an adapter
 * whose methods change its title, buttons, share list, slide-back gesture, status bar, big-image
 * option and WebView height, or report its state. BaseJsApiAdapter gives defaults that pages
 * override.
 */
package com.tencent.news.webview.jsapi.jsapiadapter;

import com.tencent.news.system.PropertiesSafeWrapper;

import org.json.JSONObject;

/**
 *  JsApi 适配器，各个页面需要通过实现相应ia接口的方法完成功能实现
 */
public interface IJsApiAdapter {
    /**
     * 改变右上角按钮状态
     */
    void changeRightBtn(String param);

    /**
     * 改变大图显示状态
     */
    void enableShowBigImg(int param);

    /**
     * 设置标题
     */
    void setTitle(String param);

    /**
     * 删除share项
     */
    void deleteShareItems(String jsonParam);

    /**
     * 获得 禁止滑动返回的状态
     */
    boolean getGestureQuit();

    /**
     * 设置 禁止滑动返回
     */
    void setGestureQuit(boolean param);

    /**
     * 设置状态栏的字体颜色，黑 or 白
     */
    void setStatusBarFontColor(boolean param);

    /**
     * Extra key-value properties a page contributes; the base adapter returns null, so callers
     * must allow for null.
     */
    PropertiesSafeWrapper getCustomBossKV();

    /**
     * 是否开放显示大图设置功能，有些业务不支持
     */
    boolean isEnableShowBigImg();

    /**
     * 页面是否处于隐藏状态
     */
    boolean isPageHide();

    /**
     * 更换tag标签文字
     */
    void setTagSecondTitle(JSONObject jsonObject);

    /**
     * 修正根据JS返回webviewHeight绘制webview的高度
     */
    void setWebViewContentHeight(String param);

    /**
     * 为在webview中添加可以左滑返回的item，设置webview是否开启滑动
     */
    void setLeftScrollEnable(boolean enable);
}
