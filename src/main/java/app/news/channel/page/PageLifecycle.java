package app.news.channel.page;

/**
 * 页面生命周期
 *
 */
public interface PageLifecycle {

    /**
     * @brief 页面创建
     */
    void onPageCreateView();

    /**
     * @brief 页面销毁
     */
    void onPageDestroyView();

    /**
     * @brief 页面显示
     */
    void onShow();

    /**
     * @brief 页面隐藏
     */
    void onHide();

    /**
     * Deprecated; newer implementations should not depend on this callback.
     */
    @Deprecated
    void onStable();

    void onSubPageShow();

    void onSubPageHide();
}
