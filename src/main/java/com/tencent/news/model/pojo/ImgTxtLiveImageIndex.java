/*
 * Records which image was tapped, the list of images, and a map from an image's index to its
 * position. The map is transient, so custom writeObject and readObject write it as a size followed
 * by key and value pairs after the default fields.
 */
package com.tencent.news.model.pojo;

import android.util.SparseIntArray;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文直播的图片索引
 */
public class ImgTxtLiveImageIndex implements Serializable {
    public static final long serialVersionUID = 6035787204157303572L;
    public int index = 0; // 点击图片的索引值
    public ArrayList<ImgTxtLiveImage> imageURLs = null;
    public transient SparseIntArray imageIndex2position = null; // 图片的索引, 图片位置在imageURLs中的索引, 因为存在文字, 图片列表索引不能对应滚动到的位置. 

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

    public ImgTxtLiveImageIndex(int index, ArrayList<ImgTxtLiveImage> imageURLs, SparseIntArray imageIndex2position) {
        this.index = index;
        this.imageURLs = imageURLs;
        this.imageIndex2position = imageIndex2position;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes -1 for a null map so that the reader leaves it null. Otherwise it writes the size
        // and then each pair in key order. For example, {0→2, 1→5} is written as 2, 0, 2, 1, 5.
        int size = imageIndex2position == null ? -1 : imageIndex2position.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(imageIndex2position.keyAt(i));
            out.writeInt(imageIndex2position.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size;
        // A stream that ends right after the default fields raises EOFException here, and the map
        // is then left null.
        try {
            size = in.readInt();
        } catch (EOFException e) {
            return;
        }
        // A negative size, which is what writeObject writes for a null map, skips creating the
        // map.
        if (size >= 0) {
            imageIndex2position = new SparseIntArray(size);
            for (int i = 0; i < size; i++) {
                imageIndex2position.put(in.readInt(), in.readInt());
            }
        }
    }
}
