package app.image.manager;

/**
 * Callbacks of an ImageManager load. Each gets the container that the load belongs to: onResponse
 * once the bitmap or file is ready, onError when the load failed, onReceiving while bytes arrive
 * (when the load asked to show progress).
 */
public interface ImageLoadListener {

    void onResponse(ImageManager.ImageContainer container);

    void onError(ImageManager.ImageContainer container);

    void onReceiving(ImageManager.ImageContainer container, int progress, int max);
}
