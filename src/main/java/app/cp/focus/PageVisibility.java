/*
 * Page-visibility contract with a nested helper that counts a page as visible only when its
 * user-visible hint and its showing state are both true, and counts a null page as not visible.
 */
package app.cp.focus;

public interface PageVisibility {
    /**
     * 返回安全可见性
     */
    boolean isPageShowing();

    /**
     * 返回用户可见性
     */
    boolean getPageUserVisibleHint();

    /**
     * 获得page索引
     */
    int getPageIndex();


    class PageVisibilityUtil {
        /**
         * 安全可见且用户可见
         */
        public static boolean isPageVisible(PageVisibility visibility) {
            return visibility != null && visibility.getPageUserVisibleHint()
                    && visibility.isPageShowing();
        }
    }

}
