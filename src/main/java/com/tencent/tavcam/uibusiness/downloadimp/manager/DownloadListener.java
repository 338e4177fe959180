/*
 * Callback contract for one resource's download lifecycle, keyed by a resource identifier.
 */
package com.tencent.tavcam.uibusiness.downloadimp.manager;

public interface DownloadListener<T> {
    void onDownloadFail(T resourceType);

    void onDownloadSuccess(T resourceType);

    void onLoadSuccess(T resourceType);

    void onProgressUpdate(T resourceType, int progress);
}
