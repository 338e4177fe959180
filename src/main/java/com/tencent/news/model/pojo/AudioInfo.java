/*
 * Pairs an AudioRequest with a weakly held DownloadCallback, which may be garbage-collected while
 * the pair is still kept.
 */
package com.tencent.news.model.pojo;

import app.audio.AudioRequest;
import app.audio.DownloadCallback;

import java.lang.ref.WeakReference;

public class AudioInfo {
    public AudioRequest request;
    public WeakReference<DownloadCallback> response;

    public AudioInfo(AudioRequest rgt, WeakReference<DownloadCallback> rse) {
        request = rgt;
        response = rse;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AudioInfo) {
            AudioInfo info = (AudioInfo) obj;
            // Two infos match when the request tag and url are equal, whatever their callbacks
            // are; a null request on either side, or a null tag or url on obj, throws
            // NullPointerException.
            if (info.request.getTag().equals(request.getTag()) && info.request.getUrl().equals(request.getUrl())) {
                return true;
            }
        }

        return false;
    }

    public AudioRequest getRequest() {
        return request;
    }

    public WeakReference<DownloadCallback> getResponse() {
        return response;
    }
}
