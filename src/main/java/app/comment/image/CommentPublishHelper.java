/*
 * Builds a local copy of a comment the user is publishing and hands it to the comment cache and
 * listeners. buildComments turns a CommentPublishObj into a new Comment. It copies in the cleaned
 * text, any attachment (a GIF or photo, audio with its measured length, or video upload state),
 * the location, fields from the original comment, and the current user's identity and VIP data.
 * When the publish is a reply, the replied-to comment comes first in the returned array and its
 * author becomes the new comment's parent user info. publish runs buildComments on the UI thread
 * and then caches and broadcasts the result.
 */
package app.comment.image;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CommentReplyUserInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.Radio;
import com.tencent.news.model.pojo.UpVideoInCommInfo;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.system.Application;

import app.comment.cache.CommentCache;
import app.comment.manager.CommentNotifyManager;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.util.ArrayList;

public class CommentPublishHelper {

    /**
     * Returns either [new comment] or [replied-to comment, new comment], so the new comment is
     * always the last element. dataTag decides whether a replied-to comment is taken from
     * publishObj; any tag other than the two checked gives a one-element array.
     */
    public static Comment[] buildComments(CommentPublishObj publishObj, String replyId, HttpTagDispatch.HttpTag dataTag) {

        Comment mComment = null;//正在回复和直接回复 保存原始回复内容
        // For PUBLISH_QQNEWS_MULTI, the stored comment counts as the reply target only when audio
        // or a photo is attached and that comment has a non-empty reply id. For
        // PUBLISH_TRANS_COMMENT_MULTI, any non-empty input is enough.
        if (dataTag.equals(HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI)) {
            if ((publishObj.getLastInput().length() > 0 || publishObj.isHadAttachedPhoto()) && publishObj.getCommentId() != null && publishObj.getCommentId().equals("-1")) {
            }

            if ((publishObj.isHadAttachedAudio() || publishObj.isHadAttachedPhoto())
                    && publishObj.getComment() != null && !StringUtils.isEmpty(publishObj.getComment().getReplyId())) {
                mComment = publishObj.getComment();
            }

        } else if (dataTag.equals(HttpTagDispatch.HttpTag.PUBLISH_TRANS_COMMENT_MULTI)) {
            if (publishObj.getLastInput().length() > 0) {                   //转发评论
                mComment = publishObj.getComment();
            }
        }


        // A comment ID is set only when publishObj has a non-empty one, so getCommentID() can stay unset.
        Comment rpPro = new Comment();
        if (publishObj != null && publishObj.getCommentId() != null && publishObj.getCommentId().length() > 0) {
            rpPro.setCommentID(publishObj.getCommentId());
        }

        rpPro.setReplyId(replyId);

        if (publishObj != null) {
            // Collapses a newline followed by one or more blank or whitespace-only lines into one
            // newline, so "a\n  \n\nb" becomes "a\nb". A single line break is left as it is.
            String lastInput = publishObj.getLastInput().replaceAll("(\r?\n(\\s*\r?\n)+)", "\n");
            // Removes every pair of adjacent spaces, so three spaces in a row become one and four
            // become none.
            lastInput = lastInput.replaceAll("  ", "");
            rpPro.setReplyContent(lastInput);

            // This article id is overwritten further down when publishObj.mOrigComment is set,
            // because that block runs later.
            if (publishObj.mItem != null && !StringUtils.isEmpty(publishObj.mItem.id)) {
                rpPro.setArticleID(publishObj.mItem.id);//传入articleid了
            }
            // With GIFs, gifs[0] supplies the shown image and gifs[1], if present, the original
            // URL and size. Without GIFs, only the local photo path is used.
            if (publishObj.isHadAttachedPhoto()) {
                if (publishObj.gifs != null && publishObj.gifs.size() > 0) {
                    CommentGif commentGif = publishObj.gifs.get(0);
                    CommentGif originGif = null;
                    if (publishObj.gifs.size() >= 2) {
                        originGif = publishObj.gifs.get(1);
                    }
                    CommentPicInfo commentPicInfo = new CommentPicInfo();
                    if (commentGif != null) {
                        commentPicInfo.url = commentGif.url;
                        commentPicInfo.staticUrl = commentGif.staticUrl;
                        commentPicInfo.type = commentGif.type;
                        // Width and height are stored as strings, so a GIF 240 wide becomes "240".
                        commentPicInfo.width = String.valueOf(commentGif.width);
                        commentPicInfo.height = String.valueOf(commentGif.height);
                    }
                    if (originGif != null) {
                        commentPicInfo.origUrl = originGif.url;
                        commentPicInfo.origWidth = String.valueOf(originGif.width);
                        commentPicInfo.origHeight = String.valueOf(originGif.height);
                    }

                    rpPro.setFirstPicInfo(commentPicInfo, !publishObj.isSlideShow());
                } else {
                    CommentPicInfo commentPicInfo = new CommentPicInfo();
                    commentPicInfo.setUrl(publishObj.getAttachedLocalPhotoPath());
                    rpPro.setFirstPicInfo(commentPicInfo, !publishObj.isSlideShow());
                }
            }


            // Opens the local audio file to read its length. On any exception the time stays
            // unset, but the player is still released in finally.
            if (publishObj.isHadAttachedAudio() && publishObj.getAttachedLocalAudioPath() != null && publishObj.getAttachedLocalAudioPath().length() > 0) {
                Radio radio = new Radio();
                radio.setUrl(publishObj.getAttachedLocalAudioPath());
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(publishObj.getAttachedLocalAudioPath());
                    player.prepare();
                    // getDuration is in milliseconds, and integer division gives whole seconds, so
                    // 65400 becomes "65".
                    radio.setTime(String.valueOf(player.getDuration() / 1000));
                } catch (Exception e) {
                } finally {
                    player.release();
                }
                rpPro.setFirstRadioInfo(radio);
            }

            // Video is attached only with a non-empty local path; the upload task key, vid and
            // state are carried along so the upload can be matched later.
            if (publishObj.isHadAttachedVideo() && publishObj.getAttachedLocalVideoPath() != null && publishObj.getAttachedLocalVideoPath().length() > 0) {
                UpVideoInCommInfo upVideoInCommInfo = new UpVideoInCommInfo();
                upVideoInCommInfo.setLocalVideoPath(publishObj.getAttachedLocalVideoPath());
                upVideoInCommInfo.setTaskKey(publishObj.getUpTaskKey());
                upVideoInCommInfo.setImg(publishObj.getVideoImgFile());
                upVideoInCommInfo.setVid(publishObj.getUpVid());
                upVideoInCommInfo.setUpVideoState(publishObj.getUpVideoState());
                rpPro.setFirstVideoInfo(upVideoInCommInfo);
            }

            rpPro.setRequestId(publishObj.getSendRequestID());


            rpPro.setHadUp(false);
            // Writes the location name into the address of publishObj's own LocationItem, then stores it
            // as a one-element list.
            if (publishObj.getLocationItem() != null && publishObj.getLocationItem().isAvailable()) {//位置信息不为空并且可以用
                publishObj.getLocationItem().setAddress(publishObj.getLocationItem().getLocationname());
                ArrayList<LocationItem> locations = new ArrayList<>();
                locations.add(publishObj.getLocationItem());
                rpPro.setXy(locations);
            }
            // Copies article id, image, title, URL and root id from the original comment,
            // replacing the article id taken from mItem.
            if (publishObj.mOrigComment != null) {
                rpPro.setArticleID(publishObj.mOrigComment.getArticleID());
                rpPro.setArticle_imgurl(publishObj.mOrigComment.getArticle_imgurl());
                rpPro.setArticleTitle(publishObj.mOrigComment.getArticleTitle());
                rpPro.setUrl(publishObj.mOrigComment.getUrl());
                // setRootId takes the root comment's getRootId, while rootid further down takes
                // the same root comment's getReplyId.
                rpPro.setRootId(publishObj.mOrigComment.getRootComment().getRootId());
            }
            rpPro.setIsCommentWeiBo(publishObj.isCommentWeibo());
            rpPro.setTopicInfo(publishObj.topicItem);//话题
        }
        // When a guest profile is stored, its VIP fields, coral uid and user id are copied onto
        // the new comment.
        GuestInfo myselectedguestinfo = GuestInfoStore.getGuestInfo();
        if (null != myselectedguestinfo) {
            rpPro.setVip_type(myselectedguestinfo.vip_type);
            rpPro.setVip_desc(myselectedguestinfo.vip_desc);
            rpPro.vip_icon = myselectedguestinfo.vip_icon;
            rpPro.vip_icon_night = myselectedguestinfo.vip_icon_night;
            rpPro.vip_place = myselectedguestinfo.vip_place;

            rpPro.setCoral_uid(myselectedguestinfo.getCoral_uid());
            rpPro.userId = myselectedguestinfo.getUserId();
        }
        rpPro.setUin(UserInfoManager.getOpenidOrUin(UserInfoManager.getUserInfo()));

