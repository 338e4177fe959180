/*
 * Adapts a data list to a RecyclerView whose adapter positions are laid out as header views first,
 * then data items, then footer views. Each mutator updates mDataList and sends the matching notify
 * call, adding the header count to turn a data index into an adapter position. initData with
 * fullRefresh false runs DiffUtil through the inner DiffHelper, which swaps in the new contents
 * and replays the result as shifted range notifications. Header and footer rows get an empty
 * FrameLayout holder, and the stored view is handed over at bind time. Data rows are created and
 * bound by subclass hooks, and click listeners are attached there. Observers added before
 * setRecyclerView wait in mTodoRegisterList until getmTodoRegisterList hands them out.
 */
package com.tencent.news.pullrefreshrecyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListAdapterHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;

import report.api.click.ClickReporter;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply getNormalItemType, getLayoutViewByViewType and bindData; the positions passed
 * to the first and last are data indices, with the header count already subtracted.
 */
public abstract class RecyclerViewAdapterEx<T> extends RecyclerView.Adapter<RecyclerViewHolderEx> implements IBaseListAdapterHelper, AbsPullRefreshRecyclerView.StateListener {

    public static final String TAG = "RecyclerViewAdapterEx";

    /**
     * Header and footer rows use these two negative view types; onCreateViewHolder treats only
     * these two values as non-data, so getNormalItemType must not return them.
     */
    public static final int ITEM_TYPE_HEADER = -1;
    public static final int ITEM_TYPE_FOOTER = -2;

    /**
     * Used by setMaxRecycledViews for a registered view type whose stored limit is null.
     */
    public static final int DEFAULT_MAX_SCRAP = 10;

    /**
     * Stays null until the first add or init call creates it; getDataCount treats null as empty.
     * DiffHelper.submitList clears and refills this same list object rather than replacing it.
     */
    public List<T> mDataList;
    /**
     * A single shared instance; its newList keeps pointing at the last submitted list after a
     * diff.
     */
    public RecyclerViewAdapterEx<T>.DiffHelper mListUpdateHelper = new DiffHelper();
    /**
     * Maps view type to recycled-pool limit; filled by initMaxRecycledViewsByViewType and applied
     * by setMaxRecycledViews.
     */
    public SparseArray<Integer> mMaxScraps = new SparseArray<>();

    public Context mContext;
    public RecyclerViewEx mRecyclerView;
    public RecyclerViewEx.OnItemClickListener mOnItemClickListener;
    public RecyclerViewEx.OnItemLongClickListener mOnItemLongClickListener;
    public OnFooterHeaderBindListener mOnFooterHeaderBindListener;

    public OnBindDataListener<T> mOnBindDataListener;
    /**
     * Header views fill adapter positions 0 to size-1, and footer views follow the last data item,
     * in list order.
     */
    public List<View> mHeaderViews = new ArrayList<>();
    public List<View> mFooterViews = new ArrayList<>();

    public boolean tLAnimSwitchOn()
    {
        // When an override returns false, initData always takes the full notifyDataSetChanged
        // path, even with fullRefresh false.
        return true;
    }
    /**
     * Acts both as the DiffUtil callback, comparing mDataList (old) with newList (new), and as the
     * ListUpdateCallback that receives the result.
     */
    public class DiffHelper extends DiffUtil.Callback implements ListUpdateCallback
    {
        public List<T> newList;

        public void submitList(List<T> list)
        {
            newList = list;
            // The order is required: the diff is computed while mDataList still holds the old
            // items, because getOldListSize and the comparisons read it. The contents are swapped
            // next, so that by the time the notifications are dispatched the adapter already
            // reports the new data. Move detection is on, so onMoved can be called.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(mListUpdateHelper, true);
            mDataList.clear();
            mDataList.addAll(list);
            result.dispatchUpdatesTo(this);
        }

        @Override
        public int getOldListSize()
        {
            // Reads mDataList, so this is the old size only before submitList replaces the
            // contents.
            return getDataCount();
        }

        @Override
        public int getNewListSize()
        {
            if (newList != null)
                return newList.size();
            return 0;
        }

