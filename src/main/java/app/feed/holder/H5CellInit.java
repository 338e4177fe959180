/*
 * Offers a static init hook whose body is empty, so calling it does nothing.
 */
package app.feed.holder;

public class H5CellInit {
    public static void init() {
    }
}
