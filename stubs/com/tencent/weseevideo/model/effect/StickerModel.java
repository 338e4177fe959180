// Stand-in for the video-edit model's com.tencent.weseevideo.model.effect.StickerModel: one sticker (a PAG file) placed on a picture, in relative coordinates.
package com.tencent.weseevideo.model.effect;

public class StickerModel {
    public String path;
    public String directory;
    public float x;
    public float y;
    public float scale = 1f;
    public float rotation;
    public float width;
    public float height;
    public float alpha = 1f;
}
