/*
 * Serializable argument for the large-image preview: the item and channel, the list of preview
 * images beside lists of compressed, original and GIF image URLs, and the index to open at. All
 * four lists start empty rather than null, so callers can add to them without a null check. The
 * remaining fields default to no description buttons, no fallback image and the first image.
 */
package com.tencent.news.rose.model;

import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大图预览的列表信息
 */
public class PreviewDetail implements Serializable {

    public static final long serialVersionUID = 6082383793351051523L;

    /**
     * Fixed request code, 101, tied to the preview activity.
     */
    public static final int PREVIEW_ACTIVITY_CODE = 101;

    /**
     * Constant key string tied to the preview activity.
     */
    public static final String NO_CHANGE_KEY_FOR_PREVIEW_ACTIVITY = "no_change_key_for_preview";

    /** 用于siglepicview浏览的inputitem， 里面存有 picinfoitem */
    public Item detail;

    /**
     * 仍需加载的频道
     */
    public String channel;

    /** 大图浏览所需的参数，用于外部使用
     * 用于预览的图片列表 */
    public ArrayList<ImgTxtLiveImage> view_image = new ArrayList<>();

    /** 压缩的图片列表 */
    public ArrayList<String> view_compress_image = new ArrayList<>();

    /** 原图片列表 */
    public ArrayList<String> view_orig_image = new ArrayList<>();

    /** gif图 */
    public ArrayList<String> view_gif_image = new ArrayList<>();

    /** 是否需要 "查看原文" 等4个 按钮 */
    public boolean view_image_description = false;

    /** url 为空时的默认显示图片 */
    public String start_image_url = null;

    /** 大图浏览所需的参数，用于外部使用 结束 */

    /** 当前预览的图片在列表中的位置 */
    public int view_image_index = 0;

}
