/*
 * Shows a horizontal list of past items and reports exposures and clicks through
 * ExclusiveReporter. setItems wraps each Item in a DataHolder of type 3 and hands them to setData.
 * onBindItem keeps the highest bound position in maxPosition, which is reset on attach. On detach
 * that value is reported under idForBoss as a count of maxPosition + 1, so setIdForBoss should be
 * called before the view is detached.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.adapter.HorizontalNewsListAdapter;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.Nullable;

import app.exclusive.channel.ExclusiveReporter;
import app.util.CollectionUtils2;

import java.util.LinkedList;
import java.util.List;

public class ExclusivePastContentView extends AbsHorizontalNewsListContainerView {
    public List<Item> items;
    public String idForBoss;

    /**
     * Highest zero-based adapter position bound since the last attach, which is why one is added
     * when it is reported.
     */
    public int maxPosition = 0;

    public ExclusivePastContentView(Context context) {
        super(context);
    }

    public ExclusivePastContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExclusivePastContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exclusive_past_content_view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        maxPosition = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This reports at least 1 even when nothing was bound, because maxPosition starts at 0.
        ExclusiveReporter.reportExposureCount(idForBoss, maxPosition + 1);
    }

    public void setIdForBoss(String idForBoss) {
        this.idForBoss = idForBoss;
    }

    /**
     * A null or empty list is stored in the field but leaves the data already in the adapter
     * unchanged.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        if (!CollectionUtils2.isEmpty(items)) {
            List<HorizontalNewsListAdapter.DataHolder> dataHolders = new LinkedList<>();
            for (Item item : items) {
                HorizontalNewsListAdapter.DataHolder holder = new HorizontalNewsListAdapter.DataHolder();
                holder.type = 3;
                holder.mItem = item;
                dataHolders.add(holder);
            }
            setData(dataHolders);
        }
    }

    @Override
    public void onItemClicked(View v, int position) {
        // The position is looked up in the same list that setItems stored, so a click maps to the
        // Item at that index.
        ExclusiveReporter.reportClick(ListItemHelper.getItem(items, position));
    }

    @Override
    public SpacingConfig createItemDecoration() {
        return new SpacingConfig(getResources().getDimension(R.dimen.D5), getResources().getDimension(R.dimen.D15));
    }

    @Override
    public void onBindItem(RecyclerViewHolderEx holder, HorizontalNewsListAdapter.DataHolder dataHolder, int position) {
        // Example: binding positions 0, 1 and 2 and then scrolling back to 1 leaves maxPosition at
        // 2, so detaching reports 3.
        if (position > maxPosition) {
            maxPosition = position;
        }

        if (dataHolder != null) {
            // Every bind reports an exposure, so an item that is bound again after scrolling is
            // reported again.
            ExclusiveReporter.reportExposure(dataHolder.mItem);
        }
    }
}
