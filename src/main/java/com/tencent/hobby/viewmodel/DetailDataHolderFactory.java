package com.tencent.hobby.viewmodel;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0006\u000e\u000f\u0010\u0011\u0012\u0013B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u000b\u0018\u00010\n2\b\u0010\f\u001a\u0004\u0018\u00010\rR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory;", "", "()V", "ITEM_TYPE_COMMENT", "", "ITEM_TYPE_DETAIL_CONTENT", "ITEM_TYPE_EMPTY", "ITEM_TYPE_FOOTER", "ITEM_TYPE_REPLY", "generateDataHolderList", "", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "item", "Lcom/tencent/news/model/pojo/Item;", "BaseDataHolder", "CommentDataHolder", "ContentDataHolder", "EmptyDataHolder", "FooterDataHolder", "ReplyDataHolder", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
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

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0005\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "", "type", "", "(I)V", "dataType", "getDataType", "()I", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
    public static abstract class BaseDataHolder {
        public final int dataType;

        public BaseDataHolder(int dataType) {
            this.dataType = dataType;
        }

        public final int getDataType() {
            return this.dataType;
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$EmptyDataHolder;", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "()V", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
    public static final class EmptyDataHolder extends BaseDataHolder {
        public EmptyDataHolder() {
            super(4);
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$FooterDataHolder;", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "hasNext", "", "(Z)V", "getHasNext", "()Z", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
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

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004R\u0013\u0010\u0005\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$CommentDataHolder;", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "data", "Lcom/tencent/news/module/comment/pojo/Comment;", "(Lcom/tencent/news/module/comment/pojo/Comment;)V", "comment", "getComment", "()Lcom/tencent/news/module/comment/pojo/Comment;", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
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

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004R\u0013\u0010\u0005\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$ContentDataHolder;", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "data", "Lcom/tencent/news/model/pojo/Item;", "(Lcom/tencent/news/model/pojo/Item;)V", "item", "getItem", "()Lcom/tencent/news/model/pojo/Item;", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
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

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\b\u0018\u00002\u00020\u0001B\u0019\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006R\u0013\u0010\u0007\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0015\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\n\n\u0002\u0010\f\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\r"}, d2 = {"Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$ReplyDataHolder;", "Lcom/tencent/hobby/viewmodel/DetailDataHolderFactory$BaseDataHolder;", "data", "Lcom/tencent/news/module/comment/pojo/Comment;", "showMoreLayout", "", "(Lcom/tencent/news/module/comment/pojo/Comment;Ljava/lang/Boolean;)V", "comment", "getComment", "()Lcom/tencent/news/module/comment/pojo/Comment;", "getShowMoreLayout", "()Ljava/lang/Boolean;", "Ljava/lang/Boolean;", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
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
