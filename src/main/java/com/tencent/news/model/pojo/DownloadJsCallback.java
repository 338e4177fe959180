/*
 * Tracks one file download by url and expected md5, together with the local file path, a state
 * string and byte progress. The constants give state codes, error codes and display messages that
 * callers put into or compare with these fields. The class itself only stores what it is given.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class DownloadJsCallback implements Serializable {

    public static final long serialVersionUID = -8985777379410039521L;

    //下载状态，0：下载中，1：下载完成，2：安装完成
    public static final String DOWNLOAD_STATE_DOWNLOADING = "0";
    public static final String DOWNLOAD_STATE_DOWNLOADED = "1";
    public static final String DONWLOAD_STATE_INSTALL = "2";
    public static final String DOWNLOAD_STATE_INVALID = "-1";

    public static final String ERROR_CODE_FAIL = "-1";           //失败
    public static final String ERROR_CODE_OK = "0";              //成功
    public static final String ERROR_CODE_MD5_INVALID = "-2";   //md5对不上
    public static final String ERROR_CODE_CONFIG = "-100";          //配置参数不对
    public static final String ERROR_CODE_USER_CANCEL = "-101";   //用户取消

    public static final String OK_SUCCESS_STR = "下载成功";
    public static final String OK_DOWNLOADING_STR = "下载中";
    public static final String FAIL_ERROR_STR = "下载失败";
    public static final String MD5_CHECK_STR = "文件md5不匹配";
    public static final String CANCEL_ERROR_STR = "用户取消下载";
    public static final String CONFIG_ERROR_STR = "输入参数配置不对";

    public String downloadState = "";

    public long currentLength = 0;
    /**
     * -1 means the total size is not known yet; setProgress leaves progress at 0 until a positive
     * total arrives.
     */
    public long allLength = -1;
    public float progress = 0;

    public String url = "";
    public String md5 = "";

    public String localFilePath = "";

    public DownloadJsCallback() {
    }

    public DownloadJsCallback(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public void setLocalFilePath(String path) {
        localFilePath = path;
    }

    public void updateState(String type) {
        downloadState = type;
    }

    public void setProgress(long current, long all) {
        currentLength = current;
        allLength = all;

        // The guard keeps the ratio defined for known sizes: 300 of 1200 gives 0.25, while a total
        // of 0 or less leaves the previous progress unchanged.
        if (this.allLength > 0 && this.currentLength >= 0) {
            progress = (float) currentLength / (float) allLength;
        }
    }
}
