/*
 * Holds the current interaction data for InteractionActivity and turns it into list-cell holders
 * carrying action, time and relation labels. Paging is positional: getLoadMorePageIndex returns
 * how many messages are held, and appendData adds the next page into that same list, so the next
 * index grows with it. The item handler built in the constructor sends row taps to the article
 * detail or user pages through mContext. This class never assigns interactionEntity; until it is
 * set, appends are dropped and getInteractionDataHolder returns null.
 */
package com.tencent.news.ui.msg.interact;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.msg.interact.adapter.InteractionItemDataHolder;
import com.tencent.news.ui.msg.interact.adapter.InteractionItemHandler;

import app.elravel.ElraVelUtil;
import app.list.cell.CellDataHolder;
import app.list.item.MediaDataHelper;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人互动的对viewHolderList，Handler的持有，负责数据和事件的组织处理
 */
public final class InteractionViewModel {
    public static final int PAGE_INDEX_FIRST = 0;
    /**
     * Fallback returned by getLoadMorePageIndex when no messages are held; setPageIndex changes
     * it.
     */
    public int pageIndex = PAGE_INDEX_FIRST;
    public InteractionActivity mContext;

    public InteractionEntity interactionEntity;
    public InteractionItemHandler interactionItemHandler;

    public InteractionViewModel(InteractionActivity context) {
        this.mContext = context;
        initItemHandler();
    }

    /**
     * Maps a type code to a string resource: 0 to 4, 19 and 20 each have one. Any other code, or a
     * null mContext, yields null, which the holder receives as its action.
     */
    private String formatAction(int actionType) {
        if (mContext == null) {
            return null;
        }
        if (actionType == 0) {
            return mContext.getString(R.string.msg_ex_like);
        } else if (actionType == 1) {
            return mContext.getString(R.string.msg_ex_comment);
        } else if (actionType == 2) {
            return mContext.getString(R.string.msg_ex_repeat);
        } else if (actionType == 3) {
            return mContext.getString(R.string.msg_ex_reply);
        } else if (actionType == 4) {
            return mContext.getString(R.string.msg_ex_favor);
        } else if (actionType == 19) {
            return mContext.getString(R.string.msg_ex_at_article);
        } else if (actionType == 20) {
            return mContext.getString(R.string.msg_ex_at_comment);
        }
        return null;
    }

    /**
     * A new SimpleDateFormat is made per call because that class keeps mutable parse state.
     * Parsing uses the default time zone; a null or malformed string throws, the exception is
     * printed and swallowed, and null is returned.
     */
    private String formatActionTime(String times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = null;
        try {
            Date date = format.parse(times);
            time = StringUtils.formatTime(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Uses the Application instance rather than mContext, so labels are produced even when
     * mContext is null; codes other than 1 to 3 give null.
     */
    private String getRelationContent(int relationType) {
        if (1 == relationType) {
            return Application.getInstance().getString(R.string.msg_ex_your_follow);
        } else if (2 == relationType) {
            return Application.getInstance().getString(R.string.msg_ex_your_fans);
        } else if (3 == relationType) {
            return Application.getInstance().getString(R.string.fans_follow_mutual);
        }
        return null;
    }

    /**
     * 互动列表事件的分发管理
     */
    private void initItemHandler() {

        interactionItemHandler = new InteractionItemHandler() {

            @Override
            public boolean isListShowing() {
                return false;
            }

            // Opens the detail page for id with the source value my_msg; nothing happens when
            // mContext is null.
            @Override
            public void navigateDetailPage(String id, int articleType) {
                Item item = new Item();
                item.setId(id);
                item.setArticletype(articleType + "");
                if (mContext != null) {
                    ElraVelUtil.jumpToArticleDetail(mContext, id, null, false, null, "", "", "my_msg");
                }
            }

            // Builds a GuestInfo holding only the user id and opens that user's page; nothing
            // happens when mContext is null.
            @Override
            public void navigateUserPage(String guestId) {
                GuestInfo user = new GuestInfo();
                user.setUserId(guestId);
                if (mContext != null) {
                    MediaDataHelper.openGuest(mContext, user, "", "", null);
                }
            }
        };
    }

    /**
     * 外部数据加载
     */
    public void appendData(List<InteractionEntity.MessageList> data) {
        // Needs an existing list: if interactionEntity or its list is null, or data is null or
        // empty, nothing is added. The list grows in place, so 20 held plus a page of 20 gives 40.
        if (interactionEntity != null
                && interactionEntity.getMessageList() != null
                && !CollectionUtils2.isEmpty(data)) {
            interactionEntity.getMessageList().addAll(data);
        }
    }

    /**
     * Rebuilds every holder from the full list on each call and skips null entries; it returns
     * null rather than an empty list when there is nothing to show, so callers must check.
     */
    public List<CellDataHolder> getInteractionDataHolder() {
        if (interactionEntity != null && !CollectionUtils2.isEmpty(interactionEntity.getMessageList())) {
            List<CellDataHolder> interactionDataHolderList = new ArrayList<>();
            for (InteractionEntity.MessageList item : interactionEntity.getMessageList()) {
                if (item != null) {
                    InteractionItemDataHolder dataHolder = new InteractionItemDataHolder(item);
                    int actionType = item.getType();
                    dataHolder.setAction(formatAction(actionType));
                    dataHolder.setTime(formatActionTime(item.getActionTime()));
                    int relationType = item.getRelation();
                    dataHolder.setRelationTypeStr(getRelationContent(relationType));
                    interactionDataHolderList.add(dataHolder);
                }
            }
            return interactionDataHolderList;
        }
        return null;
    }

    public InteractionItemHandler getInteractionItemHandler() {
        return interactionItemHandler;
    }

    /**
     * Returns the number of messages held, which fits the from value that loadMoreData sends; 40
     * held gives 40. With no list or an empty one it falls back to pageIndex, which is 0 unless
     * setPageIndex changed it.
     */
    public int getLoadMorePageIndex() {
        int loadMorePageIndex;
        if (interactionEntity != null
                && interactionEntity.getMessageList() != null
                && interactionEntity.getMessageList().size() > 0) {
            loadMorePageIndex = interactionEntity.getMessageList().size();
        } else {
            loadMorePageIndex = pageIndex;
        }
        return loadMorePageIndex;
    }

    /**
     * Replaces the handler built in the constructor; getInteractionItemHandler then returns the
     * replacement.
     */
    public void setInteractionItemHandler(InteractionItemHandler interactionItemHandler) {
        this.interactionItemHandler = interactionItemHandler;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
