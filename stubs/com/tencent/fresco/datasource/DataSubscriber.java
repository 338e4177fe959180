/* Replacement for the image pipeline library's DataSubscriber: told of a data source's results, failure, cancellation and progress. */
package com.tencent.fresco.datasource;

public interface DataSubscriber<T> {

    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);

    void onCancellation(DataSource<T> dataSource);

    void onProgressUpdate(DataSource<T> dataSource);
}
