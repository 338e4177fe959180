/*
 * Callbacks to show or hide a tip by type and key, and to report asset load errors.
 */
package com.tencent.tavcam.light.listener;

public interface TipsListener {

    void onTipsShow(String type, String key, int offset, int resultCode);

    void onTipsHide(String type, String key, int resultCode);

    void onLoadAssetError(int resultCode);
}
