/*
 * Holds one GIF in four renditions, with a client tag marking which list it belongs to and a flag
 * for search-icon entries.
 */
package com.tencent.news.module.comment.commentgif.model;

import java.io.Serializable;
import java.util.List;

public class CommentGifItem implements Serializable{

    public static final long serialVersionUID = 4110837464025765L;

    public CommentGif img60;
    public CommentGif img160;
    public CommentGif img200;
    public CommentGif imgOrig;

    /**
     * The default 0 matches none of the TAG_ constants below.
     */
    public int clientTag = 0;
    public static final int TAG_COMMENT = 1;
    public static final int TAG_WEIBO = 2;
    public static final int TAG_RELATE = 3;

    public boolean isSearchIcon;

    /**
     * A nested copy of the top-level fetch response, with the same fields and serialVersionUID.
     */
    public static class CommentGifFetchResponse implements Serializable{
        public static final long serialVersionUID = 5805108607749202947L;

        public List<CommentGifItem> data;
        public int errNo;
        public String errMsg;
    }
}
