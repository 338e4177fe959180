package comment.detail;

/**
 * Receives page lifecycle, selection and scroll events for a page.
 */
public interface PageScrollListener {

    void onPageShow();

    void onPageDestroy();

    void onPageResume();

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int offset);

    void onPageSelected(int position);

    void onPageLoadFinish();

    /**
     * The page started loading its content; listeners that show nothing for it keep this one.
     */
    default void onPageLoadStart() {
    }

    /**
     * The page came back; implementations that take it under this name hand it over from
     * onPageResume.
     */
    default void onPageRecover() {
    }
}
