/*
 * Extends Item with the extra fields a news-detail row needs. mNewsExtraType is set to one of the
 * integer constants declared here to mark what the row is, such as a module title, a hot comment
 * body or a footer, and the other mNewsExtra fields carry that row's payload. The two static
 * checks read that tag from any Item. The comment accessors fall back to the base class when this
 * row has no comment of its own.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.search.guide.SearchDailyHotData;

import androidx.annotation.NonNull;

import java.util.List;

public class NewsDetailItem extends Item {
    public static final long serialVersionUID = 21315990482632284L;
    public int channelEntryJumpType = 0;

    public static final int TITLE_EXTENDED_READ = 101; //延伸阅读
    public static final int TITLE_HOT_COMMENT = 102; //热点评论
    public static final int BODY_HOT_COMMENT = 103; //热点评论正文
    public static final int TITLE_RELATED_READ = 104; //相关阅读
    public static final int TITLE_PAST_CONTENT = 105; //关联新闻标题
    public static final int TITLE_GUESS_LIKE = 106; //猜你喜欢
    public static final int FOOTER_EXPAND = 107;//触发超链展开
    public static final int RELATED_SEARCH = 108;//展开搜索
    public static final int QNA_MODULE = 203;//问一问 qna
    public static final int ANSWER_MODULE = 204;//提出问题 answer


    public static final int RELATED_TOPIC_MODULE = 301;//内容关联话题
    public static final int PAST_CONTENT_MODULE = 302;//内容关联
    public static final int MEDIA_FOCUS_MODULE = 303;//媒体号相关(其他)


    public static final int SINGLE_RELATE_TOPIC_MODULE = 304;//单个内容关联话题
    public static final int TITLE_SINGLE_RELATE_TOPIC = 305;//单个内容关联话题

    public static final int FOOTER_HOT_COMMENT = 11; //发表我的热点评论

    /**
     * Row tag compared against the constants above; it defaults to 0, which none of those
     * constants use, so an untagged row matches no title check.
     */
    public int mNewsExtraType;
    public String mNewsExtraTitle;
    public boolean mNewsExtraTitleHasDivider;
    public List<Item> mPastContent;
    public Item mNewsExtraItem;
    public List<TopicItem> mTopicItems;

    public String mNewsExtraChlid;
    public String mNewsExtraSchemeFrom;
    public Comment mNewsExtraComment;
    public List<Keywords> mNewsExtraKeyWordsList;
    public boolean mNewsExtraShowChannel;
    public boolean mNewsExtraShowTag;

    public String mCmsEditor;
    public String mCopyRight;
    public int mAppState;
    public String mOriginalTitle;

    public List<GuestInfo> mLikeUsers;

    public String mRelateDebugInfo;

    public NewsDetailRelateModule mRelateModule;

    /**  提出问题卡片数据 */
    @NonNull
    public Comment getNewsExtraAnswerModuleComment() {
        // Returns this row's own mNewsExtraComment when it is set, and asks Item.getAnswerComment
        // only when that field is null.
        return (mNewsExtraComment != null) ? mNewsExtraComment : super.getAnswerComment();
    }

    public static boolean isExtendReadModuleTitle(Item item) {
        // The instanceof test comes first, so a null or a plain Item returns false instead of
        // failing on the cast.
        return item instanceof NewsDetailItem && ((NewsDetailItem) item).mNewsExtraType == TITLE_EXTENDED_READ;
    }

    public static boolean isHotCommentModuleTitle(Item item) {
        // Same guard as isExtendReadModuleTitle; only a NewsDetailItem tagged TITLE_HOT_COMMENT
        // returns true.
        return item instanceof NewsDetailItem && ((NewsDetailItem) item).mNewsExtraType == TITLE_HOT_COMMENT;
    }

    /**
     * Adds nothing to the base behaviour; the result comes from Item.
     */
    @Override
    public boolean isCommentDataType() {
        return super.isCommentDataType();
    }

    @NonNull
    @Override
    public Comment getCommentData() {
        return super.getCommentData();
    }

    public SearchDailyHotData mDailyHot;

    public OpenApp mOpenApp;
}
