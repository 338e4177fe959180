/*
 * Wraps an Android Surface as the player's RenderSurface: readiness is the surface's own validity,
 * the render object is the surface itself, and callbacks and size requests are accepted but
 * ignored.
 */
package tvk.monet.adaptor;

import android.view.Surface;

import app.player.render.RenderSurface;
import app.download.config.Logger2;

public class MonetRenderSurface implements RenderSurface {

    public MonetRenderSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface surface;

    @Override
    public boolean isSurfaceReady() {
        return surface.isValid();
    }

    @Override
    public Surface getRenderObject() {
        // Logs the surface on every call.
        Logger2.info("TVKPlayer", "TVKMonetRenderSurface getRenderObject="
                + surface);
        return surface;
    }

    @Override
    public void addCallback(RenderSurface.RenderCallback callback) {

    }

    @Override
    public void removeCallback(RenderSurface.RenderCallback callback) {

    }

    @Override
    public void setFixedSize(int width, int height) {

    }
}
