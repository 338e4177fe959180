/*
 * Region measured against the view, reported as type RICH_MEDIA_RECT_TYPE_VIEW; it starts at
 * origin (0,0) with width and height set to -1.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo;

import androidx.annotation.NonNull;

/**
 * 以View为范围的坐标区域
 */
public class TVKRichMediaViewRect extends TVKRichMediaRect {

    public TVKRichMediaViewRect() {
        super.setUpperLeftX(0);
        super.setUpperLeftY(0);
        super.setWidth(-1);
        super.setHeight(-1);
    }

    @Override
    public int getType() {
        return RICH_MEDIA_RECT_TYPE_VIEW;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
