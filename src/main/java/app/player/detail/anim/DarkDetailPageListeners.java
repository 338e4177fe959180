/*
 * Callback interfaces for a dark detail page's open and close animation state and for the start
 * and stop of its exit animation.
 */
package app.player.detail.anim;

public class DarkDetailPageListeners {
    public interface AnimStateListener {
        void onAnimEnd();
        void onAnimChanged(boolean isOpen);
    }

    public interface ExitAnimListener {
        void onExitDarkDetailPageAnimStart();
        void onExitDarkDetailPageAnimStop(boolean cancel);
    }
}
