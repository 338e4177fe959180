/*
 * Declares one method, getSnapshot, that takes no arguments and returns nothing.
 */
package app.dislike;

public interface SnapshotProvider {

    void getSnapshot();

}
