/*
 * Feeds a FenviFen game into the base compositor: the game draws into a BasketballFilter's
 * surface, whose OES texture becomes the middle layer and whose 2D texture becomes the UI layer.
 * init must come first, since prepareRenderer creates the filter that setSize dereferences before
 * it creates the game once with the current EGL context. Each update advances the game and draws
 * the filter before the base samples its textures.
 */
package app.fenvifen.render;

import android.opengl.EGL14;

import com.tencent.tav.liblightar.core.ARInterfaceOrientation;
import com.tencent.tav.liblightar.core.Vector2f;
import com.tencent.tav.lightgame.BasketBallUserData;
import com.tencent.tav.lightgame.FenviFen;

import filter.BasketballFilter;

/**
 * Drives a FenviFen that renders into a BasketballFilter's surface and texture, which the base
 * class blends over the camera image. Every game call here does nothing until setSize has created
 * the game.
 */
public class FenviFenController extends BaseGlRenderer {
    public FenviFen fenviFen = null;
    public BasketballFilter offscreenRenderer = null;
    public BasketBallUserData userData = null;

    public FenviFenController() {
        // Sets the log tag that the base class's checkEglError writes under.
        TAG = FenviFenController.class.getSimpleName();
    }

    public void onUserDragBegin(float f, float f2) {
        if (this.fenviFen != null) {
            this.fenviFen.onReceivedUserDragBegin(f, f2);
        }
    }

    public void enableDrawDynamicWorld() {
        if (this.fenviFen != null) {
            this.fenviFen.enableDrawDynamicWorld();
        }
    }

    public void onUserTap(float f, float f2) {
        if (this.fenviFen != null) {
            this.fenviFen.onReceivedUserTap(f, f2);
        }
    }

    public void shoot() {
        if (this.fenviFen != null) {
            this.fenviFen.shoot();
        }
    }

    @Override
    public void destroy() {
        // The game is released and cleared before the filter it renders into is destroyed; then
        // the base frees its texture, framebuffer and program.
        if (this.fenviFen != null) {
            this.fenviFen.release();
            this.fenviFen = null;
        }
        if (this.offscreenRenderer != null) {
            this.offscreenRenderer.destroy();
        }
        super.destroy();
    }

    public void disableDrawDynamicWorld() {
        if (this.fenviFen != null) {
            this.fenviFen.disableDrawDynamicWorld();
        }
    }

    @Override
    public int getInputTextureId() {
        // Returns 0 before prepareRenderer has run, so the base then binds no texture on that
        // unit.
        if (this.offscreenRenderer != null) {
            return this.offscreenRenderer.getOesTextureId();
        }
        return 0;
    }

    @Override
    public int getUiTextureId() {
        if (this.offscreenRenderer != null) {
            return this.offscreenRenderer.getTexture2dId();
        }
        return 0;
    }

    public void onUserDragEnd(float f, float f2, float f3, float f4) {
        if (this.fenviFen != null) {
            this.fenviFen.onReceivedUserDragEnd(f, f2, f3, f4);
        }
    }

    public void onUserDragging(float f, float f2, float f3, float f4) {
        if (this.fenviFen != null) {
            this.fenviFen.onReceivedUserDragging(f, f2, f3, f4);
        }
    }

    @Override
    public void prepareRenderer() {
        if (this.offscreenRenderer == null) {
            this.offscreenRenderer = new BasketballFilter();
            // The filter takes this controller's state only when it is first created; a later init
            // reinitialises the same filter instead of making a new one.
            this.offscreenRenderer.setState(this.state);
        }
        this.offscreenRenderer.init();
    }

    @Override
    public void pause() {
        if (this.fenviFen != null) {
            this.fenviFen.onPause();
        }
    }

    @Override
    public void resume() {
        if (this.fenviFen != null) {
            this.fenviFen.onResume();
        }
    }

    @Override
    public void setSize(int i, int i2) {
        // Every call resizes the filter, but only the first creates the game, using that size and
        // whatever user data was set by then; later calls resize the filter alone, not the game.
        this.offscreenRenderer.setSize(i, i2);
        if (this.fenviFen == null) {
            this.fenviFen = FenviFen.create(this.resourcePath, this.offscreenRenderer.getSurface(), EGL14.eglGetCurrentContext(), i, i2, this.userData);
            this.fenviFen.setup2DRender(this.offscreenRenderer.getTexture2dId());
        }
    }

    public void setShootVelocityFactor(float f) {
        if (this.fenviFen != null) {
            this.fenviFen.setShootVelocityFactor(f);
        }
    }

    /**
     * Read only when setSize creates the game, so a call after that does not reach the existing
     * game.
     */
    public void setUserData(BasketBallUserData basketBallUserData) {
        this.userData = basketBallUserData;
    }

    public void setShootDirectionFactor(float f) {
        if (this.fenviFen != null) {
            this.fenviFen.setShootDirectionFactor(f);
        }
    }

    @Override
    public void update() {
        if (this.fenviFen != null) {
            // The 3D animation is advanced before the 2D one, and both before the filter draws.
            this.fenviFen.update3DDAnimation();
            this.fenviFen.update2DAnimation();
        }
        if (this.offscreenRenderer != null) {
            this.offscreenRenderer.draw();
        }
    }

    public void updateArWorldTrackerResult(long j, Vector2f vector2f, ARInterfaceOrientation aRInterfaceOrientation) {
        if (this.fenviFen != null) {
            this.fenviFen.updateArWorldTrackerResult(j, vector2f, aRInterfaceOrientation);
        }
    }

    public void updateViewPort(int i, int i2) {
        if (this.fenviFen != null) {
            this.fenviFen.updateViewPort(i, i2);
        }
    }

    public void setArGameCallback(FenviFen.ARGameCallback aRGameCallback) {
        // A callback passed before the game exists, or a null one, is dropped, not kept for later.
        if (this.fenviFen != null && aRGameCallback != null) {
            this.fenviFen.setARGameCallbackFunc(aRGameCallback);
        }
    }

    public FenviFen.ScoreLevel getScoreLevel() {
        if (this.fenviFen != null) {
            return this.fenviFen.getCurrentScoreLevel();
        }
        // Before the game exists, the level reported is LOW.
        return FenviFen.ScoreLevel.LOW;
    }
}