        // With WX as the main account and valid WeChat info, sex, openid and head URL come from
        // the WeChat store. Otherwise they come from the general user info.
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX") && WeixinSp.getUserInfo().isAvailable()) {
            rpPro.setSex(WeixinSp.getUserInfo().getSex());
            rpPro.setHeadUrl(UserInfoManager.getHeadUrl());
            rpPro.setOpenid(WeixinSp.getUserInfo().getOpenid());
            rpPro.setProvinceCity("示例网友");
            rpPro.setIsOpenMb("0");
        } else {
            rpPro.setSex(UserInfoManager.getUserInfo().getSex());
            // Head URL priority: the guest profile's non-empty headimg first, then the user info's
            // getShowOutHeadUrl.
            if (myselectedguestinfo != null && !StringUtils.isEmpty(myselectedguestinfo.getHeadimg())) {
                rpPro.setHeadUrl(myselectedguestinfo.getHeadimg());
            } else {
                rpPro.setHeadUrl(UserInfoManager.getUserInfo().getShowOutHeadUrl());
            }
            rpPro.setProvinceCity("示例网友");
        }

        rpPro.setNick(UserInfoManager.getDisplayNickName());   //评论使用的昵称是显示的用户名
        // A fresh comment gets the current time as its publish time and an agree count of "0".
        rpPro.setPubTime(StringUtils.formatTime(System.currentTimeMillis()));
        rpPro.setAgreeCount("0");

        Comment[] comments;

        int mCursor = 0; // comments 数组的游标。

        // The replied-to comment takes index 0 and mCursor moves to 1, so the new comment fills
        // the last slot.
        if (mComment != null) {                                //如果是评论的回复
            comments = new Comment[2];
            comments[mCursor] = mComment;  //原评论放在前面
            mCursor++;
            //收集原评论数据，用于回复
            if (!TextUtils.isEmpty(mComment.getBaseReplyId())) {
                rpPro.setBaseReplyId(mComment.getBaseReplyId());
                rpPro.parentid = mComment.getReplyId();
                rpPro.setChildParentId(rpPro.parentid);

                CommentReplyUserInfo parentUserinfo = new CommentReplyUserInfo();
                parentUserinfo.setCoral_uid(mComment.getCoral_uid());
                parentUserinfo.setNick(mComment.getUserNickNameForShow());
                parentUserinfo.setOpenid(mComment.getOpenid());
                parentUserinfo.setUin(mComment.getUin());

                parentUserinfo.setCoral_uid(mComment.getCoral_uid());

                parentUserinfo.setVip_type(mComment.getVip_type());
                parentUserinfo.setVip_desc(mComment.getVip_desc());
                parentUserinfo.vip_icon = mComment.vip_icon;
                parentUserinfo.vip_icon_night = mComment.vip_icon_night;
                /** 将被转评论的userInfo作为自己的父userInfo进行缓存 */
                rpPro.setParentUserinfo(parentUserinfo);
            } else {
                // A target with no base reply id starts the thread, so its own reply id becomes
                // the base and no parentid is set.
                rpPro.setBaseReplyId(mComment.getReplyId());

                CommentReplyUserInfo parentUserinfo = new CommentReplyUserInfo();
                parentUserinfo.setCoral_uid(mComment.getCoral_uid());
                parentUserinfo.setNick(mComment.getUserNickNameForShow());
                parentUserinfo.setOpenid(mComment.getOpenid());
                parentUserinfo.setUin(mComment.getUin());

                parentUserinfo.setCoral_uid(mComment.getCoral_uid());

                parentUserinfo.setVip_type(mComment.getVip_type());
                parentUserinfo.setVip_desc(mComment.getVip_desc());
                parentUserinfo.vip_icon = mComment.vip_icon;
                parentUserinfo.vip_icon_night = mComment.vip_icon_night;
                parentUserinfo.vip_place = mComment.vip_place;
                rpPro.setParentUserinfo(parentUserinfo);
            }

        } else {
            comments = new Comment[1];
        }

        // Stores mItem's id again through getId as bind_article_id; this is not overwritten by
        // mOrigComment.
        if (publishObj != null && publishObj.mItem != null) {
            rpPro.bind_article_id = publishObj.mItem.getId();
        }
        if (null != publishObj && null != publishObj.mOrigComment) {
            rpPro.root_cattr = publishObj.mOrigComment.getCattr();
            rpPro.rootid = publishObj.mOrigComment.getRootComment().getReplyId();
        }

        // Placed last in both layouts, which publish depends on to find the cache key.
        comments[mCursor] = rpPro;

        return comments;

    }


    /**
     * Does nothing for a null obj. Otherwise it builds, caches and dispatches on the UI thread, so
     * callers may invoke it from any thread.
     */
    public static void publish(final CommentPublishObj obj, final String replyId, final HttpTagDispatch.HttpTag dataTag) {
        if (obj == null) {
            return;
        }
        //在主线程中将自己评论插入内存缓存和显示在评论框上
        Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Comment[] comments = buildComments(obj, replyId, dataTag);
                    // The key is the new comment's id, which stays unset when publishObj had no
                    // non-empty comment id.
                    String uniqueId = comments[comments.length - 1].getCommentID();
                    CommentCache.getInstance().saveComments(uniqueId, comments);
                    // 通知所有见面更新
                    CommentNotifyManager.getInstance().dispatchCommentsLoaded(comments, true);
                }
            });

    }

}
