/*
 * Extends the comment model with reply-message fields and chooses one display image from the first
 * attached picture.
 */
package com.tencent.news.ui.my.msg.replymsg.data;

import android.text.TextUtils;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyMsgItem extends Comment implements Serializable {

    public int tipstype;
    public String busstype;
    public ArrayList<CommentPicInfo> commentPic; // 评论图片
    public String titleFrom;
    public String commentNick;
    public String commentContent;

    /**
     * Because it is transient, this flag is not serialized and reads back as false after
     * deserialization.
     */
    public transient boolean unread = false;

    public static final long serialVersionUID = 6808646753231827160L;


    public String getDisplayPicUrl() {
        if (!hasPic()) {
            return "";
        }
        // Only the first picture is used. For a GIF with an empty URL, the static URL replaces it.
        CommentPicInfo picInfo = commentPic.get(0);
        boolean isGif = "image/gif".equalsIgnoreCase(picInfo.type);
        String url = picInfo.getUrl();
        if (isGif && TextUtils.isEmpty(url)) {
            url = picInfo.staticUrl;
        }
        return url;
    }

    public boolean hasPic() {
        // The item counts as having a picture only if the list is non-empty, its first entry is
        // non-null and that entry's URL is longer than one character.
        return !CollectionUtils2.isEmpty(commentPic) && commentPic.get(0) != null && commentPic.get(0).getUrl().length() > 1;
    }
}
