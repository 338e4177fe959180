package com.tencent.tavcam.uibusiness.common.download.protocal;

// SKELETON-HC
public interface DownloadListener {
}
