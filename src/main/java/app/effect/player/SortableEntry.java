/*
 * String key/value pair ordered by its key parsed as an int, so "10" sorts after "9"; a
 * non-numeric key makes compareTo throw NumberFormatException.
 */
package app.effect.player;

public class SortableEntry implements Comparable<SortableEntry> {
    public String key;
    public String value;

    public SortableEntry(String k, String v) {
        key = k;
        value = v;
    }

    @Override
    public int compareTo(SortableEntry pair) {
        return Integer.compare(Integer.parseInt(key), Integer.parseInt(pair.key));
    }
}