        @Override
        public boolean areItemsTheSame(final int oldPos, final int newPos)
        {
            // DiffUtil positions are data indices into each list, not adapter positions.
            return areItemsTheSameImpl(mDataList.get(oldPos), newList.get(newPos), oldPos, newPos);
        }

        @Override
        public boolean areContentsTheSame(final int oldPos, final int newPos)
        {
            return areContentsTheSameImpl(mDataList.get(oldPos), newList.get(newPos), oldPos, newPos);
        }

        @Override
        public void onInserted(final int index, final int count)
        {
            AppLog.debugFormat("animatorsss", "diff onInserted, headerCnt=%d dataPos=%d dataCnt=%d mChannel=%s", getHeaderViewsCount(), index, count, getChannel());
            // Diff indices are data-relative, so the header count is added; with 2 headers, an
            // insert of 1 at data index 3 becomes notifyItemRangeInserted(5, 1).
            notifyItemRangeInserted(getHeaderViewsCount() + index, count);
        }

        @Override
        public void onRemoved(final int index, final int count)
        {
            AppLog.debugFormat("animatorsss", "diff onRemoved, headerCnt=%d dataPos=%d dataCnt=%d mChannel=%s", getHeaderViewsCount(), index, count, getChannel());
            notifyItemRangeRemoved(getHeaderViewsCount() + index, count);
        }

        @Override
        public void onMoved(final int from, final int to)
        {
            int headerViewsCount = getHeaderViewsCount();
            AppLog.debugFormat("animatorsss", "diff onMoved, headerCnt=%d fromDataPos=%d toDataPos=%d mChannel=%s", headerViewsCount, from, to, getChannel());
            // Both ends are shifted by the same header count; moves never cross into header or
            // footer rows.
            notifyItemMoved(headerViewsCount + from, headerViewsCount + to);
        }

        @Override
        public void onChanged(final int index, final int count, final Object payload)
        {
            AppLog.debugFormat("animatorsss", "diff onChanged, headerCnt=%d dataPos=%d dataCnt=%d mChannel=%s", getHeaderViewsCount(), index, count, getChannel());
            // The payload from DiffUtil is passed through unchanged, so a subclass can use it for
            // partial rebinds.
            notifyItemRangeChanged(index + getHeaderViewsCount(), count, payload);
        }
    }

    public String getChannel()
    {
        // The channel is only used in debug logs here; without a RecyclerView, the literal text
        // "null" is returned.
        if (mRecyclerView == null)
        {
            return "null";
        }
        return mRecyclerView.getChannel();
    }

    /**
     * 列表数据比较
     * 相同java语义上的内容是否相同
     * 新旧数据进行比较，如果相同则不会进行局部刷新，缺省为true
     */
    public boolean areContentsTheSameImpl(T oldItem, T newItem, int oldPos, int newPos)
    {
        // Returning true means two items matched by areItemsTheSameImpl never produce onChanged,
        // so the diff alone triggers no rebind of unchanged positions unless this is overridden.
        return true;
    }

    /**
     * Item比较，缺省使用equals
     */
    public boolean areItemsTheSameImpl(T oldItem, T newItem, int oldPos, int newPos)
    {
        // Calls equals on the old item, so old items must be non-null.
        return oldItem.equals(newItem);
    }

    private boolean needBindItemClickListener()
    {
        return mNeedBindItemClickListener;
    }

    /**
     * When false, onBindViewHolder attaches neither click nor long-click listeners to data rows.
     */
    public boolean mNeedBindItemClickListener = true;

    public void setNeedBindItemClickListener(boolean needBindItemClickListener)
    {
        mNeedBindItemClickListener = needBindItemClickListener;
    }

    /**
     * Holds observers added while no RecyclerView is set; nothing in this class forwards them
     * later, and they leave only through getmTodoRegisterList.
     */
    public List<RecyclerViewEx.DataChangeObserver> mTodoRegisterList = new ArrayList<>();

    public final void addDataChangeObserver(RecyclerViewEx.DataChangeObserver dataChangeObserver)
    {
        if (mRecyclerView != null)
        {
            // Once attached, observers go straight to the RecyclerView instead of being queued.
            mRecyclerView.addDataChangeObserver(dataChangeObserver);
            RecyclerViewEx.logObserver("addDataChangeObserver");
        } else
        {
            mTodoRegisterList.add(dataChangeObserver);
            RecyclerViewEx.logObserver("addDataChangeObserver mTodoRegisterList");
        }
    }

