/*
 * Callbacks for a task's state: each receives the ConfigNotifier task, a BaseBottomItemView and an
 * update flag; onStateChangedWithCode also gets an error code.
 */
package media.player.io;

public interface EventListener {
    void onStateChanged(ConfigNotifier preloadTask, BaseBottomItemView playerInfo, boolean updateInfo);

    void onStateChangedWithCode(ConfigNotifier preloadTask, BaseBottomItemView playerInfo,
                                boolean updateInfo, int errorCode);

    void onPrepared(ConfigNotifier preloadTask, BaseBottomItemView playerInfo, boolean updateInfo);

    void onFinished(ConfigNotifier preloadTask, BaseBottomItemView playerInfo, boolean updateInfo);
}
