/*
 * Main-thread form of DecodeSubscriber's progress path. It checks listener and showProcess again
 * and reports the data source's sizes as read when it runs.
 */
package app.image.manager;

import com.tencent.fresco.datasource.DataSource;

class ProgressRunnable implements Runnable {

    final DecodeSubscriber owner;
    final DataSource source;

    ProgressRunnable(DecodeSubscriber owner, DataSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run() {
        if (owner.listener != null && owner.showProcess) {
            owner.listener.onReceiving(owner.container, source.getDataSize(), source.getProgressSize());
        }
    }
}
