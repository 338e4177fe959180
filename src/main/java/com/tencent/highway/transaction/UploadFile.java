/*
 * Holds the mutable state of one file upload: the local path and video info fixed at construction,
 * plus the session id, cookies, file id, vid and md5 arrays, which are filled in later. The
 * constructor sets the defaults, and every other method is a plain getter or setter with no
 * checks. Callers must keep the fields consistent themselves. The fields are public, so they can
 * also be changed without going through the setters.
 */
package com.tencent.highway.transaction;

import app.lib.highway.task.VideoUploadInfo;
import upload.UploadCallback;
import app.lib.highway.upload.UploadHandler;

public class UploadFile {
    public byte[] cookies;
    public byte[] fileId;
    public final String filePath;
    public long fileSize;
    public boolean isEnabled;
    public boolean isRetry;
    public boolean isSkipped;
    public byte[] md5;
    public long progressTimeOut;
    public byte[] sessionId;
    public long timeOut;
    public byte[] vid;
    public UploadCallback callback;
    public int retryCount;
    public UploadHandler uploadHandler;
    public UploadPriority priority;
    public String uploadPath;
    public final VideoUploadInfo videoUploadInfo; // 视频信息

    public enum UploadPriority {
        PRIORITY_HIGH,
        PRIORITY_MEDIUM,
        PRIORITY_LOW
    }

    /**
     * Defaults are high priority, a timeOut of 600000, a progressTimeOut of -1, enabled, not
     * skipped and not a retry. fileSize and retryCount start at 0, and the byte arrays and
     * callback start as null until they are set.
     */
    public UploadFile(String filePath, VideoUploadInfo videoUploadInfo, UploadHandler uploadHandler) {
        this.isSkipped = false;
        this.isRetry = false;
        this.uploadPath = null;
        this.priority = UploadPriority.PRIORITY_HIGH;
        this.timeOut = 600000;
        this.progressTimeOut = -1;
        this.isEnabled = true;
        this.filePath = filePath;
        this.videoUploadInfo = videoUploadInfo;
        this.uploadHandler = uploadHandler;
    }

    public void setProgressTimeOut(long progressTimeOut) {
        this.progressTimeOut = progressTimeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * The array reference is stored as given and not copied, so later changes the caller makes to
     * the array show through here; the other byte-array setters behave the same way.
     */
    public void setVid(byte[] vid) {
        this.vid = vid;
    }

    public byte[] getSessionId() {
        return this.sessionId;
    }

    public UploadPriority getPriority() {
        return this.priority;
    }

    public long getProgressTimeOut() {
        return this.progressTimeOut;
    }

    public byte[] getFileId() {
        return this.fileId;
    }

    public byte[] getVid() {
        return this.vid;
    }

    public long getTimeOut() {
        return this.timeOut;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getUploadPath() {
        return this.uploadPath;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }

    public byte[] getMd5() {
        return this.md5;
    }

    /**
     * Calls videoUploadInfo.toString(), so this throws NullPointerException if the object was
     * built with a null videoUploadInfo. It prints only the size, video info and timeouts, not the
     * ids, cookies or md5.
     */
    public String toString() {
        return "UploadFile{fileSize=" + this.fileSize + ", videoUploadInfo=" + this.videoUploadInfo.toString() + ", timeOut=" + this.timeOut + ", progressTimeOut=" + this.progressTimeOut + '}';
    }

    public VideoUploadInfo getVideoUploadInfo() {
        return this.videoUploadInfo;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public boolean isRetry() {
        return this.isRetry;
    }

    public boolean isSkipped() {
        return this.isSkipped;
    }

    public void setCookies(byte[] cookies) {
        this.cookies = cookies;
    }

    public void setSessionId(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public void setFileId(byte[] fileId) {
        this.fileId = fileId;
    }

    public void setSkipped(boolean isSkipped) {
        this.isSkipped = isSkipped;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setPriority(UploadPriority priority) {
        this.priority = priority;
    }

    public UploadHandler getUploadHandler() {
        return this.uploadHandler;
    }

    public byte[] getCookies() {
        return this.cookies;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public UploadCallback getCallback() {
        return this.callback;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
}
