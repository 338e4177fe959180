package media.ar.lightar.decoder.bridge;

/**
 * Holds the framebuffer and view that the native side renders decoded frames into, as set through
 * DecoderFacade.configureNative. One shared instance.
 */
public class NativeGpuBridge {

    public static final NativeGpuBridge instance = new NativeGpuBridge();

    public volatile int frameBufferId = 0;
    public volatile int nativeView = 0;

    public synchronized void configure(int frameBufferId, int nativeView) {
        this.frameBufferId = frameBufferId;
        this.nativeView = nativeView;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }
}
