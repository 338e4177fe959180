/*
 * Receives a paged loader's clear, data and finish events, and answers whether more data remains.
 */
package app.base.paging;

public interface LoadCallback<ResponseData> {

    void onClear();

    void onFinish(boolean isCached, boolean isOK);

    void onData(boolean isCached, ResponseData data, boolean hasMoreData);

    boolean hasMore();
}
