/*
 * Text post with pictures and GIFs, holding local image paths in mPicLocalPaths without duplicates
 * and, keyed by local path, the URL the server returned after upload in mPicUrlMap. Paths are
 * added first, upload results are recorded against the same path string, and getUnCompletePics
 * lists paths still waiting for a URL. checkPathsAndUrlsDiff drops URLs whose path is gone, and
 * checkValid confirms each local file still exists.
 */
package com.tencent.hobby.pubweibo.pojo;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.Relation;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.module.comment.commentgif.model.CommentGif;

import androidx.annotation.NonNull;

import app.util.CollectionUtils2;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextPicWeibo extends AlveLiaItem {

    public String mText = "";
    // 服务器返回的图片url
    public HashMap<String, UploadPicUrl> mPicUrlMap = new HashMap<>();
    // 本地路径
    public List<Image> mPicLocalPaths = new ArrayList<>();

    public List<CommentGif> gifs = new ArrayList<>();

    public Relation relation;
    public LocationItem mLocationItem;

    public TextPicWeibo() {
    }

    public TextPicWeibo(String pubFromPosition) {
        this.pubFromPosition = pubFromPosition;
    }

    public TextPicWeibo(String content, List<String> images) {
        this.mText = content;
        putLocalPath(images);
    }

    /**
     * Linear scan comparing each image's URL with the path by equals, so each add costs time in
     * proportion to the number of images.
     */
    private boolean localImagesContains(String path) {
        for (Image image : mPicLocalPaths) {
            if (image.getUrl().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public void putLocalPath(@NonNull List<String> list) {
        for (String aList : list) {
            putLocalPath(aList);
        }
    }

    public void putLocalPath(@NonNull String localFile) {
        if (!localImagesContains(localFile)) {
            mPicLocalPaths.add(new Image(localFile));
        }
    }

    /**
     * Registers the path if it is new, then stores its upload result; a second call with the same
     * path replaces the earlier URL.
     */
    public void putUploadUrl(@NonNull String localPath, @NonNull UploadPicUrl url) {
        if (!localImagesContains(localPath)) {
            mPicLocalPaths.add(new Image(localPath));
        }
        mPicUrlMap.put(localPath, url);
    }

    /**
     * Returns the empty string when the map is null or has no entry for the path; otherwise it
     * returns the entry's url field as stored.
     */
    public String getUploadUrl(String path) {
        if (mPicUrlMap == null) {
            return "";
        }
        UploadPicUrl urlObject = mPicUrlMap.get(path);
        if (urlObject != null) {
            return urlObject.url;
        }
        return "";
    }

    public void checkPathsAndUrlsDiff() {
        // 只保留本地图片路径中仍存在的图片 URL，本地路径为空时清空 URL
        if (mPicLocalPaths != null && mPicUrlMap != null) {
            if (mPicLocalPaths.isEmpty()) {
                mPicUrlMap.clear();
                return;
            }
            // Builds a new map instead of editing in place, so any other holder of the old map
            // reference keeps the old entries. Example: paths [a, b] with URLs for a and c leave
            // only a.
            HashMap<String, UploadPicUrl> map = new HashMap<>();
            for (Image image : mPicLocalPaths) {
                UploadPicUrl url = mPicUrlMap.get(image.getUrl());
                if (url != null) {
                    map.put(image.getUrl(), url);
                }
            }
            mPicUrlMap = map;
        }
    }

    @Override
    public boolean checkValid() {
        if (!CollectionUtils2.isEmpty(mPicLocalPaths)) {
            for (Image path : mPicLocalPaths) {
                if (!FileUtil.isFileExist(path.getUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps list order. Example: paths [a, b, c] with URLs for a and c give [b].
     */
    public List<String> getUnCompletePics() {
        List<String> list = new ArrayList<>();
        for (Image image : mPicLocalPaths) {
            if (!mPicUrlMap.containsKey(image.getUrl())) {
                list.add(image.getUrl());
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "TextPicWeibo{" +
                "mText='" + mText + '\'' +
                '}';
    }
}
