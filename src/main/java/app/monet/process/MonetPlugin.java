package app.monet.process;

import com.tencent.monet.core.TPMonetTexture;

/**
 * Plugin created by MonetEngine.createMonetPlugin; the caller must call release() on every plugin
 * it creates. Textures from createTexture are owned by the caller and are not freed here.
 */
public interface MonetPlugin {
    /**
     * Release resources, etc. must call this function if you createMonetPlugin.
     *
     */
    void release();

    /**
     * Set the event callback object of monetPlugin.
     *
     * @note Only 2 events.
     *        0:EVENT_PLUGIN_MSG.     message from plugin init,
     *                                such as gles 2.0/3.0.
     *        1:EVENT_PLUGIN_RUN_END. Run() end.
     * @param callback    EventCallback.
     */
    void setEventCallback(EventCallback callback);

    /**
     * Create a texture, can <b> ONLY </b> call this on
     * the same eglContext when you init TPMonetAI.
     *
     * Texture resource management is to be handled by the caller,
     * including release etc.
     *
     * @note  texture data bind in TPMonetData
     * @param name    texture name save in out data.
     * @param width   texture width.
     * @param height  texture height.
     * @param format  texture format, please use ExternalMem.FORMAT_RGBA_INT8
     *                until monet core support setDataFormat api.
     */
    TPMonetTexture createTexture(String name, int width, int height, int format);

    /**
     * Set input texture for this plugin use.
     *
     * @param texture  texture data.
     */
    void setInputTexture(TPMonetTexture texture);

    /**
     * Set range for the ditry state from caller.
     *
     * @param input       dirty range,
     *                    MUST call when input change.
     *                    plugin MUST consume dirty flag in run(),
     *                    and set dirty range to false.
     *                    it's only a flag, do NOT includ any invaild data.
     *                    depth:      dirty range on depth direction from crop.
     *                    top:        dirty range on top direction from crop.
     *                    bottom:     dirty range on bottom direction from crop.
     *                    left:       dirty range on left direction from crop.
     *                    right:      dirty range on right direction from crop.
     */
    void setInput(Object input);

    /**
     * Set output texture for this plugin processed.
     *
     * @param texture  texture data.
     */
    void setOutputTexture(TPMonetTexture texture);
}
