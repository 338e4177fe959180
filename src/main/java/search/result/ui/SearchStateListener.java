/*
 * Callback told whether a search is running, with its keyword and an int position.
 */
package search.result.ui;

public interface SearchStateListener {
    void onStateChanged(boolean running, String keyword, int position);
}
