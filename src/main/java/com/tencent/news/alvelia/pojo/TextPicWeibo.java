/*
 * Holds a text-and-picture post being composed and tracks which of its selected local images
 * already have upload results. The local images sit in mPicLocalPaths as an ordered list with no
 * repeats. mPicUrlMap maps a local path to its upload result. The list decides which images belong
 * to the post, and pruneUploadedUrls drops map entries whose path has left the list.
 * getUnuploadedPaths and getUploadedUrl read both structures to tell what still needs uploading
 * and where finished images went.
 */
package com.tencent.news.alvelia.pojo;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Relation;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.commentgif.model.CommentGif;

import androidx.annotation.NonNull;

import app.util.CollectionUtils2;
import app.download.config.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextPicWeibo extends AlveLiaItem {
    /**
     * 图文微博文本内容
     */
    public String mText = "";

    /**
     * 图文微博图片上传后返回的url map（本地图片的地址-上传后的url和id信息）
     */
    public HashMap<String, UploadPicUrl> mPicUrlMap = new HashMap<String, UploadPicUrl>();

    /**
     * 本地（选择的）图片地址
     */
    public List<Image> mPicLocalPaths = new ArrayList<>();

    public Relation relation;


    /**
     * 小视频动图评论
     */
    public List<CommentGif> gifs;

    public TextPicWeibo() {
    }

    /**
     * Paths go through addLocalPaths, so repeats are dropped: text "hi" with ["a","b","a"] leaves
     * two images, a then b.
     */
    public TextPicWeibo(String text, List<String> localPaths) {
        mText = text;
        addLocalPaths(localPaths);
    }

    public TextPicWeibo(TopicItem topicItem) {
        this.topicItem = topicItem;
    }

    public TextPicWeibo(TopicItem topicItem, String posName) {
        this.topicItem = topicItem;
        this.pubFromPosition = posName;
    }

    public TextPicWeibo(String posName) {
        this.pubFromPosition = posName;
    }

    @Override
    public String toString() {
        return "TextPicWeibo{" +
                "mText='" + mText + '\'' +
                '}';
    }

    /**
     * Editable when there are no images, or when every selected image file still exists on disk; a
     * single missing file makes it false.
     */
    @Override
    public boolean canEdit() {
        if (CollectionUtils2.isEmpty(mPicLocalPaths)) {
            return true;
        }
        for (Image localImage : mPicLocalPaths) {
            if (!FileUtils2.fileExists(localImage.getUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否包含本地图片地址
     */
    private boolean containsLocalPath(String path) {
        // Linear scan comparing each image's url with the path, so each add costs time in
        // proportion to the images already held.
        for (Image localImage : mPicLocalPaths) {
            if (localImage.getUrl().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加图片地址（本地）
     *
     * @param localPathName 图片地址（本地）
     */
    public void addLocalPath(@NonNull String localPathName) {
        if (!containsLocalPath(localPathName)) {
            mPicLocalPaths.add(new Image(localPathName));
        }
    }

    /**
     * 添加图片地址列表（本地）
     *
     * @param localPathNames 图片地址（本地）列表
     */
    public void addLocalPaths(@NonNull List<String> localPathNames) {
        // Each path goes through addLocalPath one by one, so order is kept and a path already
        // present, or repeated in the list, is added only once.
        for (String localPath : localPathNames) {
            addLocalPath(localPath);
        }
    }

    /**
     * 添加图片地址（本地）和对应的上传后的图片url
     *
     * @param localPathName 图片地址（本地）
     * @param picUrl        上传后的图片url
     */
    public void addPicWithUrl(@NonNull String localPathName, @NonNull UploadPicUrl picUrl) {
        // Registers the image only if it is new, but always overwrites the map entry, so a second
        // call for the same path replaces the earlier upload result.
        if (!containsLocalPath(localPathName)) {
            mPicLocalPaths.add(new Image(localPathName));
        }

        mPicUrlMap.put(localPathName, picUrl);
    }

    /**
     * 移除无效的已上传图片地址列表
     */
    public void pruneUploadedUrls() {
        if (mPicLocalPaths == null || mPicUrlMap == null) {
            return;
        }

        // With no images left, every upload entry is stale.
        if (mPicLocalPaths.isEmpty()) {
            mPicUrlMap.clear();
            return;
        }

        // Builds a fresh map and swaps it in, keeping only entries whose key is a current local
        // path; e.g. images [a] with map {a:u1, b:u2} become {a:u1}. Code still holding the old
        // map object keeps seeing the old entries.
        HashMap<String, UploadPicUrl> validUpMap = new HashMap<>();
        for (Image localPic : mPicLocalPaths) {
            UploadPicUrl uploadPic = mPicUrlMap.get(localPic.getUrl());
            if (uploadPic != null) {
                validUpMap.put(localPic.getUrl(), uploadPic);
            }
        }
        mPicUrlMap = validUpMap;
    }

    /**
     * 获取未上传的图片列表
     */
    public List<String> getUnuploadedPaths() {
        // The result follows image order and lists paths with no map key at all; a path mapped to
        // a null value counts as uploaded here.
        List<String> unuploaded = new ArrayList<String>();
        for (Image localPic : mPicLocalPaths) {
            if (!mPicUrlMap.containsKey(localPic.getUrl())) {
                unuploaded.add(localPic.getUrl());
            }
        }
        return unuploaded;
    }

    /**
     * Returns "" both when the map is null and when the key has no entry, so callers cannot tell
     * either case from a stored empty url.
     */
    public String getUploadedUrl(String key) {
        if (mPicUrlMap == null) {
            return "";
        }
        UploadPicUrl picUrl = mPicUrlMap.get(key);
        return (picUrl != null) ? (picUrl.url) : "";
    }
}
