/*
 * Main-thread form of DiskCacheSubscriber's progress path.
 */
package app.image.manager;

import com.tencent.fresco.datasource.DataSource;

class DiskProgressRunnable implements Runnable {

    final DiskCacheSubscriber owner;
    /**
     * Sizes are read from the source when the runnable runs, so they may be newer than at the
     * moment it was posted.
     */
    final DataSource source;

    DiskProgressRunnable(DiskCacheSubscriber owner, DataSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onReceiving(
                    owner.container, source.getDataSize(), source.getProgressSize()
            );
        }
    }
}
