package app.feed.list.writeback;

import androidx.recyclerview.widget.RecyclerView;

import app.list.cell.BaseViewHolder;
import com.tencent.news.framework.list.base.ListWriteBackEvent;

/**
 * Hands a list write-back event to the list's attached rows (BaseViewHolder does the walk).
 */
public class ListWriteBackDispatcher {

    public static void dispatchListWriteBackEvent(RecyclerView recyclerView, ListWriteBackEvent writeBackEvent) {
        BaseViewHolder.dispatchListWriteBackEvent(recyclerView, writeBackEvent);
    }
}
