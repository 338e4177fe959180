/*
 * Main-thread form of DiskCacheSubscriber's success path: it sets the cached file path on the
 * container, then calls onResponse.
 */
package app.image.manager;

class DiskSuccessRunnable implements Runnable {

    final DiskCacheSubscriber owner;

    DiskSuccessRunnable(DiskCacheSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.container.setFilePath(owner.filePath);
            owner.listener.onResponse(owner.container);
        }
    }
}
