/*
 * A serializable holder for the images chosen for an answer, kept as separate lists: selected
 * paths, compressed paths, original paths, original sizes, descriptions and image objects. Every
 * list starts empty rather than null.
 */
package com.tencent.news.qna.detail.question.model.comment;

import com.tencent.news.model.pojo.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回答的图片业务数据组装类
 */
public class AnswerImageDataHolder implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored holders readable while the fields stay compatible.
     */
    public static final long serialVersionUID = 3832910318043078756L;

    /**
     * 已选择的图片路径
     **/
    public ArrayList<String> mImgUrlList = new ArrayList<>();
    /**
     * 压缩过的图片路径
     **/
    public ArrayList<String> mCompressUrlList = new ArrayList<>();
    /**
     * 压缩前的原始图片的路径
     **/
    public ArrayList<String> mOrigUrlList = new ArrayList<>();
    /**
     * 压缩前的原始图片的大小
     **/
    public ArrayList<Integer> mOrigSizeList = new ArrayList<>();
    /**
     * 图片说明
     **/
    public ArrayList<String> mDescList = new ArrayList<>();

    /**
     * 图片信息
     */
    public ArrayList<Image> mImageList = new ArrayList<>();
}
