/*
 * Wraps a single name string, set by the constructor.
 */
package app.exclusive.data;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
