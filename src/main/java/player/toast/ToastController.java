/*
 * Toast controls: implementations here hide after a delay on stop, and at once on hide.
 */
package player.toast;

public interface ToastController {
    void stop();
    void hide();
}
