/*
 * Runs a PaperMan game through the base compositor: the game renders into a PaperManFilter's
 * surface, whose OES and 2D textures become the middle and UI layers over the camera. init creates
 * the filter, and setSize, which dereferences it, creates the game once with the current EGL
 * context. Each update advances the game, initialises its contour once and draws the filter. The
 * contour is then refreshed once per draw: in drawQuad after compositing, or in update when state
 * 1 skips compositing.
 */
package app.fenvifen.render;

import android.opengl.EGL14;

import com.tencent.tav.liblightar.contour.ContourData;
import com.tencent.tav.liblightar.core.ARInterfaceOrientation;
import com.tencent.tav.liblightar.core.Vector2f;
import com.tencent.tav.lightgame.PaperMan;
import com.tencent.tav.lightgame.listener.IFruitsMaxLimitListener;
import com.tencent.tav.lightgame.listener.IPaperManMaxLimitListener;

import filter.PaperManFilter;

public class PaperManController extends BaseGlRenderer {
    public PaperMan paperMan = null;
    public PaperManFilter offscreenUiRenderer = null;
    /**
     * Set after the first initContour, so that call happens once per controller, on the first
     * update after the game is created.
     */
    public boolean contourInited = false;

    public PaperManController() {
        // Sets the log tag that the base class's checkEglError writes under.
        TAG = PaperManController.class.getSimpleName();
    }

    public void onUserDragBegin(float x, float y) {
        if (this.paperMan != null) {
            this.paperMan.onReceivedUserDragBegin(x, y);
        }
    }

    public void cleanAllPaperMans() {
        if(paperMan!=null)
            this.paperMan.cleanAllPaperMans();
    }

    public void onUserTap(float x, float y) {
        if (this.paperMan != null) {
            this.paperMan.onReceivedUserTap(x, y);
        }
    }

    @Override
    public void destroy() {
        // The contour is released before the game, then the filter is destroyed and the base frees
        // its GL objects.
        if (this.paperMan != null) {
            this.paperMan.releaseContour();
            this.paperMan.release();
        }
        if (this.offscreenUiRenderer != null) {
            this.offscreenUiRenderer.destroy();
        }
        super.destroy();
    }

    @Override
    public int getInputTextureId() {
        if (this.offscreenUiRenderer != null) {
            return this.offscreenUiRenderer.getOesTextureId();
        }
        return 0;
    }

    @Override
    public int getUiTextureId() {
        if (this.offscreenUiRenderer != null) {
            return this.offscreenUiRenderer.getTexture2dId();
        }
        return 0;
    }

    @Override
    public void prepareRenderer() {
        if (this.offscreenUiRenderer == null) {
            this.offscreenUiRenderer = new PaperManFilter();
            // The filter takes this controller's state only when it is first created; a later init
            // reinitialises the same filter.
            this.offscreenUiRenderer.setState(this.state);
        }
        this.offscreenUiRenderer.init();
    }

    @Override
    public void pause() {
        if (this.paperMan != null) {
            this.paperMan.onPause();
        }
    }

    @Override
    public void drawQuad() {
        // Refreshes the contour after the quad is drawn, while the offscreen framebuffer is still
        // bound, because the base's draw calls unbindTextures only after drawQuad returns.
        super.drawQuad();
        if (this.paperMan != null) {
            this.paperMan.updateContour();
        }
    }

    @Override
    public void resume() {
        if (this.paperMan != null) {
            this.paperMan.onResume();
        }
    }

    @Override
    public void update() {
        if (this.paperMan != null) {
            this.paperMan.update();
            this.paperMan.update2D();
            if (!this.contourInited) {
                this.paperMan.initContour();
                this.contourInited = true;
            }
        }
        if (this.offscreenUiRenderer != null) {
            this.offscreenUiRenderer.draw();
        }
        // In state 1 the base's draw skips drawQuad, so the contour is refreshed here instead. In
        // any other state drawQuad does it, so one draw never refreshes the contour twice.
        if (this.paperMan != null && 1 == this.state) {
            this.paperMan.updateContour();
        }
    }

    public void cleanAllFruits() {
        if (this.paperMan != null) {
            this.paperMan.cleanAllFruits();
        }
    }

    public void onUserDragEnd(float f, float f2, float f3, float f4) {
        if (this.paperMan != null) {
            this.paperMan.onReceivedUserDragEnd(f, f2, f3, f4);
        }
    }

    public void onUserDragging(float f, float f2, float f3, float f4) {
        if (this.paperMan != null) {
            this.paperMan.onReceivedUserDragging(f, f2, f3, f4);
        }
    }

    public void updateArWorldTrackerResult(long j, Vector2f vector2f, ARInterfaceOrientation aRInterfaceOrientation) {
        if (this.paperMan != null) {
            this.paperMan.updateArWorldTrackerResult(j, vector2f, aRInterfaceOrientation);
        }
    }

    public void updateContourData(long j, ContourData contourData) {
        if (this.paperMan != null) {
            this.paperMan.updateContourData(j);
        }
    }

    public void genModelWithScanResult(long j) {
        if (this.paperMan != null) {
            this.paperMan.genModelWithScanResult(j);
        }
    }

    @Override
    public void setSize(int newWidth, int newHeight) {
        // Each call resizes the filter, but only the first creates the game at that size and aims
        // its UI render target at the filter's 2D texture, the same one getUiTextureId returns.
        this.offscreenUiRenderer.setSize(newWidth, newHeight);
        if (this.paperMan == null) {
            this.paperMan = PaperMan.create(this.resourcePath, this.offscreenUiRenderer.getSurface(), EGL14.eglGetCurrentContext(), newWidth, newHeight);
            this.paperMan.setupUiRenderTarget(this.offscreenUiRenderer.getTexture2dId());
        }
    }

    public void setPaperManMaxLimitListener(IPaperManMaxLimitListener iPaperManMaxLimitListener) {
        if (this.paperMan != null) {
            this.paperMan.setOnPaperManMaxLimitListener(iPaperManMaxLimitListener);
        }
    }

    public void setFruitsMaxLimitListener(IFruitsMaxLimitListener iFruitsMaxLimitListener) {
        if (this.paperMan != null) {
            this.paperMan.setOnFruitsMaxLimitListener(iFruitsMaxLimitListener);
        }
    }
}
