package app.monet.process;

import android.view.Surface;

import com.tencent.monet.core.TPMonetData;
import com.tencent.monet.core.TPMonetTexture;

/**
 * Draws results to the surface set by setSurface, which must be called before the first render.
 * The caller must call release().
 */
public interface RenderModel {
    /**
     * Release resources, etc. Must be called if TPMonetModelManager.create()
     * .
     */
    void release();

    /**
     * Render ai data on TPMonetTexture to surface.
     *
     * @param data      data buffer will used by TPMonetRender.
     */
    void render(TPMonetData data);

    /**
     * Sync call render.
     */
    void render(TPMonetTexture tex);

    /**
     * Return the time of render in ms.
     */
    long getRenderTime();

    /**
     * Set speical surface for render, please call before render.
     */
    void setSurface(Surface surface);
}
