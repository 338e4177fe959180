/*
 * Adapts a list of DataHolder entries, where each holder's type picks its row view: 1 a
 * SimpleNewsListItem, 2 a TopicListItem, 3 a PastContentItemView. getNormalItemType feeds both
 * view creation and bindData, which hands the holder's Item or TopicItem to the matching view. The
 * update methods walk the whole list in order, change the counts of matching entries in place, and
 * call changeItem with each match's index so only those rows refresh. DataHolder.equals treats
 * same-type holders as equal when their Item ids or their topic ids match, ignoring case.
 */
package com.tencent.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.view.PastContentItemView;
import com.tencent.news.ui.view.SimpleNewsListItem;
import com.tencent.news.ui.view.TopicListItem;

import app.list.adapter.AnimatedListAdapter;
import app.netutil.StringUtils;

import java.io.Serializable;

public class HorizontalNewsListAdapter extends AnimatedListAdapter<HorizontalNewsListAdapter.DataHolder> {

    public Context context;
    public static final String TAG = "HorizontalNewsListAdapter";

    public HorizontalNewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        View view;
        // Any other type, including the -1 that getNormalItemType returns for a null holder,
        // yields a null view.
        switch (viewType) {
        case 1:
            view = new SimpleNewsListItem(context);
            break;
        case 2:
            view = new TopicListItem(context);
            break;
        case 3:
            view = new PastContentItemView(context);
            break;
        default:
            view = null;
        }
        return view;
    }

    @Override
    public int getNormalItemType(int i) {
        DataHolder data = getItem(i);
        if (data == null) {
            return -1;
        }
        return data.type;
    }

    @Override
    public void bindData(RecyclerViewHolderEx viewHolder, DataHolder data, int index) {
        // The type is re-read from the index rather than taken from data.type, and the instanceof
        // checks skip a view of another class instead of throwing.
        if (data == null || viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        switch (getNormalItemType(index)) {
        case 1: {
            if (viewHolder.itemView instanceof SimpleNewsListItem) {
                SimpleNewsListItem item = (SimpleNewsListItem) viewHolder.itemView;
                item.setData(data.mItem);
            }
            break;
        }
        case 2: {
            if (viewHolder.itemView instanceof TopicListItem) {
                TopicListItem item = (TopicListItem) viewHolder.itemView;
                item.setData(data.mTopicItem);
            }
            break;
        }
        case 3: {
            if (viewHolder.itemView instanceof PastContentItemView) {
                PastContentItemView item = (PastContentItemView) viewHolder.itemView;
                item.setData(data.mItem);
            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * 更新回复别人的评论对应回复的回复数
     * 
     * @param replyId 待更新的回复id
     * @param replyNum 回复的回复数
     */
    public void updateAnswerReplyNum(String replyId, String replyNum) {
        // Every matching holder is updated, not just the first. index counts every entry, null
        // holders included, so it equals the entry's position in the iterated list, e.g. a match
        // at the third entry passes 2.
        if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyNum)) {
            int index = 0;
            for (IteratorReadOnly<DataHolder> articleItor = getListIterator(); articleItor.hasNext();) {
                DataHolder holder = articleItor.next();
                Item data = holder != null ? holder.mItem : null;
                if (setAnswerReplyNum(data, replyId, replyNum)) {
                    changeItem(holder, index);
                }
                index++;
            }
        }
    }

    /**
     * 更新评论id对应文章的评论数
     * 
     * @param articleId 文章的评论id
     * @param replyNum 更新的评论数
     */
    public void updateCommentNum(String articleId, String replyNum) {
        if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(replyNum)) {
            int index = 0;
            for (IteratorReadOnly<DataHolder> articleItor = getListIterator(); articleItor.hasNext();) {
                DataHolder holder = articleItor.next();
                Item articleItem = null;
                articleItem = holder != null ? holder.mItem : null;
                // Matching is by comment id, ignoring case; the count string is stored as given,
                // e.g. 12, without being parsed.
                if (articleItem != null && articleId.equalsIgnoreCase(articleItem.getCommentid())) {
                    articleItem.setCommentNum(replyNum);
                    changeItem(holder, index);
                }
                index++;
            }
        }
    }

    private boolean setAnswerReplyNum(Item data, String replyId, String replyNum) {
        boolean isSet = false;
        if (!TextUtils.isEmpty(replyId)) {
            // Returns true only for an answer whose answer comment has this reply id, ignoring
            // case; it assumes getAnswerComment() is non-null whenever isAnswer() is true. The
            // empty-id check repeats the caller's so the method holds when called on its own.
            if (data != null && data.isAnswer() && replyId.equalsIgnoreCase(data.getAnswerComment().getReplyId())) {
                data.getAnswerComment().setReply_num(replyNum);
                isSet = true;
            }
        }
        return isSet;
    }

    /**
     * 更新回复别人的评论对应回复的赞数
     * 
     * @param replyId 待更新的回复id
     * @param agreeCount 回复的赞数
     */
    public void updateAnswerAgreeCount(String replyId, String agreeCount) {
        if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(agreeCount)) {
            int index = 0;
            for (IteratorReadOnly<DataHolder> articleItor = getListIterator(); articleItor.hasNext();) {
                DataHolder holder = articleItor.next();
                Item data = holder != null ? holder.mItem : null;
                if (setAnswerAgreeCount(data, replyId, agreeCount)) {
                    changeItem(holder, index);
                }
                index++;
            }
        }
    }

    private boolean setAnswerAgreeCount(Item data, String replyId, String agreeCount) {
        boolean isSet = false;
        if (!TextUtils.isEmpty(replyId)) {
            if (data != null && data.isAnswer() && replyId.equalsIgnoreCase(data.getAnswerComment().getReplyId())) {
                // The agree count is written to the field directly, while the reply count above
                // goes through setReply_num.
                data.getAnswerComment().agree_count = agreeCount;
                isSet = true;
            }
        }
        return isSet;
    }

    /**
     * 更新指定topic的计数
     * 
     * @param topicId topicId
     * @param subCount 为空时不更新
     * @param tpjoincount 小于0时不更新
     */
    public void updateTopicJoinCount(String topicId, String subCount, int tpjoincount) {
        // Only an empty topic id stops the walk; an empty subCount or a negative count is checked
        // per field in setTopicJoinInfo.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        int index = 0;
        for (IteratorReadOnly<DataHolder> topicItor = getListIterator(); topicItor.hasNext();) {
            DataHolder holder = topicItor.next();
            TopicItem data = holder != null ? holder.mTopicItem : null;
            if (setTopicJoinInfo(data, topicId, subCount, tpjoincount)) {
                changeItem(holder, index);
            }
            index++;
        }
    }

    private boolean setTopicJoinInfo(TopicItem data, String topicId, String subCount, int tpjoincount) {
        boolean isInsert = false;
        // A matching topic counts as updated even if no field changed, e.g. an empty subCount with
        // tpjoincount -1 still returns true and refreshes the row.
        if (!TextUtils.isEmpty(topicId) && data != null && topicId.equalsIgnoreCase(data.getTpid())) {
            if (!StringUtils.isEmpty(subCount)) {
                data.setSubCount(subCount);
            }
            if (tpjoincount >= 0) {
                data.tpjoincount = tpjoincount;
            }

            isInsert = true;
        }
        return isInsert;
    }

    public static class DataHolder implements Serializable {
        public Item mItem;
        public int type;
        public TopicItem mTopicItem;

        @Override
        public boolean equals(Object o) {
            boolean isEq = false;
            if (o != null && o instanceof DataHolder) {
                DataHolder data = (DataHolder) o;
                if (type == data.type && (isSameItem(mItem, data.mItem) || isSameTopic(mTopicItem, data.mTopicItem))) {
                    isEq = true;
                }
            }
            return isEq;
        }

        private boolean isSameTopic(TopicItem first, TopicItem second) {
            return first != null && second != null && !TextUtils.isEmpty(first.getTpid())
                    && !TextUtils.isEmpty(second.getTpid()) && first.getTpid().equalsIgnoreCase(second.getTpid());
        }

        private boolean isSameItem(Item first, Item second) {
            return first != null && second != null && !TextUtils.isEmpty(first.getId())
                    && !TextUtils.isEmpty(second.getId()) && first.getId().equalsIgnoreCase(second.getId());
        }
    }
}
