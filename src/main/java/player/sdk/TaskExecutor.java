/*
 * Runs runnables after a delay or under a tag, and removes tagged ones.
 */
package player.sdk;

public interface TaskExecutor {

    void postDelayed(Runnable runnable, int delay);

    void postTagged(Runnable runnable, String tag);

    void removeTagged(Runnable runnable, String tag);
}
