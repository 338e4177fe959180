/*
 * Callbacks for a page being shown, hidden, or selected by index.
 */
package app.shortvideo.vertical;

public interface PageListener {
    void onPageShown();

    void onPageHidden();

    void onPageSelected(int currentIndex);
}
