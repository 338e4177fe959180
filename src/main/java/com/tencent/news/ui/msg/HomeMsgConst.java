/*
 * Declares integer codes for kinds of home message interactions, and holds no logic of its own.
 */
package com.tencent.news.ui.msg;

/**
 * Plain int constants, not an enum, and the values are not contiguous: they run 0 to 6 and then
 * jump to 19 and 20, so a range test such as 0..6 misses both @ types.
 */
public final class HomeMsgConst {
    /**
     * 点赞
     */
    public static final int INTERACTION_TYPE_LIKE = 0;
    /**
     * 评论
     */
    public static final int INTERACTION_TYPE_COMMENT = 1;
    /**
     * 转发
     */
    public static final int INTERACTION_TYPE_REPEAT = 2;
    /**
     * 回复
     */
    public static final int INTERACTION_TYPE_REPLY = 3;
    /**
     * 收藏
     */
    public static final int INTERACTION_TYPE_FAVOR = 4;
    /**
     * 关注
     */
    public static final int INTERACTION_TYPE_FOLLOW = 5;

    // 访问类型
    public static final int INTERACTION_TYPE_VISIT = 6;

    // @人类型（文章）
    public static final int INTERACTION_TYPE_AT_ARTICLE = 19;

    // @人类型（评论）
    public static final int INTERACTION_TYPE_AT_COMMENT = 20;


}
