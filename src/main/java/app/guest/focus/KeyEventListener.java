/*
 * Key down and key up callbacks that return a boolean, plus configuration, pause, resume and
 * destroy hooks.
 */
package app.guest.focus;

import android.content.res.Configuration;
import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onPause();

    void onResume();
}
