/*
 * Describes an object-recognition request: it reports media type 1 and carries the region to
 * capture, which starts as a uniform rect covering the whole frame until setRect replaces it.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo;

import androidx.annotation.NonNull;

/**
 * 商品物料请求
 */
public class TVKObjectRecognitionRequestInfo extends TVKRichMediaRequestInfo {
    /**
     * 识别位置
     */
    public TVKRichMediaRect mRect;

    public TVKObjectRecognitionRequestInfo() {
        // 默认UI全屏
        mRect = new TVKRichMediaUniformRect();
    }

    /**
     * 获取图片识别的，图片截屏区域接口
     *
     * @return rect
     */
    public TVKRichMediaRect getRect() {
        return mRect;
    }

    /**
     * 设置图片识别的，图片截取区域坐标
     *
     * @param rect rect
     */
    public void setRect(TVKRichMediaRect rect) {
        this.mRect = rect;
    }

    @NonNull
    @Override
    public String toString() {
        return "mediaType:" + this.getRichMediaType() + ", rect:" + this.getRect();
    }


    @Override
    public int getRichMediaType() {
        // Same value the object-recognition response reports, so the request and response kinds
        // line up.
        return 1;
    }
}
