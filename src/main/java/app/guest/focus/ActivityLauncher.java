/*
 * Callbacks a page uses to start activities, refresh its tab and close the host;
 * startActivityForResult2 only forwards to launchActivityForResult.
 */
package app.guest.focus;

import android.content.Intent;

public interface ActivityLauncher {
    void launchActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);

    void refreshTab();

    /**
     * Closes the host's activity (the menu's exit).
     */
    void finishActivity();

    default void startActivityForResult2(Intent intent, int requestCode) {
        launchActivityForResult(intent, requestCode);
    }
}
