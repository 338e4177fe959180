/* Stand-in for the TVK video player SDK (not served by any registry): one logo drawn over the video: its image and its place as shares of the video size. */
package com.tencent.qqlive.tvkplayer.vinfo.common;

public class TVKLogoInfo {

    private int alpha = 100;
    private float width;
    private float height;
    private float x;
    private float y;
    private String url = "";
    private String md5 = "";
    private String fileName = "";
    private int version;

    /** Opacity, 0 to 100. */
    public int ʻ() {
        return alpha;
    }

    /** Height as a share of the reference length. */
    public float ʼ() {
        return height;
    }

    /** Width as a share of the reference length. */
    public float ˉ() {
        return width;
    }

    /** Horizontal offset as a share of the reference length. */
    public float ˊ() {
        return x;
    }

    /** Vertical offset as a share of the reference length. */
    public float ˋ() {
        return y;
    }

    /** Image url. */
    public String ʿ() {
        return url;
    }

    /** MD5 of the image. */
    public String ʾ() {
        return md5;
    }

    /** File name the image is saved under. */
    public String ˆ() {
        return fileName;
    }

    /** Version of the image. */
    public int ʽ() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVersion() {
        return version;
    }
}
