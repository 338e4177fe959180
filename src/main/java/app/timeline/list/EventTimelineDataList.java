/*
 * Builds the cell list for an event page and reports exposure as cells bind. The list is a
 * timeline section (header, entries, and a fold bar when collapsed), then an optional vote cell,
 * then the base adapter's cells. headerCount records how many cells come before the inherited
 * ones. The expanded flag is set through getItemExpanded or setTimelineExpanded before a rebuild,
 * and the refreshCells override forces it back to false. Comment-count and status updates walk the
 * base items and notify only when something changes.
 */
package app.timeline.list;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;

import app.feed.holder.ItemAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.ViewHolderCreator;
import app.list.cell.item.ItemCell;
import app.news.list.item.SpecialChildHeaderItemView;
import app.news.special.exposure.ExposureFlag;
import app.news.special.exposure.ExposureFlagAlt;
import app.news.special.exposure.ExposureJsonFlag;
import app.news.special.list.SpecialReportReporter;
import app.report2.NewsListBossHelper;
import app.special.timeline.TimeLineBottomItem;
import app.special.timeline.TimeLineHeaderItem;
import app.special.timeline.TimeLineItemData;
import app.special.timeline.VoteItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTimelineDataList extends ItemAdapter {

    /**
     * Number of timeline entries shown while collapsed: with 5 entries and expanded false, the
     * cells are the header, entries 0 to 2, then a bottom item.
     */
    public static final int MAX_VISIBLE_ITEMS = 3;

    public EventTimeLineModule timeLineModule; // 时间轴
    public Item item;
    public JSONObject voteJson;
    /**
     * Counts the cells ahead of the base adapter's cells; it is recomputed on each getCellList
     * call and is 0 until the first build.
     */
    public int headerCount = 0;

    /**
     * Read by getCellList and written only through getItemExpanded.
     */
    public boolean expanded = false;


    public EventTimelineDataList(String channle, ViewHolderCreator clientCreator, Item item) {
        super(channle, clientCreator);
        this.item = item;
    }




    /**
     * The flag is set before the base refreshCells runs, so any cell rebuild it starts reads the
     * new value.
     */
    public ItemAdapter getItemExpanded(int position, boolean expand) {
        this.expanded = expand;
        return super.refreshCells(position);
    }

    @Override
    public List<CellDataHolder> getCellList() {
        List<CellDataHolder> result = new ArrayList<>();
        // The timeline section appears only when the module exists and holds at least one entry.
        if (timeLineModule != null && timeLineModule.getDataCount() > 0) {
            result.add(new TimeLineHeaderItem(new ExposureFlag()));
            // Folding applies only above three entries, so exactly 3 entries show in full with no
            // bottom item; in folded mode the third entry gets the end flag, and in full mode no
            // entry does.
            if (timeLineModule.getDataCount() > MAX_VISIBLE_ITEMS && !expanded) {
                for (int i = 0; i < MAX_VISIBLE_ITEMS; i++) {
                    result.add(new TimeLineItemData(i == 0, i == MAX_VISIBLE_ITEMS - 1, timeLineModule.getData().get(i)));
                }
                result.add(new TimeLineBottomItem(new ExposureFlagAlt()));
            } else {
                for (int i = 0; i < timeLineModule.getDataCount(); i++) {
                    result.add(new TimeLineItemData(i == 0, false, timeLineModule.getData().get(i)));
                }
            }
        }
        // The vote cell does not depend on the timeline; it is added only when every SUBPROJ entry
        // has SBJ_TYPE "0".
        if (isAllSubjectTypeZero()){
            result.add(new VoteItem(new ExposureJsonFlag(voteJson),item));
        }
        // Taken before the base cells are appended, so it counts the header, timeline and vote
        // cells: 5 folded entries plus a vote give 1 + 3 + 1 + 1 = 6.
        headerCount = result.size();
        result.addAll(super.getCellList());
        return result;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * bind data
     */
    @Override
    public void bindData(RecyclerViewHolderEx holder, final CellDataHolder data, int viewType) {
        super.bindData(holder, data, viewType);

        // Base binding runs first, then exposure is reported by cell class, and advert items are
        // skipped.
        if (data instanceof ItemCell) {
            final Item articleItem = ((ItemCell) data).getItem();
            if (!articleItem.isAdvert()) {
                reportItemExposure(articleItem, viewType);
            }
        } else if (data instanceof TimeLineBottomItem) {
            NewsListBossHelper.reportExposureOnce(((TimeLineBottomItem) data).getBottomData(), "detailTimeFoldExposure", getChannel(), item, null);
        } else if (data instanceof VoteItem) {
            NewsListBossHelper.reportExposureOnce(((VoteItem) data).getVote(), "detailVoteModuleExposure", getChannel(), item, null);
        } else if (data instanceof TimeLineHeaderItem) {
            NewsListBossHelper.reportExposureOnce(((TimeLineHeaderItem) data).getHeader(), "detailTimeModuleExposure", getChannel(), item, null);
        }
    }

    /**
     * True only for a non-null voteJson with a non-empty SUBPROJ array whose elements all have
     * SBJ_TYPE "0". A missing key throws and is caught, and an empty array falls through; both
     * give false.
     */
    private boolean isAllSubjectTypeZero(){
        if (voteJson == null){
            return false;
        }
        try {
            JSONArray subArray = voteJson.getJSONArray("SUBPROJ");
            if (subArray != null && subArray.length() > 0) {
                boolean subjectTypeZero = true;
                for (int i = 0; i < subArray.length(); i++){
                    JSONObject subJson = subArray.getJSONObject(i);
                    if (!"0".equals(subJson.getString("SBJ_TYPE"))) {
                        subjectTypeZero = false;
                    }
                }
                return subjectTypeZero;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Null items, special child headers and bottom items are not reported; every other item goes
     * to reportItemClick.
     */
    private void reportItemExposure(final Item item, final int index) {
        if (item != null) {
            if (!SpecialChildHeaderItemView.isSpecialChildItem(item)
                    && !SpecialChildListBottom.isBottomItem(item)
                    ) {
                SpecialReportReporter.reportItemClick(getContext(), getChannel(), item, index);
            }

        }
    }

    /**
     * 更新评论数
     */
    public void updateCommentNum(String commentId, long commentsNum) {
        // Only the first item whose comment id or id matches is updated, and the loop stops there
        // even if the count was unchanged.
        Iterator<Item> it = getItemIterator();
        while (it.hasNext()) {
            Item item = it.next();
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getCommentid(), commentId) || TextUtils.equals(item.getId(), commentId)) {
                String curSaveCommentNum = item.getCommentNum();
                // The new count is compared as text, so a stored "12" and a new value of 12 cause
                // no refresh.
                if (!TextUtils.equals(curSaveCommentNum, String.valueOf(commentsNum))) {
                    item.setCommentNum(commentsNum);
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    //更新bottom微博打点
    public void updateWeiboStatus(int adapter_position, int status) {
        // Looks the item up by adapter position; a null result returns quietly, and only
        // bottom-type items take the status.
        Item bottom_item = getListItem(adapter_position);
        if (bottom_item == null) return;

        if (SpecialChildListBottom.isBottomItem(bottom_item)) {
            bottom_item.weiboStatus = status;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean shouldLimitHeaderMinHeight() {
        return false;
    }

    /**
     * Any refresh through this path collapses the timeline, because it passes false as the expand
     * flag.
     */
    @Override
    public ItemAdapter refreshCells(int type) {
        return getItemExpanded(type, false);
    }

    public void updateRoseLiveStatus(String uid, String status) {
        Iterator<Item> it = getItemIterator();
        while (it.hasNext()) {
            Item item = it.next();
            // Stops at the first item whose id equals uid and notifies once.
            if (item != null && item.getId().equals(uid)) {
                item.setRoseLiveStatus(status);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only stores the module; the cells reflect it on the next getCellList.
     */
    public void setTimeLineModule(EventTimeLineModule timeLineModule) {
        this.timeLineModule = timeLineModule;
    }

    public void setVoteJson(JSONObject object){
        this.voteJson = object;
    }

    /**
     * Same as getItemExpanded.
     */
    public ItemAdapter setTimelineExpanded(int position, boolean expand) {
        return getItemExpanded(position, expand);
    }
}
