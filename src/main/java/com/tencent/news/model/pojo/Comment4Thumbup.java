/*
 * Extends the comment model with fields for a thumb-up notice: who liked it, how many, and whether
 * it is unread. The fields are public and filled directly, and the nickname getter is null-safe.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.my.msg.model.MyMsgUserListItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 为评论增加一些判断
 */
public class Comment4Thumbup extends Comment implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
    public String busstype;
    public String commentContent;
    public String commentNick;
    public int tipstype;
    public boolean unread = false;
    public int upnum;
    public List<MyMsgUserListItem> userlist;

    public String getCommentNick() {
        return StringUtils.nullToEmpty(this.commentNick);
    }

    @Override
    public boolean isHasPic() {
        // Treats both a null and an empty pic list as having no picture.
        return this.pic != null && this.pic.size() > 0;
    }
}
