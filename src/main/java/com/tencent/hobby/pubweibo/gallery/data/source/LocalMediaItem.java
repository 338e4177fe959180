package com.tencent.hobby.pubweibo.gallery.data.source;

import android.net.Uri;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.Path;

import java.io.File;
import java.util.Locale;

/**
 * A picture or video file of the device, as the media provider listed it.
 */
public class LocalMediaItem extends MediaItem {
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".webm", ".ts", ".flv", ".wmv", ".m4v"};

    public final GalleryProxy proxy;
    public final int mBucketId;
    public ScanObjectInfo mInfo;
    public int mRotation = -1;

    public LocalMediaItem(Path path, GalleryProxy proxy, int bucketId, ScanObjectInfo info) {
        super(path, MediaObject.nextVersionNumber());
        this.proxy = proxy;
        mBucketId = bucketId;
        mInfo = info;
    }

    public static boolean isVideo(String filePath) {
        String lower = filePath.toLowerCase(Locale.US);
        for (String ext : VIDEO_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public void updateContent(ScanObjectInfo info) {
        if (info.mModifyDate != mInfo.mModifyDate || info.mFileSize != mInfo.mFileSize
                || !info.mFilePath.equals(mInfo.mFilePath)) {
            mDataVersion = MediaObject.nextVersionNumber();
            mRotation = -1;
        }
        mInfo = info;
    }

    @Override
    public String getFilePath() {
        return mInfo.mFilePath;
    }

    @Override
    public Uri getContentUri() {
        return Uri.fromFile(new File(mInfo.mFilePath));
    }

    @Override
    public int getRotation() {
        if (mRotation < 0) {
            mRotation = isVideo(mInfo.mFilePath) ? 0
                    : BucketHelper.getPhotoOrientation(proxy.getContentResolver(), mInfo.mFilePath);
        }
        return mRotation;
    }

    /**
     * Turns the shown picture by degrees (the file is not rewritten); a new version, so views
     * draw it again.
     */
    @Override
    public void rotate(int degrees) {
        mRotation = ((getRotation() + degrees) % 360 + 360) % 360;
        mDataVersion = MediaObject.nextVersionNumber();
    }
}
