/*
 * Declares an empty static init hook; calling it does nothing.
 */
package app.feed.holder;

public class CellWarmup {


    public static void init() {
    }

}
