/*
 * Keeps the currently loaded follower data and turns its messages into list cells. The first page
 * is set through setmFansEntity, and appendData then adds later pages to that same message list in
 * place. getLoadMorePageIndex derives the next load-more index from the list size.
 * refreshDataAfterRelationChanged changes the relation of the matching message in memory after a
 * follow or unfollow, and getVisitedDataHolder builds the cells from whatever the list holds at
 * that moment.
 */
package com.tencent.news.ui.msg.fans;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.ui.msg.fans.adapter.FansItemDataHolder;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.list.cell.CellDataHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FansView's Data
 */

public class FansViewModel {

    public Context mContext;

    public static final int PAGE_INDEX_FIRST = 0;
    /**
     * view 加载实体
     */
    public FansEntity mFansEntity;

    /**
     * Returned by getLoadMorePageIndex while no messages are loaded; nothing in this class changes
     * it.
     */
    public int pageIndex = PAGE_INDEX_FIRST;

    public FansViewModel(Context context) {
        this.mContext = context;
    }

    public FansEntity getmFansEntity() {
        return mFansEntity;
    }

    public void setmFansEntity(FansEntity entity) {
        this.mFansEntity = entity;
    }

    public void appendData(List<FansEntity.Message> list) {
        // Appending needs an entity with a non-null message list, so data added before
        // setmFansEntity is silently dropped. A null or empty input list is ignored.
        if (getmFansEntity() != null && getmFansEntity().getMessageList() != null) {
            if (!CollectionUtils2.isEmpty(list)) {
                getmFansEntity().getMessageList().addAll(list);
            }
        }
    }

    /**
     * Returns the number of loaded messages, so the index is an item offset rather than a page
     * number. For example, 20 loaded messages give 20, and an empty or missing list gives
     * pageIndex, which is 0.
     */
    public int getLoadMorePageIndex() {
        int nextPageIndex = pageIndex;

        if (mFansEntity != null && mFansEntity.getMessageList() != null && mFansEntity.getMessageList().size() > 0) {
            nextPageIndex = mFansEntity.getMessageList().size();
        }

        return nextPageIndex;
    }

    /**
     * 用 FansItemDataHolder 包装消息数据
     */
    public List<CellDataHolder> getVisitedDataHolder() {
        // Returns null rather than an empty list when nothing is loaded. Null messages are
        // skipped, so there can be fewer holders than messages.
        if (mFansEntity == null || CollectionUtils2.isEmpty(mFansEntity.getMessageList())) {
            return null;
        }
        List<CellDataHolder> dataHolders = new ArrayList<>();
        FansItemDataHolder holder = null;

        for (FansEntity.Message message : mFansEntity.getMessageList()) {
            if (message != null) {
                holder = new FansItemDataHolder(message);
                holder.setAction(mContext.getString(R.string.msg_ex_focus));
                // The time is formatted only for the holder; the message keeps its raw actionTime
                // string.
                holder.setTime(formatActionTime(message.getActionTime()));
                dataHolders.add(holder);
            }
        }
        return dataHolders;
    }

    private void adaptDataForDisplay(FansEntity.Message message) {
        //日期时间的转换
        message.setActionTime(formatActionTime(message.getActionTime()));
    }

    private String formatActionTime(String passedTime) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. It parses in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = null;
        // A null or non-matching input makes parse throw, the exception is caught, and the method
        // returns null.
        try {
            dt = simpleDateFormat.parse(passedTime);
            return StringUtils.formatTime(dt.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据用户的关注行为去对应的更新内存里面的Message的
     */
    public void refreshDataAfterRelationChanged(String uin, boolean follow) {
        // Without a uin or loaded messages nothing changes. Otherwise only the first message whose
        // user id matches is updated, and its status becomes 1 whichever way the relation changed.
        if (StringUtils.isEmpty(uin) || mFansEntity == null || CollectionUtils2.isEmpty(mFansEntity.getMessageList())) {
            return;
        }

        List<FansEntity.Message> messageList = mFansEntity.getMessageList();

        for (FansEntity.Message message : messageList) {
            if (message != null && message.getUser() != null) {
                if (uin.equals(message.getUser().getUserId())) {
                    message.setStatus(1);
                    if (follow) {
                        message.setRelation(getResetRelation(message.getRelation(), true));
                    } else {
                        message.setRelation(getResetRelation(message.getRelation(), false));
                    }

                    break;
                }
            }
        }
    }

    private int getResetRelation(int currRelation, boolean isFollow) {
        return isFollow ? handleOnFollow(currRelation) : handleUnFollow(currRelation);
    }

    /**
     * 关注：
     * 0 --> 1
     * 2 --> 3
     */
    private int handleOnFollow(int currRelation) {
        // Any value other than 0 or 2 is returned unchanged. For example, 1 stays 1, so following
        // twice leaves the relation stable.
        int result = currRelation;

        switch (currRelation) {
            case 0:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
        }

        return result;
    }

    /**
     * 取消关注：
     * 1 --> 0
     * 3 --> 2
     */
    private int handleUnFollow(int currRelation) {
        // Values 0 and 2, and anything else not listed, come back unchanged, so an unfollow
        // repeated on a 0 stays 0.
        int result = currRelation;

        switch (currRelation) {
            case 1:
                result = 0;
                break;
            case 3:
                result = 2;
                break;
        }

        return result;
    }
}
