/*
 * Plain mutable pair of a string key and an int count.
 */
package app.rx.event;

public class Snapshot {
    public String key;
    public int count;
}
