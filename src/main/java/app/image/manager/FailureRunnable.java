/*
 * Reports a decode failure on the main thread. onError receives a new container holding only the
 * request's url, tag, keys and image type, not the container loadImage returned.
 */
package app.image.manager;

class FailureRunnable implements Runnable {

    final DecodeSubscriber owner;

    FailureRunnable(DecodeSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                // ImageContainer is an inner class, so it has to be created through an
                // ImageManager instance.
                ImageManager.ImageContainer container = owner.imageManager.new ImageContainer(
                        null, owner.url, owner.tag, owner.key, owner.decodedKey,
                        owner.imageType, null
                );
                owner.listener.onError(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
