/*
 * Holds a recognition region as an upper-left corner plus width and height in doubles, exposed
 * both as public fields and through getters and setters. Subclasses set the unit by returning one
 * of the type constants from getType, and toString prints that type before the four values.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo;

import androidx.annotation.NonNull;

/**
 * 物料识别区域坐标
 */
public abstract class TVKRichMediaRect {

    /**
     * 坐标类类型：其他类型
     */
    public static final int RICH_MEDIA_RECT_TYPE_UNKNOW = -1;
    /**
     * 坐标类型：以View为范围
     */
    public static final int RICH_MEDIA_RECT_TYPE_VIEW = 1;
    /**
     * 坐标类型：归一化坐标
     */
    public static final int RICH_MEDIA_RECT_TYPE_UNIFORM = 2;
    // 左上角x坐标
    public double mUpperLeftX;
    // 左上角y坐标
    public double mUpperLeftY;
    // 宽
    public double mWidth;
    // 高
    public double mHeight;

    /**
     * @return mHeight 物料识别区域高
     */
    public double getHeight() {
        return mHeight;
    }

    /**
     * @return mUpperLeftX 物料识别区域左上角X坐标
     */
    public double getUpperLeftX() {
        return mUpperLeftX;
    }

    /**
     * @return mUpperLeftY 物料识别区域左上角Y坐标
     */
    public double getUpperLeftY() {
        return mUpperLeftY;
    }

    /**
     * @return mWidth 物料识别区域宽
     */
    public double getWidth() {
        return mWidth;
    }


    /**
     * Values are stored exactly as given with no range check, so negative or greater-than-one
     * sizes pass through unchanged.
     */
    public void setHeight(double height) {
        mHeight = height;
    }


    public void setUpperLeftX(double upperLeftX) {
        mUpperLeftX = upperLeftX;
    }


    public void setUpperLeftY(double upperLeftY) {
        mUpperLeftY = upperLeftY;
    }


    public void setWidth(double width) {
        mWidth = width;
    }

    /**
     * @return 坐标类型
     */
    public abstract int getType();

    @NonNull
    @Override
    public String toString() {
        // For the default uniform rect this yields "type:2upperLeftX:0.0, upperLeftY:0.0,
        // width:1.0, height:1.0", with the type digit running straight into the next label.
        return "type:" + this.getType() + "upperLeftX:" + this.getUpperLeftX() + ", upperLeftY:" + this.getUpperLeftY() + ", width:" + this.getWidth() + ", height:"
                + this.getHeight();
    }
}
