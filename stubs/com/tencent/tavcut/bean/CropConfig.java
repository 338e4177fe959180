// Stand-in for the picture editing SDK's com.tencent.tavcut.bean.CropConfig: the part of a picture kept, as fractions of its width and height.
package com.tencent.tavcut.bean;

public class CropConfig {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public CropConfig(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
