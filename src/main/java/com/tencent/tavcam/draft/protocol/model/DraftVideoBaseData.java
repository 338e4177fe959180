/*
 * Video project part of a draft, serialized by Gson under the annotated names. It holds the audio
 * path, the frame size, the composed-video path with its flag, and the list of recorded segments.
 */
package com.tencent.tavcam.draft.protocol.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DraftVideoBaseData {
    /**
     * 原始音频路径
     */
    @SerializedName("audioPath")
    public String audioPath;
    /**
     * 视频宽
     */
    @SerializedName("videoWidth")
    public int videoWidth;
    /**
     * 视频高
     */
    @SerializedName("videoHeight")
    public int videoHeight;

    /**
     * 是否合成过视频
     * 如果 videoPath 不为 null ，和 isVideoComposited 是 false，还是以 videoPath 为准.
     */
    @SerializedName("isVideoComposited")
    public boolean isVideoComposited;

    /**
     * 合成之后的视频路径
     */
    @SerializedName("videoPath")
    public String videoPath;

    /**
     * 原始分镜的数据集合
     */
    @SerializedName("videoSegments")
    public List<DraftVideoSegment> videoSegments;

    /**
     * Starts the segment list empty rather than null. Gson uses this constructor, so JSON without
     * videoSegments still yields an empty list, while an explicit JSON null replaces it with null.
     */
    public DraftVideoBaseData() {
        videoSegments = new ArrayList<>();
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public List<DraftVideoSegment> getVideoSegments() {
        return videoSegments;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isVideoComposited() {
        return isVideoComposited;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * The setter drops the "is" prefix but writes the same field that Gson stores as
     * isVideoComposited.
     */
    public void setVideoComposited(boolean videoComposited) {
        isVideoComposited = videoComposited;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Accepts null, which replaces the empty list set by the constructor.
     */
    public void setVideoSegments(List<DraftVideoSegment> videoSegments) {
        this.videoSegments = videoSegments;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
