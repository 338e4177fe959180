/*
 * Holds everything needed to publish one comment or reply, and is serializable so the whole
 * request can be kept and passed around. That covers the request id, the target item and comment,
 * the typed text, attached photo, audio, video and gif data, share targets and third-party account
 * fields, and draft keys. Callers fill it either with the long constructor or field by field
 * through the public fields and setters. The derived getters only read these fields: the uin
 * getters fall back to an empty string, and the picture helpers prefer the local photo path over
 * imgUrl.
 */
package com.tencent.news.module.comment.pojo;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.commentgif.model.CommentGif;

import app.list.item.GuestUtils;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CommentPublishObj implements Serializable {
    /**
     * The explicit serialVersionUID keeps previously serialized instances readable while the
     * fields stay compatible; changing it makes old serialized objects fail with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -2547007463930070546L;

    public String sendRequestID;

    public int which;

    public int mWeiboHiddenTextNum;

    public boolean mFromWeibo;
    public boolean isForbid;

    public boolean hadAttachedPhoto;

    public boolean hadAttachedAudio;

    public boolean hadAttachedVideo;

    public boolean if_share_to_tx_weibo;
    public String aType;
    public String channelId;
    /**
     * Stored as a string flag, not a boolean: setCommentWeibo writes "1" or "0", and
     * isCommentWeibo treats only exactly "1" as true, so null or any other value reads as false.
     */
    public String isCommentWeiBo;

    public String shareType;

    public boolean isSlideShow = false;


    public String commentQQweiboStr;
    public String contentQqweibo;

    public String graphicLiveChlid;
    public String graphicLiveID;

    public String itemIdForDraft;
    public String replyIdForDraft;

    public String attr;

    public String commentId;
    public String lastInput;
    public String replyContent;
    /**
     * Not set by the long constructor, which only fills replyIdForDraft, so callers must use
     * setReplyId when a reply target is needed.
     */
    public String reply_id;

    public String specialID;

    public String attachedLocalAudioPath;
    /**
     * When non-empty, this local path wins over imgUrl in getPicPath and makes isLocalPic true.
     */
    public String attachedLocalPhotoPath;
    public String attachedLocalVideoPath;
    public String cropStr;
    public String imgUrl;
    public String sourceVideoPath;
    public String upVid;

    public String tranQQweiboStr;

    public String vid;
    public long videoSeconds;
    public String upTaskKey;
    public int upVideoState;
    public String videoImgFile;
    public Comment mOrigComment;
    public Item mItem;
    public Comment comment;
    public LocationItem mLocationItem;

    public String shareInfo2wx;

    public String openid;

    public String sina_id;
    public String sinaNews_accesstoken;

    public TopicItem topicItem;
    public boolean isFromNewsDetailFeed;
    public List<CommentGif> gifs;


    public String getAttachedLocalAudioPath() {
        return attachedLocalAudioPath;
    }

    public String getAttachedLocalPhotoPath() {
        return attachedLocalPhotoPath;
    }

    public String getAttr() {
        return attr;
    }

    public String getChannelId() {
        return channelId;
    }

    public Comment getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentQQweiboStr() {
        return commentQQweiboStr;
    }

    /**
     * Reads the field once into a local and returns "" rather than null when no comment is
     * attached; otherwise it returns whatever the comment's getUin gives.
     */
    public String getCommentUin() {
        Comment comment = this.comment;
        return comment == null ? "" : comment.getUin();
    }

    public String getContentQqweibo() {
        return contentQqweibo;
    }

    /**
     * Unlike most getters here, the crop string, source video path, upload vid and video image
     * file are passed through StringUtils helpers instead of being returned raw.
     */
    public String getCropStr() {
        return StringUtils.emptyIfNull(cropStr);
    }

    public String getGraphicLiveChlid() {
        return graphicLiveChlid;
    }

    public String getGraphicLiveID() {
        return graphicLiveID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAType() {
        return aType;
    }

    public Item getItem() {
        return mItem;
    }

    public String getItemIdForDraft() {
        return itemIdForDraft;
    }

    public String getLastInput() {
        return lastInput;
    }

    public LocationItem getLocationItem() {
        return mLocationItem;
    }

    public String getOpenid() {
        return openid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyId() {
        return reply_id;
    }

    public String getReplyIdForDraft() {
        return replyIdForDraft;
    }

    public String getSendRequestID() {
        return sendRequestID;
    }

    public String getShareInfo2wx() {
        return shareInfo2wx;
    }

    public String getShareType() {
        return shareType;
    }

    public String getSinaId() {
        return sina_id;
    }

    public String getSinaNewsAccesstoken() {
        return sinaNews_accesstoken;
    }

    public String getSourceVideoPath() {
        return StringUtils.emptyIfNull(sourceVideoPath);
    }

    public String getSpecialID() {
        return specialID;
    }

    public String getTranQQweiboStr() {
        return tranQQweiboStr;
    }

    public String getUpTaskKey() {
        return upTaskKey;
    }

    public String getUpVid() {
        return StringUtils.emptyIfNull(upVid);
    }

    public int getUpVideoState() {
        return upVideoState;
    }

    public String getVideoImgFile() {
        return StringUtils.nullToEmpty(videoImgFile);
    }

    public long getVideoSeconds() {
        return videoSeconds;
    }

    public String getVid() {
        return vid;
    }

    public int getWeiboHiddenTextNum() {
        return mWeiboHiddenTextNum;
    }

    /**
     * Yields a uin only for Weibo items: if mItem is null, the item is not Weibo, or GuestUtils
     * finds no guest, the result stays "". The null check uses the local copy, while the lookup
     * rereads the field, which refers to the same object.
     */
    public String getWeiboUin() {
        Item mItem = this.mItem;
        String weiboUin = "";
        if (mItem != null && mItem.isWeiBo()) {
            GuestInfo guestInfo = GuestUtils.getGuestFromItem(this.mItem);
            if (guestInfo != null) {
                weiboUin = guestInfo.getUin();
            }
        }
        return weiboUin;
    }

    public int getWhich() {
        return which;
    }

    /**
     * True only for the exact string "1"; for example, a value of "0", "true" or null all give
     * false.
     */
    public boolean isCommentWeibo() {
        return "1".equals(isCommentWeiBo);
    }

    public boolean isForbid() {
        return isForbid;
    }

    public boolean isFromWeibo() {
        return mFromWeibo;
    }

    public boolean isHadAttachedAudio() {
        return hadAttachedAudio;
    }

    public boolean isHadAttachedPhoto() {
        return hadAttachedPhoto;
    }

    public boolean isHadAttachedVideo() {
        return hadAttachedVideo;
    }

    public boolean isShareToTxWeibo() {
        return if_share_to_tx_weibo;
    }

    public boolean isSlideShow() {
        return isSlideShow;
    }

    public void setAttachedLocalVideoPath(String localVideoPath) {
        this.attachedLocalVideoPath = localVideoPath;
    }

    public void setCropStr(String crop) {
        this.cropStr = crop;
    }

    public void setHadAttachedVideo(boolean hadAttachedVideo) {
        this.hadAttachedVideo = hadAttachedVideo;
    }

    public String getAttachedLocalVideoPath() {
        return this.attachedLocalVideoPath;
    }

    public void setReplyId(String replyId) {
        this.reply_id = replyId;
    }

    public void setSlideShow(boolean isSlideShow) {
        this.isSlideShow = isSlideShow;
    }

    public void setSourceVideoPath(String videoPath) {
        this.sourceVideoPath = videoPath;
    }

    public void setUpTaskKey(String taskKey) {
        this.upTaskKey = taskKey;
    }

    public void setUpVid(String uploadVid) {
        this.upVid = uploadVid;
    }

    public void setUpVideoState(int state) {
        this.upVideoState = state;
    }

    public void setVid(String videoId) {
        this.vid = videoId;
    }

    public void setVideoImgFile(String imgFile) {
        this.videoImgFile = imgFile;
    }

    public void setVideoSeconds(long videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    /**
     * Encodes the boolean as "1" or "0" so that isCommentWeibo can read it back.
     */
    public void setCommentWeibo(boolean commentWeibo) {
        this.isCommentWeiBo = commentWeibo ? "1" : "0";
    }


    /**
     * Leaves every field at its Java default (null, 0, false), so the object must be filled
     * through the fields or setters before use.
     */
    public CommentPublishObj() {
    }


    /**
     * Copies each argument into the matching field. It does not touch the video upload fields,
     * hadAttachedVideo, cropStr, gifs, topicItem, mOrigComment, isFromNewsDetailFeed,
     * isCommentWeiBo, isSlideShow or reply_id, so those keep their defaults unless set afterwards.
     * Many adjacent parameters are Strings, so swapping two of them still compiles and silently
     * stores values in the wrong fields; keep the argument order in step with these assignments.
     */
    public CommentPublishObj(String sendRequestID, int which, int weiboHiddenTextNum, boolean isFromWeibo, boolean isForbid, boolean hadAttachedPhoto, boolean hadAttachedAudio,
            boolean if_share_to_tx_weibo, String aType, String channelId,
            String shareType, String lastInput, String commentQQweiboStr, String contentQqweibo,
            String commentId, String imgUrl, String vid, String graphicLiveID, String graphicLiveChlid,
            String specialID, String attr, String attachedLocalPhotoPath,
            String attachedLocalAudioPath, String replyContent, String tranQQweiboStr,
            String itemIdForDraft, String replyIdForDraft, String sinaId,
            String openId, String snAccessToken, LocationItem locationItem,
            Comment comment, Item item, String shareInfo2wx) {
        this.sendRequestID = sendRequestID;
        this.which = which;
        this.mWeiboHiddenTextNum = weiboHiddenTextNum;
        this.mFromWeibo = isFromWeibo;
        this.isForbid = isForbid;
        this.hadAttachedPhoto = hadAttachedPhoto;
        this.hadAttachedAudio = hadAttachedAudio;
        this.if_share_to_tx_weibo = if_share_to_tx_weibo;
        this.aType = aType;
        this.channelId = channelId;
        this.shareType = shareType;
        this.lastInput = lastInput;
        this.commentQQweiboStr = commentQQweiboStr;
        this.contentQqweibo = contentQqweibo;
        this.commentId = commentId;
        this.imgUrl = imgUrl;
        this.vid = vid;
        this.graphicLiveID = graphicLiveID;
        this.graphicLiveChlid = graphicLiveChlid;
        this.specialID = specialID;
        this.attr = attr;
        this.attachedLocalPhotoPath = attachedLocalPhotoPath;
        this.attachedLocalAudioPath = attachedLocalAudioPath;
        this.replyContent = replyContent;
        this.tranQQweiboStr = tranQQweiboStr;
        this.itemIdForDraft = itemIdForDraft;
        this.replyIdForDraft = replyIdForDraft;
        this.sina_id = sinaId;
        this.openid = openId;
        this.sinaNews_accesstoken = snAccessToken;

        this.mLocationItem = locationItem;
        this.comment = comment;
        this.mItem = item;
        this.shareInfo2wx = shareInfo2wx;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as absent, so a picture exists if either the local
     * photo path or imgUrl has at least one character.
     */
    public boolean hasPic() {
        return !android.text.TextUtils.isEmpty(getAttachedLocalPhotoPath()) || !android.text.TextUtils.isEmpty(getImgUrl());
    }

    /**
     * Depends only on the local photo path; imgUrl is not consulted.
     */
    public boolean isLocalPic() {
        return !android.text.TextUtils.isEmpty(getAttachedLocalPhotoPath());
    }

    /**
     * Chooses the local path whenever it is non-empty. For example, a local path "a.jpg" with
     * imgUrl "b" gives "a.jpg", while a null local path with imgUrl "b" gives "b". If both are
     * empty, it returns imgUrl as it is, which may be null, so check hasPic first.
     */
    public String getPicPath() {
        return isLocalPic() ? getAttachedLocalPhotoPath() : getImgUrl();
    }
}
