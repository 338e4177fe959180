/*
 * Video post holding the local video path, a compressed copy path, the cover's local path and
 * uploaded URL, video id, source, size and duration. It counts as valid when the local video file
 * exists, and it uses that path as its key.
 */
package com.tencent.hobby.pubweibo.pojo;

import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.UploadPicUrl;

import app.util.FileUtil;

public class VideoWeibo extends AlveLiaItem {
    // 文字内容
    public String mTitle;
    // 上传视频的本地地址
    public String mVideoLocalPath;
    public LocationItem mLocationItem;
    // 封面本地地址
    public String mThumbnailLocalPath;
    // 封面服务器地址
    public UploadPicUrl mThumbnailUploadPicUrl;
    // 视频ID
    public String mVid;
    // 上传视频的来源
    public String mVideoFrom;
    // 封面当前进度
    public int mCurrentCoverProgress;
    public String videoHeight;

    public String videoWidth;
    public String mUploadVideoLocalPath;
    public String mCompressVideoPath;
    public long mDuration;

    public VideoWeibo() {

    }

    public VideoWeibo(String pubFromPosition) {
        this.pubFromPosition = pubFromPosition;
    }

    public VideoWeibo(String videoLocalPath, String thumbnailLocalPath, int videoFrom, long duration, String pubFromPosition) {
        this.mVideoLocalPath = videoLocalPath;
        this.mThumbnailLocalPath = thumbnailLocalPath;
        // The source arrives as an int and is stored as its decimal string, for example 2 becomes
        // "2".
        this.mVideoFrom = String.valueOf(videoFrom);
        this.mDuration = duration;
        this.pubFromPosition = pubFromPosition;
    }

    @Override
    public boolean checkValid() {
        // Only the original video path is checked; the cover and compressed files are not.
        return FileUtil.isFileExist(mVideoLocalPath);
    }

    @Override
    public String getKey() {
        return mVideoLocalPath;
    }

    @Override
    public String toString() {
        return "VideoWeibo{" +
                "mTitle='" + mTitle + '\'' +
                ", mVideoLocalPath='" + mVideoLocalPath + '\'' +
                ", mCompressVideoPath='" + mCompressVideoPath + '\'' +
                '}';
    }
}
