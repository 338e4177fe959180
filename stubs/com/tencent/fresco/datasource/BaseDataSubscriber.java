/* Replacement for the image pipeline library's BaseDataSubscriber: a subscriber that closes the data source once it is done with it. */
package com.tencent.fresco.datasource;

public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {

    @Override
    public void onNewResult(DataSource<T> dataSource) {
        boolean finished = dataSource.isFinished();
        try {
            onNewResultImpl(dataSource);
        } finally {
            if (finished) {
                dataSource.close();
            }
        }
    }

    @Override
    public void onFailure(DataSource<T> dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onCancellation(DataSource<T> dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource<T> dataSource) {
    }

    public abstract void onNewResultImpl(DataSource<T> dataSource);

    public abstract void onFailureImpl(DataSource<T> dataSource);
}