    public final List<RecyclerViewEx.DataChangeObserver> getmTodoRegisterList()
    {
        // Returns a copy and empties the queue, so each queued observer is handed out once and a
        // second call returns an empty list.
        List<RecyclerViewEx.DataChangeObserver> list = new ArrayList<>();
        list.addAll(mTodoRegisterList);
        mTodoRegisterList.clear();
        RecyclerViewEx.logObserver("getmTodoRegisterList " + list.size());
        return list;
    }

    public void setOnBindDataListener(final OnBindDataListener<T> onBindDataListener)
    {
        mOnBindDataListener = onBindDataListener;
    }

    public final void removeDataChangeObserver(RecyclerViewEx.DataChangeObserver dataChangeObserver)
    {
        // Only acts when attached; an observer still waiting in mTodoRegisterList stays there.
        if (mRecyclerView != null)
        {
            mRecyclerView.removeDataChangeObserver(dataChangeObserver);
            RecyclerViewEx.logObserver("removeDataChangeObserver");
        }
    }



    public int getDataCount()
    {
        // A null list counts as zero items, so the count helpers and getItemCount work before any
        // data is set.
        return mDataList == null ? 0 : mDataList.size();
    }

    public boolean hasData()
    {
        return getDataCount() > 0;
    }

    public boolean isEmpty()
    {
        return getDataCount() == 0;
    }

    public void removeAllFooterView()
    {
        int footerCount = mFooterViews.size();
        if (footerCount > 0)
        {
            mFooterViews.clear();
            // getItemCount is read after the clear, so it equals the first former footer position;
            // with 1 header, 3 items and 2 footers it is 4, and positions 4 to 5 are removed.
            notifyItemRangeRemoved(getItemCount(), footerCount);
        }
    }

    public void removeAllHeaderView()
    {
        int headerCount = mHeaderViews.size();
        if (headerCount > 0)
        {
            mHeaderViews.clear();
            // Headers always start at adapter position 0.
            notifyItemRangeRemoved(0, headerCount);
        }
    }

    public final void clearHeaderFooterViews()
    {
        removeAllHeaderView();
        removeAllFooterView();
    }

    public final void addHeaderView(View view)
    {
        if (view == null)
        {
            return;
        }
        mHeaderViews.add(view);
        // The new header is appended, so its list index size-1 is also its adapter position.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public final boolean removeHeaderView(View view)
    {
        if (view == null)
        {
            return false;
        }
        if (mHeaderViews.size() > 0)
        {
            // Despite its name, this holds the header's list index, which equals its adapter
            // position; -1 means the view is not a header.
            int currentSize = mHeaderViews.indexOf(view);
            if (currentSize >= 0)
            {
                mHeaderViews.remove(view);
                notifyItemRemoved(currentSize);
                return true;
            }
        }
        return false;
    }

    public final boolean isItemPosValid(int pos)
    {
        // Checks a data index, not an adapter position.
        return pos >= 0 && pos < getDataCount();
    }

    public final int getHeaderViewsCount()
    {
        return mHeaderViews.size();
    }

    public final int getFooterViewsCount()
    {
        return mFooterViews.size();
    }

    public final boolean isFooterVisible(int firstVisibleItemPos)
    {
        // Only tells whether the given adapter position lies in the footer range.
        return isFooter(firstVisibleItemPos);
    }

    private boolean isHeader(int position)
    {
        if (getHeaderViewsCount() <= 0)
        {
            return false;
        }
        // The header range is adapter positions 0 up to, but not including, the header count.
        return position >= 0 && position < getHeaderViewsCount();
    }

    private boolean isFooter(int position)
    {
        if (getFooterViewsCount() <= 0)
        {
            return false;
        }
        // The footer range runs from headers plus data up to the item count; for example, with 1
        // header, 3 items and 2 footers, positions 4 and 5.
        return position >= getHeaderViewsCount() + getDataCount() && position < getItemCount();
    }

    public final void addData(List<T> list)
    {
        // Null or empty input sends no notification.
        if (list == null || list.size() == 0)
        {
            return;
        }
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }
        //新数据插入的起始position
        int curPos = getHeaderViewsCount() + mDataList.size();
        //当前是否含有footer View
        boolean hasFooter = isFooter(curPos);
        /**
         * 如果当前RecyclerView含有FooterView，为了给FooterView预留位置,把新数据list的第0项的数据放在了FootrView对应的位置
         */
        mDataList.addAll(list);
        // The position that held the first footer is reported as changed and as many items as were
        // added are inserted after it; for example, with 1 header, 3 items and a footer, adding 2
        // items changes position 4 and inserts 2 items at 5.
        if (hasFooter)
        {
            notifyItemChanged(curPos);
            notifyItemRangeInserted(curPos + 1, list.size());
        } else
        {
            // Without a footer, the new items are inserted at the old end; with 1 header and 3
            // items, they start at position 4.
            notifyItemRangeInserted(curPos, list.size());
        }

    }

