/*
 * Dark-mode detail adapter with two switches. showExtraItem appends a TimeLineBottomItem after the
 * superclass's cells. suppressBind makes updateTagPosition skip the superclass and clear the
 * view's selected state instead. The adapter always reports itself as expandable, and its click
 * and bind overrides only delegate.
 */
package app.detail.darkmode;

import android.content.Context;

import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.news.list.item.SingleImageVideoAlbumExpView;
import app.special.timeline.TimeLineBottomItem;
import app.news.special.exposure.ExposureFlagAlt;
import app.album.detail.BaseVideoDetailController;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.channel.list.RecommendInserter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

public class CommentDarkModeAdapter extends DarkModeDetailAdapter {
    public boolean showExtraItem = false;
    public boolean suppressBind = false;

    public CommentDarkModeAdapter(BaseVideoDetailController baseVideoDetailController, Context context, PullRefreshRecyclerView pullRefreshRecyclerView, RecommendInserter recommendInserter, KkDarkModeDetailParentView kkDarkModeDetailParentView, Item item) {
        super(baseVideoDetailController, context, pullRefreshRecyclerView, recommendInserter, kkDarkModeDetailParentView, item);
    }

    @Override
    public ListDataAdapter onItemClick(Action2<BaseViewHolder, CellDataHolder> onClickAction) {
        return super.onItemClick(onClickAction);
    }

    @Override
    public void updateTagPosition(SingleImageVideoAlbumExpView singleImageVideoAlbumExpView, int position) {
        // When suppressed, the superclass is never called, and the selection is cleared only if
        // host is non-null.
        if (!this.suppressBind) {
            super.updateTagPosition(singleImageVideoAlbumExpView, position);
        } else if (this.host != null) {
            singleImageVideoAlbumExpView.setSelectedState(false);
        }
    }

    @Override
    public List<CellDataHolder> getCellList() {
        // Builds a new list on each call, so appending never changes the superclass's list. For
        // example, five superclass cells become six when showExtraItem is set.
        ArrayList cells = new ArrayList();
        if (this.showExtraItem) {
            cells.addAll(super.getCellList());
            cells.add(new TimeLineBottomItem(new ExposureFlagAlt()));
        } else {
            cells.addAll(super.getCellList());
        }
        return cells;
    }

    public void setSuppressBind(boolean suppress) {
        this.suppressBind = suppress;
    }

    public void setShowExtraItem(boolean show) {
        this.showExtraItem = show;
    }

    @Override
    public void bindData(RecyclerViewHolderEx recyclerViewHolderEx, CellDataHolder cellDataHolder, int position) {
        super.bindData(recyclerViewHolderEx, cellDataHolder, position);
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * While set, the list's rows are not bound again.
     */
    public void setRecyclerDisabled(boolean disabled) {
        // In this class the flag is read only by updateTagPosition.
        setSuppressBind(disabled);
    }
}
