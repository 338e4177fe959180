/*
 * Region in normalized coordinates that defaults to the whole frame: origin (0,0) with width and
 * height 1, reported as type RICH_MEDIA_RECT_TYPE_UNIFORM.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo;

import androidx.annotation.NonNull;

/**
 * 归一化坐标区域，默认为整个画面
 */
public class TVKRichMediaUniformRect extends TVKRichMediaRect {

    public TVKRichMediaUniformRect() {
        super.setUpperLeftX(0);
        super.setUpperLeftY(0);
        super.setWidth(1);
        super.setHeight(1);
    }

    @Override
    public int getType() {
        return RICH_MEDIA_RECT_TYPE_UNIFORM;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
