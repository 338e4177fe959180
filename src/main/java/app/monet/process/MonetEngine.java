package app.monet.process;

import android.opengl.EGLContext;

/**
 * Entry point obtained from MonetEngineFactory. Call init() before any create method, and call
 * nothing on the engine after deinit().
 */
public interface MonetEngine {
    /**
     * Create a ModelManager.
     *
     */
    ProcessModel createProcessModel();

    /**
     * Create a RenderModel.
     *
     */
    RenderModel createRenderModel();

    /**
     * @brief Init and set EGLContext to TPMonetAI.
     *
     * @param context   EGLContext from caller.
     * @return          EGLContext from TPMonetAI.
     */
    EGLContext init(EGLContext context);

    /**
     * @brief Destory the TPMonetAI.
     * After this, you should not call TPMonetAI again.
     *
     */
    void deinit();

    /**
     * Interface for caller to run on gl thread.
     * @note This ONLY used when model file write or sth like that,
     *        never use it for ai process or sth neek performance.
     */
    void runOnEglContext(Runnable runnable, boolean sync);

    /**
     * Create a TPMonetPlugin with type.
     *
     * @param type       TPMonetPlugin type.
     */
    MonetPlugin createMonetPlugin(int type);
}
