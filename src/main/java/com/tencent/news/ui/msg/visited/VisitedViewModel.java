/*
 * Holds the screen's current VisitedEntity and page index, and turns the held messages into
 * adapter cell holders. Each holder gets a localized action label and a reformatted time.
 * Load-more pages are merged into the stored list, and the size of that list becomes the offset
 * for the next request.
 */
package com.tencent.news.ui.msg.visited;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.ui.msg.visited.adapter.VisitedItemDataHolder;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.list.cell.CellDataHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VisitedViewModel {

    public static final int PAGE_INDEX_FIRST = 0;

    public int pageIndex = 0;

    public Context mContext;

    public VisitedEntity visitedEntity;

    public VisitedViewModel(Context context) {
        mContext = context;
    }


    /**
     * Returns null, not an empty list, when there is no entity or no messages. Null messages are
     * skipped, so the result can be shorter than the source list.
     */
    public List<CellDataHolder> getVisitedDataHolder() {
        if (visitedEntity != null && !CollectionUtils2.isEmpty(visitedEntity.getMessageList())) {
            List<CellDataHolder> cellDataHolders = new ArrayList<>();
            List<VisitedEntity.Message> messageList = visitedEntity.getMessageList();
            for (VisitedEntity.Message message : messageList) {
                if (message != null) {
                    VisitedItemDataHolder itemDataHolder = new VisitedItemDataHolder(message);
                    if (!StringUtils.isEmpty(getAction())) {
                        itemDataHolder.setAction(getAction());
                    }
                    // The formatted time can be null when the source time fails to parse.
                    itemDataHolder.setTime(formatActionTime(message.getActionTime()));
                    cellDataHolders.add(itemDataHolder);
                }
            }
            return cellDataHolders;
        }
        return null;

    }


    /**
     * Returns null when there is no context; callers then leave the holder's action unset.
     */
    private String getAction() {
        String action = null;
        if (mContext != null) {
            action = mContext.getString(R.string.msg_ex_visited);
        }
        return action;
    }


    private void adaptDataForDisplay(VisitedEntity.Message message) {
        message.setActionTime(formatActionTime(message.getActionTime()));
    }

    /**
     * The time is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone and then passed to
     * StringUtils.formatTime. A null or malformed value throws, the exception is caught, and null
     * is returned. A new SimpleDateFormat is made on each call.
     */
    private String formatActionTime(String actionTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long ms = format.parse(actionTime).getTime();
            return StringUtils.formatTime(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The next offset is the count of messages held, for example 40 after two pages of 20. The
     * page index is returned only when no messages are held.
     */
    public int getLoadMorePageIndex() {
        if (visitedEntity != null && visitedEntity.getMessageList()!=null && visitedEntity.getMessageList().size() > 0) {
            return visitedEntity.getMessageList().size();
        }
        return pageIndex;
    }

    /**
     * Changes the entity's own list in place. Nothing is added when no entity or list is held, or
     * when the new page is empty.
     */
    public void appendData(List<VisitedEntity.Message> messageList) {
        if (visitedEntity != null && visitedEntity.getMessageList()!=null && !CollectionUtils2.isEmpty(messageList)) {
            visitedEntity.getMessageList().addAll(messageList);
        }
    }
}
