/*
 * Three setters that let callers route mute clicks and toggle the mute icon's visibility and
 * enablement.
 */
package app.video.player.ui.view;

import android.view.View;

/**
 * 用于统一设置静音的接口
 */

public interface MuteController {

    void setMuteClickListener(View.OnClickListener listener);

    void setGlobalMuteVisible(boolean visible);

    void setGlobalMuteEnabled(boolean enabled);
}