    /**
     * 数据添加到List头部
     */
    public final void addDataBefore(List<T> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }

        // The new items go before the existing ones, keeping their own order.
        mDataList.addAll(0, list);

        // Data starts right after the headers, so that is where the range is inserted.
        notifyItemRangeInserted(getHeaderViewsCount(), list.size());
    }


    public final void addItem(T t, int pos)
    {
        addItem(t, pos, false);
    }

    public final void addItem(T t, int pos, boolean partialRefresh)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }

        // A null item is not added. pos is a data index and must be within 0 to size, or List.add
        // throws IndexOutOfBoundsException.
        if (t != null)
        {
            mDataList.add(pos, t);
        }

        if (partialRefresh)
        {
            // Data index plus header count gives the adapter position.
            notifyItemInserted(pos + getHeaderViewsCount());
        } else
        {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents without any notification, so the caller must notify. Null or empty
     * input leaves the old data in place instead of clearing it.
     */
    public final void addDataOnly(List<T> list)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }
        if ((list != null) && !list.isEmpty())
        {
            mDataList.clear();
            mDataList.addAll(list);
        }
    }

    public final void initData(List<T> dataList)
    {
        initData(dataList, true);
    }

    /**
     * 初始化List
     *
     * @param dataList
     * @param fullRefresh 为false时尝试通过diff局部刷新
     */
    public final void initData(List<T> dataList, boolean fullRefresh)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }
        if (dataList == null)
        {
            dataList = new ArrayList<>();
        }
        int newListSize = dataList.size();
        int oldListSize = mDataList.size();
        // The diff runs only when a partial refresh is asked for, at least one of the two lists is
        // non-empty and the switch is on; two empty lists go to the full-refresh branch.
        if (!fullRefresh && !(newListSize == 0 && oldListSize == 0) && tLAnimSwitchOn())
        {
            // submitList copies the elements into mDataList, while the helper's newList keeps a
            // reference to dataList.
            mListUpdateHelper.submitList(dataList);
        } else
        {
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }


    /**
     * 替换指定位置的数据并定位刷新
     */
    public final void changeItem(T t, int pos)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<>();
        }
        // An out-of-range index is ignored silently, with no notification.
        if (pos < 0 || pos >= mDataList.size())
            return;
        mDataList.set(pos, t);
        notifyItemChanged(pos + getHeaderViewsCount());
    }

    public final void changeItem(T t)
    {
        if (t != null && mDataList != null)
        {
            // Finds the first element equal to t and replaces it with t itself, then rebinds only
            // that row.
            int pos = mDataList.indexOf(t);
            if (pos >= 0)
            {
                mDataList.set(pos, t);
                notifyItemChanged(pos + getHeaderViewsCount());
            }
        }
    }

    public T getItem(int index)
    {
        if (mDataList == null)
        {
            return null;
        }
        // Returns null for any index outside the data range, including negative ones.
        if (mDataList.size() > 0 && index >= 0 && index < mDataList.size())
        {
            return mDataList.get(index);
        }
        return null;
    }

    public abstract void bindData(RecyclerViewHolderEx viewHolderEx, T t, int position);

    public abstract int getNormalItemType(final int position);

    @Override
    public final int getItemViewType(int position)
    {
        if (isHeader(position))
        {
            return ITEM_TYPE_HEADER;
        }
        if (isFooter(position))
        {
            return ITEM_TYPE_FOOTER;
        }
        // Converted to a data index before asking the subclass; for example, with 2 headers,
        // position 5 becomes 3.
        position -= getHeaderViewsCount();
        int itemType = getNormalItemType(position);
        return itemType;
    }

    public final void removeItem(int position)
    {
        removeItem(position, false);
    }

    public final void removeItem(int position, boolean partialRefresh)
    {
        if (mDataList == null)
        {
            return;
        }
        // An out-of-range index is ignored.
        if (position >= 0 && position < mDataList.size())
        {
            mDataList.remove(position);
            if (partialRefresh)
            {
                notifyItemRemoved(position + getHeaderViewsCount());
            } else
            {
                notifyDataSetChanged();
            }
        }
    }

    public final void removeItem(T t)
    {
        // Removal by item defaults to a partial refresh, while removeItem(int) defaults to a full
        // one.
        removeItem(t, true);
    }

    public final void removeItem(T t, boolean partialRefresh)
    {
        if (mDataList == null)
        {
            return;
        }
        // indexOf matches with equals, so only the first equal element is removed.
        int pos = mDataList.indexOf(t);
        if (pos >= 0)
        {
            mDataList.remove(pos);
            if (partialRefresh)
            {
                notifyItemRemoved(pos + getHeaderViewsCount());
            } else
            {
                notifyDataSetChanged();
            }
        }
    }

    public final void removeItems(List<T> itemsList)
    {
        if (itemsList == null || itemsList.size() == 0)
        {
            return;
        }
        // Each element is removed on its own with a separate notifyItemRemoved; null entries are
        // skipped.
        for (T element : itemsList)
        {
            if (element != null)
            {
                removeItem(element);
            }
        }
    }

    public final void addFooterView(View view)
    {
        if (view == null)
        {
            return;
        }
        mFooterViews.add(view);
        // Read after adding, so the last adapter position is the new footer's position.
        int pos = getItemCount() - 1;
        notifyItemInserted(pos);
        AppLog.debug("RecyclerViewAdapterEx", "addFooterView : " + pos);
    }

    public final void removeFooterView(View view)
    {
        if (view == null || mFooterViews.size() <= 0)
        {
            return;
        }
        int currentSize = mFooterViews.indexOf(view);
        if (currentSize >= 0)
        {
            mFooterViews.remove(view);
            // The footer's former position is header count plus data count plus its list index;
            // footers before it are unaffected by the removal.
            int position = getHeaderViewsCount() + getDataCount() + currentSize;
            notifyItemRemoved(position);
            AppLog.debug("RecyclerViewAdapterEx", "removeFooterView : " + position);
        }
    }

    public final void removeAllData(boolean fullRefresh)
    {
        if (mDataList == null || mDataList.size() == 0)
        {
            return;
        }
        int size = mDataList.size();
        mDataList.clear();
        if (fullRefresh)
        {
            notifyDataSetChanged();
        } else
        {
            // The removed range starts where data begins, right after the headers.
            notifyItemRangeRemoved(getHeaderViewsCount(), size);
        }
    }

    public void clearData()
    {
        // Does nothing, not even notify, when no list was ever created.
        if (mDataList != null)
        {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerViewHolderEx onCreateViewHolder(ViewGroup parent, int viewType)
    {
        AppLog.debug(TAG, "enter onCreateViewHolder " + viewType);
        RecyclerViewHolderEx viewHolderEx = null;
        // All headers share one view type and all footers share another, so their holders are bare
        // FrameLayout containers and the real view is attached at bind time.
        if (viewType != ITEM_TYPE_HEADER && viewType != ITEM_TYPE_FOOTER)
        {
            viewHolderEx = onCreateNormalViewHolder(parent, viewType);
            // Gives data rows match-width, wrap-height layout params when the inflated view has
            // none.
            if (viewHolderEx.itemView.getLayoutParams() == null)
            {
                viewHolderEx.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        } else
        {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            if (shouldLimitHeaderMinHeight())
            {
                // With the default true, header and footer containers are at least 1 pixel tall.
                frameLayout.setMinimumHeight(1);
            }
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolderEx = new RecyclerViewHolderEx(frameLayout);
        }
        return viewHolderEx;
    }

    public boolean shouldLimitHeaderMinHeight()
    {
        return true;
    }

    public RecyclerViewHolderEx onCreateNormalViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = getLayoutViewByViewType(parent, viewType);
        RecyclerViewHolderEx viewHolderEx = new RecyclerViewHolderEx(itemView);
        return viewHolderEx;
    }

    public abstract View getLayoutViewByViewType(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(final RecyclerViewHolderEx holder, int position)
    {
        // The type is recomputed from the position and not taken from the holder.
        int viewType = getItemViewType(position);
        AppLog.debug(TAG, "enter onBindViewHolder " + position + " itemType " + getItemViewType(position));
        if (viewType != ITEM_TYPE_FOOTER)
        {
            if (viewType != ITEM_TYPE_HEADER)
            {
                AppLog.debug(TAG, "enter onBindViewHolder bindData");
                //绑定点击事件
                if (needBindItemClickListener())
                {
                    // AdapterView throws when setOnClickListener is called on it, so such root
                    // views get no item listeners.
                    if (!(holder.itemView instanceof AdapterView))
                    {
                        // A new listener replaces the old one on every bind. It reads
                        // getAdapterPosition at click time, so the position captured at bind time
                        // cannot go stale.
                        holder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (mOnItemClickListener != null)
                                {
                                    // canClickRootView，如果代理接口不允许点击跟布局，直接过滤掉
                                    IListViewClickable clickable = IListViewClickable.Helper.find(holder.itemView);
                                    if (clickable == null || clickable.canClickRootView())
                                    {
                                        int position = holder.getAdapterPosition();
                                        if (position != RecyclerView.NO_POSITION)
                                        {
                                            // Adapter position becomes data index; with 2 headers,
                                            // a click at position 5 reports index 3.
                                            mOnItemClickListener.onItemClick(v, position - getHeaderViewsCount());
                                        }
                                    }
                                }
                                // 上报跟布局点击
                                ClickReporter.getInstance().reportClick(v);
                            }
                        });
                        // Checked at bind time, so a long-click listener set later reaches only
                        // rows bound after that.
                        if (mOnItemLongClickListener != null)
                        {
                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                            {
                                @Override
                                public boolean onLongClick(View v)
                                {
                                    int position = holder.getAdapterPosition();
                                    if (position == RecyclerView.NO_POSITION)
                                    {
                                        return false;
                                    }
                                    return mOnItemLongClickListener.onItemLongClick(v, position - getHeaderViewsCount());
                                }
                            });
                        }
                    }
                }

                //绑定数据给条目
                int pos = position - getHeaderViewsCount();
                // The subclass receives the data index. A null list passes a null item instead of
                // failing.
                bindData(holder, mDataList == null ? null: mDataList.get(pos), pos);
                if (mOnBindDataListener != null) {
                    mOnBindDataListener.onDataBind(holder, mDataList != null ? mDataList.get(pos) : null, pos);
                }
            } else
            {
                AppLog.debug(TAG, "enter onBindViewHolder header " + position);
                // Headers come first, so the adapter position is also the index into mHeaderViews.
                View headerView = mHeaderViews.get(position);
                holder.setView(headerView);
                if (mOnFooterHeaderBindListener != null)
                {
                    mOnFooterHeaderBindListener.onBind(headerView, viewType, position, position);
                }
            }
        } else
        {
            AppLog.debug(TAG, "enter onBindViewHolder footer " + position);
            // Subtracting the start of the footer range gives the footer index; with 1 header, 3
            // items and 2 footers, position 5 gives 5 - (6 - 2) = 1.
            int footerPos = position - (getItemCount() - getFooterViewsCount());
            View footerView = mFooterViews.get(footerPos);
            holder.setView(footerView);
            if (mOnFooterHeaderBindListener != null)
            {
                mOnFooterHeaderBindListener.onBind(footerView, viewType, position, footerPos);
            }
        }
        // Runs for every row type, headers and footers included.
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    @Override
    public final int getItemCount()
    {
        // The sum of the three ranges; every position check in this class relies on this layout.
        return getHeaderViewsCount() + getDataCount() + getFooterViewsCount();
    }

    /**
     * An empty hook required by the StateListener interface; subclasses can override it.
     */
    @Override
    public void serListViewBusy(final int offsetX, final int offsetY)
    {

    }

    public final void setRecyclerView(final RecyclerViewEx recyclerView)
    {
        mRecyclerView = recyclerView;
    }

    public final RecyclerViewEx getRecyclerView()
    {
        return mRecyclerView;
    }

    public final Context getContext()
    {
        if (mRecyclerView != null)
        {
            return mRecyclerView.getContext();
        }
        return null;
    }

    public final void setMaxRecycledViews()
    {
        // Needs mRecyclerView to be set, since its recycled view pool is used directly. Null
        // limits are replaced by the default and written back into mMaxScraps.
        int mMaxScrapSize = mMaxScraps.size();
        if (mMaxScrapSize > 0)
        {
            for (int i = 0; i < mMaxScrapSize; i++)
            {
                Integer cache = mMaxScraps.valueAt(i);
                if (cache == null)
                {
                    cache = DEFAULT_MAX_SCRAP;
                    mMaxScraps.put(mMaxScraps.keyAt(i), cache);
                }
                mRecyclerView.getRecycledViewPool().setMaxRecycledViews(mMaxScraps.keyAt(i), cache);
                AppLog.debug(TAG, "setMaxRecycledViews " + mMaxScraps.keyAt(i) + " value " + cache);
            }
        }
    }

    /**
     * @param viewType View的类型
     * @param maxCache Viewtype对应的Scrap的限制大小
     */
    public final void initMaxRecycledViewsByViewType(int viewType, int maxCache)
    {
        // A second call for the same view type overwrites the earlier limit; it takes effect only
        // when setMaxRecycledViews runs.
        mMaxScraps.put(viewType, maxCache);
    }

    public void onRecyclerViewAttachToWindow()
    {
    }

    public void onRecyclerViewDetachFromWindow()
    {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolderEx holder)
    {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if(layoutParams != null)
        {
            // In a staggered grid, header rows, and footer-range rows whose holder really has the
            // footer type, are set to span all columns.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition())
                    || (isFooter(holder.getLayoutPosition()) && holder.getItemViewType() == ITEM_TYPE_FOOTER)))
            {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolderEx holder)
    {
        super.onViewDetachedFromWindow(holder);
    }

    public interface OnFooterHeaderBindListener
    {
        void onBind(View footerView, int viewType, int pos, int footerPos);
    }

    public interface OnBindDataListener<T>
    {
        void onDataBind(RecyclerViewHolderEx viewHolderEx, T t, int position);
    }

    public void setFooterHeaderBindListener(OnFooterHeaderBindListener listener)
    {
        mOnFooterHeaderBindListener = listener;
    }

    public final void setOnItemClickListener(RecyclerViewEx.OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(RecyclerViewEx.OnItemLongClickListener listener)
    {
        mOnItemLongClickListener = listener;
    }

    @NonNull
    public final IteratorReadOnly<T> getListIterator()
    {
        // Wraps mDataList directly rather than a copy.
        return new IteratorReadOnly<>(mDataList);
    }

    @NonNull
    public final ReverseIteratorReadOnly<T> getReverseListIterator()
    {
        return new ReverseIteratorReadOnly<>(mDataList);
    }

    /**
     * 安全获取 index 不会越界
     */
    public int getDataIndex(T t)
    {
        // Returns -1 when there is no list or no equal element.
        if (mDataList != null)
        {
            return mDataList.indexOf(t);
        }
        return -1;
    }

    public final List<T> cloneListData()
    {
        // A shallow copy: changing the returned list does not touch the adapter, but the elements
        // are shared. It is empty when there is no data list.
        List<T> ret = new ArrayList<>();
        if (mDataList != null)
        {
            ret.addAll(mDataList);
        }
        return ret;
    }
}
