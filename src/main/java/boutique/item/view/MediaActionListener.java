/*
 * Callback contract for data refreshes, key comparison and position changes.
 */
package boutique.item.view;

public interface MediaActionListener {

    void onDataRefresh();

    int compareKeys(String key1, String key2);

    void onPositionChanged(int position);

}
