/*
 * Describes a short-video post as it moves from a picked local file through compression and
 * upload. It keeps the source, compressed and upload paths, the cover image and its upload result,
 * the vid and the duration side by side. Editability and the type name both come from the source
 * video path.
 */
package com.tencent.news.alvelia.pojo;

import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.download.config.FileUtils2;

public class VideoWeibo extends AlveLiaItem {

    public String mTitle;
    /**
     * 待压缩视频本地地址
     */
    public String mVideoLocalPath;

    /**
     * 视频 vid
     */
    public String mVid;

    /**
     * 视频封面图
     */
    public String mThumbnailLocalPath;

    public UploadPicUrl mThumbnailUploadPicUrl;

    public String mVideoFrom;

    /**
     * 压缩后视频地址
     */
    public String mCompressVideoPath;

    /**
     * 小视频时长
     */
    public long mDuration;

    /**
     * 待上传视频本地地址
     */
    public String mUploadVideoLocalPath;

    /**
     * 当前压缩封面图进度
     */
    public int mCurrentCoverProgress;

    /**
     * 视频宽度
     */
    public String videoWidth;

    /**
     * 视频高度
     */
    public String videoHeight;

    public VideoWeibo(String posName) {
        this.pubFromPosition = posName;
    }

    public VideoWeibo() {

    }

    @Override
    public String toString() {
        // Only the title and two of the video paths are printed; vid, cover, upload path and
        // duration are left out.
        return "VideoWeibo{" +
                "mTitle='" + mTitle + '\'' +
                ", mVideoLocalPath='" + mVideoLocalPath + '\'' +
                ", mCompressVideoPath='" + mCompressVideoPath + '\'' +
                '}';
    }

    @Override
    public boolean canEdit() {
        // Editable only while the originally picked file, not the compressed copy, still exists.
        return FileUtils2.fileExists(mVideoLocalPath);
    }

    @Override
    public String getTypeName() {
        // Returns the local video path rather than a fixed type label.
        return mVideoLocalPath;
    }

    public VideoWeibo(TopicItem topicItem, String posName) {
        this.topicItem = topicItem;
        this.pubFromPosition = posName;
    }

    public VideoWeibo(String videLocalPath, String thumnailLocalPath, int videoFrom, long duration, TopicItem topicItem, String posName) {
        mVideoLocalPath = videLocalPath;
        mThumbnailLocalPath = thumnailLocalPath;
        // The numeric source is kept as its decimal string, e.g. 2 becomes "2".
        mVideoFrom = String.valueOf(videoFrom);
        mDuration = duration;
        this.topicItem = topicItem;
        this.pubFromPosition = posName;
    }

    /**
     * Fills in the signed-in user's uin, name, head and vip fields (initDefaults).
     */
    public void initDefault() {
        initDefaults();
    }
}
