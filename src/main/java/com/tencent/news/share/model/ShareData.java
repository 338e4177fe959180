/*
 * Serializable holder for what a share action needs: the news item and detail, a video entity,
 * image and music fields, channel and position strings, and an optional single comment. Its
 * methods derive flags from newsItem and a uin from singleShareComment, and several of them simply
 * return another method's result.
 */
package com.tencent.news.share.model;

import android.graphics.Bitmap;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.pojo.Comment;

import java.io.Serializable;

public class ShareData implements Serializable {

    /**
     * Fixed so serialized instances stay readable across compatible changes to the class.
     */
    public static final long serialVersionUID = 7506092650986870329L;
    public Item newsItem;
    public SimpleNewsDetail newsDetail;
    public KkVideosEntity kkVideosEntity;
    public String imageUrl;
    /**
     * The music fields default to empty strings rather than null.
     */
    public String musicUrl="";
    public String musicTitle="";
    public String musicAlbum="";
    public String musicHtmlUrl="";
    /**
     * 分享內容的picUrl
     */
    public String[] imageWeiXinQQUrls;
    public String[] imageWeiBoQZoneUrls;
    public Bitmap.CompressFormat wxCompressFormat= Bitmap.CompressFormat.JPEG;
    public boolean canExecuteTask = false;
    /**
     * 分享渠道
     */
    public String shareFrom;
    public String cnt;
    public int doWhat;

    public String isDraw;

    public String pageJumpType;

    //单条评论 comment
    public Comment singleShareComment;

    public String sharePosition;

    public String vid;

    public String faceInfo;

    public boolean isDujiaNews(){
        // True only when the item's article type is the string "0" and its isDujiaFlag is true; a
        // null item gives false.
        return this.newsItem!=null&&"0".equals(this.newsItem.getArticletype())&&this.newsItem.isDujiaFlag();
    }

    public boolean isVideoNews() {
        // Any one of the five item checks is enough, and a null item gives false.
        return newsItem != null && (newsItem.isVideoDetail() || newsItem.isVideoWeiBo() ||
                newsItem.isVideoSpecial() || newsItem.isRoseLive() || newsItem.isVideoLive());
    }

    /**频道参数 **/
    public String channelId;

    public String getCommentUin() {
        return singleShareComment == null ? "" : singleShareComment.getUin();
    }

    /**
     * Whether the shared item is a video (as isVideoNews).
     */
    public boolean isVideo() {
        return isVideoNews();
    }

    /**
     * The uin the share is made for: the author's of a shared single comment, "" otherwise.
     */
    public String getUin() {
        return getCommentUin();
    }

    public boolean isVideoShareType() {
        // Gives the same result as isVideo and isVideoNews.
        return isVideoNews();
    }

    public boolean isDujiaShareType() {
        // Gives the same result as isDujiaNews.
        return isDujiaNews();
    }
}
