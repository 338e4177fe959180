/*
 * Declares a single no-argument recycle method that implementing classes must provide.
 */
package app.player.wrapper2;

public interface Recyclable {

    void recycle();
}
