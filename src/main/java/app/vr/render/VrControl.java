/*
 * Extends the player's VR control contract with a render-surface listener and start/stop calls.
 */
package app.vr.render;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;

import app.player.render.RenderSurface;

public interface VrControl extends ITVKVRControl {

    void setListener(RenderSurface surface);

    void start();

    void stop();
}
