package app.monet.sdk;

import android.view.Surface;

import com.tencent.monet.protocol.TPMonetProtocol;

import app.monet.process.EventCallback;

import java.util.Map;

/**
 * Post-processing step between the player and its output surface. The player decodes into
 * getRenderObject() (a SurfaceTexture) and the processed frames go to the surface given to
 * setRenderSurface. prepare() returns 12000000 on success and 12000002 on failure.
 */
public interface PlayerProcess {
    int prepare();

    void release();

    void setEventCallback(EventCallback callback);

    void stop();

    /**
     * @param status 0 when a definition switch starts, 1 when it ends, 2 when the player needs a
     *               refresh.
     */
    void onDefinitionSwitch(int status, int arg1, int arg2);

    Object getRenderObject();

    void setRenderSurface(Surface surface);

    void setFixSize(int width, int height);

    /**
     * Texture size and the pixels cropped from each edge; tag carries extra data from the player.
     */
    void setExtraInfo(int texWidth, int texHeight, int left, int right, int top, int bottom, Object tag);

    /**
     * The processing net to run on every frame; null renders frames unprocessed.
     */
    void setProtocol(TPMonetProtocol.NetDef def);

    void setParams(Map<String, TPMonetProtocol.Argument> params);
}
