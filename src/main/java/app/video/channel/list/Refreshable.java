/*
 * One-method callback for anything that can be told to refresh.
 */
package app.video.channel.list;

public interface Refreshable {
    void refresh();
}
