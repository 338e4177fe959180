// Stand-in for the Light SDK's org.light.LightEngine: the effect engine. It renders no effect: its video output passes the camera texture through unchanged and its audio output is silent.
package org.light;

public class LightEngine {
    private final RendererConfig rendererConfig;
    private LightSurface surface;
    private CameraConfig config;
    private CameraController controller;
    private VideoOutput videoOutput;
    private AudioOutput audioOutput;

    private LightEngine(RendererConfig rendererConfig) {
        this.rendererConfig = rendererConfig;
    }

    public static LightEngine Make(Object videoConfig, Object audioConfig, RendererConfig rendererConfig) {
        return new LightEngine(rendererConfig);
    }

    public void setSurface(LightSurface surface) {
        this.surface = surface;
    }

    public LightSurface getSurface() {
        return surface;
    }

    public void setConfig(CameraConfig config) {
        this.config = config;
    }

    public CameraConfig getConfig() {
        return config;
    }

    public CameraController setAssetForCamera(LightAsset asset) {
        if (controller != null) {
            controller.release();
        }
        controller = new CameraController(asset);
        return controller;
    }

    public VideoOutput videoOutput() {
        if (videoOutput == null) {
            videoOutput = new VideoOutput(this);
        }
        return videoOutput;
    }

    public AudioOutput audioOutput() {
        if (audioOutput == null) {
            audioOutput = new AudioOutput();
        }
        return audioOutput;
    }

    /**
     * The texture the effects start from: the camera texture given to the config.
     */
    public int getOriginTexture() {
        return config == null ? -1 : config.getCameraTexture();
    }

    public void release() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        videoOutput = null;
        audioOutput = null;
        surface = null;
        config = null;
    }
}
