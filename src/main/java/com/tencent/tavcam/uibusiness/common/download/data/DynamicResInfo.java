/*
 * Holds one resource's registration data together with its changing runtime state. The id,
 * processor class, extension, check event and auto-install flag are final. The version bounds,
 * url, path, trigger process name and the two flags can change after construction. isLoad and
 * isDownloading are volatile, so a flag written on one thread is visible to readers on other
 * threads.
 */
package com.tencent.tavcam.uibusiness.common.download.data;

import androidx.annotation.NonNull;

public class DynamicResInfo {

    /**
     * 资源ID，唯一标识资源
     */
    public final String id;
    public String version; // 版本号
    public String minver;
    public String maxver;
    /**
     * Processors treat this as the installed state. DynamicProcessorFFmpeg stores its System.load
     * result here, and its download-failure callbacks reset it to false.
     */
    public volatile boolean isLoad;  // 是否已经加载
    /**
     * The constructor does not set this field, so it starts as false.
     */
    public volatile boolean isDownloading; // 是否在下载中
    public final boolean allowAutoInstall; // 是否允许自动安装
    public final int checkEvent; // 检查触发资源的事件ID
    public final String fileExt; // 文件后缀
    public final Class<?> cls; // 资源对应的加载安装类
    /**
     * The constructor sets neither url nor path, so both stay null until assigned.
     * DynamicProcessorFFmpeg reads path as the directory that holds libffmpeg.so.
     */
    public String url;  // 资源下载地址
    public String path; // 本地下载路径
    public String enableTrigProcessName;

    public DynamicResInfo(String id, String version, String minver, String maxver, String fileExt, boolean isLoad, boolean allowAutoInstall, int checkEvent, Class<?> cls, String enableTrigProcessName) {
        this.id = id;
        this.version = version;
        this.minver = minver;
        this.maxver = maxver;
        this.isLoad = isLoad;
        this.allowAutoInstall = allowAutoInstall;
        this.checkEvent = checkEvent;
        this.fileExt = fileExt;
        this.cls = cls;
        this.enableTrigProcessName = enableTrigProcessName;
    }

    @NonNull
    @Override
    public String toString() {
        return "DynamicResInfo{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", minver='" + minver + '\'' +
                ", maxver='" + maxver + '\'' +
                ", isLoad=" + isLoad +
                ", isDownloading=" + isDownloading +
                ", allowAutoInstall=" + allowAutoInstall +
                ", checkEvent=" + checkEvent +
                ", fileExt='" + fileExt + '\'' +
                ", cls=" + cls +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", enableTrigProcessName='" + enableTrigProcessName + '\'' +
                '}';
    }
}
