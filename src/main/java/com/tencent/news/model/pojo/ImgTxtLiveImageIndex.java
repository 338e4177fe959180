package com.tencent.news.model.pojo;

import android.util.SparseIntArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文直播的图片索引
 */
public class ImgTxtLiveImageIndex implements Serializable {
    public static final long serialVersionUID = 6035787204157303572L;
    public int index = 0; // 点击图片的索引值
    public ArrayList<ImgTxtLiveImage> imageURLs = null;
    public SparseIntArray imageIndex2position = null; // 图片的索引, 图片位置在imageURLs中的索引, 因为存在文字, 图片列表索引不能对应滚动到的位置. 

    /**
     * The default leaves imageURLs and imageIndex2position null, and index at 0.
     */
    public ImgTxtLiveImageIndex() {

    }

    public SparseIntArray getImageIndex2position() {
        return imageIndex2position;
    }

    public ArrayList<ImgTxtLiveImage> getImageURLs() {
        return imageURLs;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Both collections are stored as given, so later changes to them show through this object.
     */
    public ImgTxtLiveImageIndex(int index, ArrayList<ImgTxtLiveImage> imageURLs, SparseIntArray imageIndex2position) {
        this.index = index;
        this.imageURLs = imageURLs;
        this.imageIndex2position = imageIndex2position;
    }
}
