package com.tencent.hobby.viewmodel;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DetailDataHolderFactory {
    public static final int ITEM_TYPE_COMMENT = 2;
    public static final int ITEM_TYPE_DETAIL_CONTENT = 1;
    public static final int ITEM_TYPE_EMPTY = 4;
    public static final int ITEM_TYPE_FOOTER = 5;
    public static final int ITEM_TYPE_REPLY = 3;

    public static final DetailDataHolderFactory INSTANCE = new DetailDataHolderFactory();

    @Nullable
    public final List<BaseDataHolder> generateDataHolderList(@Nullable Item item) {
        List<BaseDataHolder> holders = new ArrayList<>();
        if (item == null) {
            return holders;
        }
        holders.add(new ContentDataHolder(item));
        Iterable<Comment> commentItems = item.getCommentItems();
        if (commentItems != null) {
            for (Comment comment : commentItems) {
                holders.add(new CommentDataHolder(comment));
                Iterable<ArrayList<Comment>> replies = comment.getReplyList();
                if (replies != null) {
                    for (ArrayList<Comment> replyGroup : replies) {
                        boolean showMoreLayout;
                        List replyList = comment.getReplyList();
                        // Only the last reply group shows the "more" layout, and only when more replies exist than are loaded
                        if (Intrinsics.areEqual((Object) replyGroup, (Object) comment.getReplyList().get(replyList.size() - 1)) && (comment.showreplyNum() > 0 || comment.getReplyList().size() > 0) && comment.showreplyNum() > comment.getReplyList().size()) {
                            showMoreLayout = true;
                        } else {
                            showMoreLayout = false;
                        }
                        holders.add(new ReplyDataHolder(replyGroup.get(0), Boolean.valueOf(showMoreLayout)));
                    }
                }
            }
        }
        if (item.getCommentItems() == null || item.getCommentItems().size() <= 0) {
            holders.add(new EmptyDataHolder());
        } else {
            holders.add(new FooterDataHolder(item.hasNext));
        }
        return holders;
    }

    public static abstract class BaseDataHolder {
        public final int dataType;

        public BaseDataHolder(int dataType) {
            this.dataType = dataType;
        }

        public final int getDataType() {
            return this.dataType;
        }
    }

    public static final class EmptyDataHolder extends BaseDataHolder {
        public EmptyDataHolder() {
            super(4);
        }
    }

    public static final class FooterDataHolder extends BaseDataHolder {
        public final boolean hasNext;

        public FooterDataHolder(boolean hasNext) {
            super(5);
            this.hasNext = hasNext;
        }

        public final boolean getHasNext() {
            return this.hasNext;
        }
    }

    public static final class CommentDataHolder extends BaseDataHolder {
        @Nullable
        public final Comment comment;

        public CommentDataHolder(@Nullable Comment comment) {
            super(2);
            this.comment = comment;
        }

        @Nullable
        public final Comment getComment() {
            return this.comment;
        }
    }

    public static final class ContentDataHolder extends BaseDataHolder {
        @Nullable
        public final Item item;

        public ContentDataHolder(@Nullable Item item) {
            super(1);
            this.item = item;
        }

        @Nullable
        public final Item getItem() {
            return this.item;
        }
    }

    public static final class ReplyDataHolder extends BaseDataHolder {
        @Nullable
        public final Comment comment;
        @Nullable
        public final Boolean showMoreLayout;

        public ReplyDataHolder(@Nullable Comment comment, @Nullable Boolean showMoreLayout) {
            super(3);
            this.comment = comment;
            this.showMoreLayout = showMoreLayout;
        }

        @Nullable
        public final Comment getComment() {
            return this.comment;
        }

        @Nullable
        public final Boolean getShowMoreLayout() {
            return this.showMoreLayout;
        }
    }
}
