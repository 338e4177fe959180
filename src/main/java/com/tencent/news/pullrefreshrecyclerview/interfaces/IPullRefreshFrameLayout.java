package com.tencent.news.pullrefreshrecyclerview.interfaces;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

/**
 * 描述:pull to refresh的接口
 *
 */
public interface IPullRefreshFrameLayout {

    /**
     * Read once, at construction. It decides which of the two list fields the frame layout drives
     * for the rest of its life.
     */
    boolean isRecyclerView();

    /**
     * Codes handled by AbsPullRefreshFrameLayout: 0 list, 1 empty, 2 error, 3 loading, 4 empty but
     * pullable, 5 empty in footer, 6 list with loading, 9 list with error.
     */
    void showState(int state);

    @Deprecated
    void showState(int state, int type, int Msg);

    /**
     *
     * @param state 要显示的状态
     * @param type FooterBar的类型
     * @param bgResId  空白占位界面的背景图
     * @param title 加载界面的title 非必传
     * @param loadingMsg 加载界面的提示信息 非必传
     * @param emptyMsg  空界面的提示信息 非必传
     */
    void showState(int state, int type, @DrawableRes int bgResId, @Nullable String title, @Nullable String loadingMsg, @Nullable String emptyMsg);


    void inflateOrDisplayLoadingLayout(boolean showCircleOnly);

    void inflateOrDisplayErrorLayout();

    void inflateOrDisplayEmptyLayout();

    void applyLoadingLayoutTheme();

    void applyEmptyLayoutTheme();

    void hideLoadingLayout(boolean imme);

    void hideErrorLayout();

    void hideEmptyLayout();

    /**
     * Called during construction, before initRecyclerOrListView.
     */
    void inflateLayout();

    /**
     * Must assign the list field that matches isRecyclerView(), or construction throws.
     */
    void initRecyclerOrListView();

    int getDefaultListViewType();

    /**
     * Also called from field initializers while the superclass is still constructing, so it must
     * not read subclass fields.
     */
    int getDefaultFooterType();

    int getDefaultLoadingBgType();
}
