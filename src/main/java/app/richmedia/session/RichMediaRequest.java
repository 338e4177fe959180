/*
 * Bundles what a rich-media request needs: the SDK request info, a RequestConfig and an opaque
 * tag. The request info carries the rich-media type and the selected rectangle. The config
 * describes the view and video sizes, scaling mode, start time and ids. EngineFactory and
 * RequestConverter read the request info, and ObjectRectMapper reads both it and the config,
 * without null checks, so both must be set before RichMediaSession.open is called.
 */
package app.richmedia.session;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRequestInfo;

public class RichMediaRequest {
    public static class RequestConfig {

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public String getVid() {
            return vid;
        }

        public void setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        /**
         * Read by ObjectRectMapper.fromViewRect: 1 maps as fill, 2 as cover, 6 as contain, and any
         * other value as centred.
         */
        public int getMode() {
            return mode;
        }

        public void setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
        }

        public String getCid() {
            return cid;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getRotation() {
            return rotation;
        }

        public int getViewHeight() {
            return viewHeight;
        }

        public int getViewWidth() {
            return viewWidth;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public TVKNetVideoInfo getVideoInfo() {
            return videoInfo;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        /**
         * Playback time passed to ObjectRectMapper.trimAdTime, which subtracts the durations of
         * ads counted before it.
         */
        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setVideoInfo(TVKNetVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        public int mode;
        /**
         * View and video sizes feed the aspect comparison and scale factors in ObjectRectMapper;
         * if any of them is 0, view-rect mapping throws IllegalArgumentException.
         */
        public int viewWidth, viewHeight;
        public int videoWidth, videoHeight;
        public int rotation;
        public long startTime;
        public String cid, vid;
        public TVKNetVideoInfo videoInfo;


    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Opaque caller data; nothing here reads it.
     */
    public Object tag;
    public TVKRichMediaRequestInfo requestInfo;

    public void setRequestInfo(TVKRichMediaRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public RequestConfig config;

    public TVKRichMediaRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }
}
