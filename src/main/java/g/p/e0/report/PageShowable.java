/*
 * Describes a page that reports its index and visibility; the helper counts it visible only when
 * non-null, user-visible and showing.
 */
package g.p.e0.report;

public interface PageShowable {
    int getPageIndex();

    boolean getPageUserVisibleHint();

    boolean isPageShowing();

    public static class PageShowableHelper {
        public static boolean isPageVisible(PageShowable pageShowable) {
            return pageShowable != null && pageShowable.getPageUserVisibleHint() && pageShowable.isPageShowing();
        }
    }
}
