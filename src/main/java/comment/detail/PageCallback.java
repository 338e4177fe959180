/*
 * Callbacks a detail page sends as it is shown, titled, paged through, finished, fails or is
 * destroyed.
 */
package comment.detail;

public interface PageCallback {

    void onPageShow();

    void onPageTitle(String title);

    void onPageOffset(int offset, int size, int total);

    void onPageEnd();

    void onPageError(String error);

    void onPageDestroy();

}
