/*
 * Serializable model of one GIF offered in four CommentGif sizes, with a search-icon flag and a
 * client tag. It also holds a nested fetch response with an error number, a message and an item
 * list.
 */
package com.tencent.hobby.pubweibo.pojo;

import com.tencent.news.module.comment.commentgif.model.CommentGif;

import java.io.Serializable;
import java.util.List;

public class CommentGifItem implements Serializable {

    public static final long serialVersionUID = 4110837464025765L;

    public CommentGif imgOrig;

    public CommentGif img60;

    public CommentGif img200;

    public CommentGif img160;

    public boolean isSearchIcon;

    public static final int TAG_COMMENT = 1;
    public static final int TAG_WEIBO = 2;
    public static final int TAG_RELATE = 3;

    /**
     * Nothing here limits this to the TAG_ constants above.
     */
    public int clientTag;


    public static class CommentGifFetchResponse implements Serializable{

        public static final long serialVersionUID = 5805108607749202947L;

        public int errNo;
        public String errMsg;
        public List<CommentGifItem> data;
    }

}
