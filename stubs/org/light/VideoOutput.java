// Stand-in for the Light SDK's org.light.VideoOutput: draws one frame of the engine. The stand-in applies no effect: it copies the camera texture into the engine's surface unchanged.
package org.light;

import android.opengl.GLES20;

public class VideoOutput {
    private LightEngine engine;
    private long lastTimestamp;

    VideoOutput(LightEngine engine) {
        this.engine = engine;
    }

    public void readSample(long timestamp) {
        lastTimestamp = timestamp;
        if (engine == null) {
            return;
        }
        LightSurface surface = engine.getSurface();
        CameraConfig config = engine.getConfig();
        if (surface == null || config == null) {
            return;
        }
        int src = config.getCameraTexture();
        int dst = surface.textureId();
        int width = Math.min(config.getCameraWidth(), surface.width());
        int height = Math.min(config.getCameraHeight(), surface.height());
        if (src <= 0 || dst <= 0 || src == dst || width <= 0 || height <= 0) {
            return;
        }
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, src, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dst);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }

    public void release() {
        engine = null;
    }
}
