package com.tencent.tavcam.picker.protocal;

/**
 * 图片加载器代理
 *
 */
public class MediaThumbnailLoaderProxy {
}
