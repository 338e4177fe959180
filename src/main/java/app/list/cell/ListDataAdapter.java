/*
 * Adapts a list of CellDataHolder items to BaseViewHolder instances. View holders come from a
 * ViewHolderCreator, with a blank zero-height holder as a fallback. Each bind stamps the channel,
 * installs the click and operator handler, then calls checkAndBindData with mDataHolderFinder so
 * items can find their neighbours. After that the bind callback and exposure behaviour run. Raw
 * adapter positions include header views; data positions subtract getHeaderViewsCount.
 */
package app.list.cell;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import app.common.utils.StackTraceUtils;
import app.list.adapter.AnimatedListAdapter;
import app.newslist.behavior.ItemBindListener;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import rx.functions.Action1;
import rx.functions.Action2;

import java.util.List;

public class ListDataAdapter<H extends OperatorHandler, T extends CellDataHolder>
        extends AnimatedListAdapter<T> {
    /**
     * May be null; getChannel returns it as an empty string in that case.
     */
    public String mChannel;
    @NonNull
    public ViewHolderCreator mViewHolderCreator;

    public OperatorHandler mOperatorHandler;
    public ItemBindListener<CellDataHolder> mAutoExposureBehavior;
    public Action1<CellDataHolder> mOnBindAction;
    /**
     * Gets the clicked view holder and the data found at its current adapter position.
     */
    public Action2<BaseViewHolder, CellDataHolder> mOnClickAction;

    /**
     * Lets a data holder find its own position and its neighbours through the adapter that bound
     * it.
     */
    public interface DataHolderFinder {
        int getHolderPosition(CellDataHolder dataHolder);
        CellDataHolder getNextHolder(CellDataHolder dataHolder);
        CellDataHolder getPreviousHolder(CellDataHolder dataHolder);
    }

    // Assigns each holder its column index within a row of totalSpan spans
    public static void calculateSpanIndex(int totalSpan, List<CellDataHolder> dataHolderList) {
        if (CollectionUtils2.isEmpty(dataHolderList)) {
            return;
        }

        int baseSpan = totalSpan;
        int spanIndex = 0;
        for (int i = 0; i < dataHolderList.size(); i++) {
            CellDataHolder holder = dataHolderList.get(i);
            if (baseSpan < totalSpan && holder.getItemSpanSize() <= baseSpan) {
                spanIndex++;
                baseSpan -= holder.getItemSpanSize();
            } else {
                baseSpan = totalSpan - holder.getItemSpanSize();
                spanIndex = 0;
            }
            holder.getBaseParam().setSpanIndex(spanIndex);
        }
    }

    public ListDataAdapter(@NonNull ViewHolderCreator creator) {
        // The default channel is an empty string.
        this("", creator);
    }

    public ListDataAdapter(String channel, @NonNull ViewHolderCreator creator) {
        mChannel = channel;
        mViewHolderCreator = creator;
        // Item clicks reach mOnItemClickListener through bindHolderClick rather than through the
        // base adapter.
        setNeedBindItemClickListener(false);
    }

    public ListDataAdapter(String channel, OperatorHandler handler, @NonNull ViewHolderCreator creator) {
        mChannel = channel;
        mOperatorHandler = handler;
        mViewHolderCreator = creator;
        setNeedBindItemClickListener(false);
    }

    @Override
    public @Deprecated
    View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder dataHolder, int realPosition) {
        // The data is fetched again by realPosition and the dataHolder argument is not used; if no
        // item exists there, nothing is bound.
        T cellDataHolder = getItem(realPosition);
        if (cellDataHolder != null) {
            // Channel, click action and operator handler are set before checkAndBindData so the
            // holder's bind hooks can read them.
            cellDataHolder.setChannel(getChannel());
            // Assumes every holder came from onCreateNormalViewHolder, which only returns
            // BaseViewHolder instances.
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            bindHolderClick(viewHolder);
            bindOperatorHandler(viewHolder);
            viewHolder.checkAndBindData(cellDataHolder, realPosition, mDataHolderFinder);
            if (mOnBindAction != null) {
                mOnBindAction.call(cellDataHolder);
            }
            onDataAutoReportExposure(holder, cellDataHolder);
        }
    }

    @Override
    public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        try {
            viewHolder = mViewHolderCreator.create(this, parent, viewType);
        } catch (Exception e) {
            if (DeviceConfig.isDebugBuild()) {
                e.printStackTrace();
                throw new RuntimeException(mViewHolderCreator.getClass().getSimpleName() + "，" +
                        ViewUtils.getResourceName2(viewType) +
                        " 创建失败，请检查creator对应的adapter是否使用正确：\n" + e.getMessage() + "\n" +
                        StackTraceUtils.getStackTraceString(e));
            }
        }
        if (viewHolder == null) {
            if (DeviceConfig.isDebugBuild()) {
                throw new RuntimeException(mViewHolderCreator.getClass().getSimpleName() + " #create 创建了空的ViewHolder，请检查类型 " + ViewUtils.getResourceName2(viewType));
            }
            viewHolder = ViewHolderCreator.createEmptyViewHolder(parent.getContext());
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        // Full span is set on attach from the data last bound to the holder.
        setStaggeredFullSpan(holder);
        if (holder instanceof AttachAwareViewHolder) {
            ((AttachAwareViewHolder) holder).notifyAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AttachAwareViewHolder) {
            ((AttachAwareViewHolder) holder).notifyDetachedFromWindow();
        }
    }

    @Override
    public String getChannel() {
        return StringUtils.nullToEmpty(mChannel);
    }

    public ListDataAdapter setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public ListDataAdapter setOperatorHandler(H mOperatorHandler) {
        this.mOperatorHandler = mOperatorHandler;
        return this;
    }

    public ListDataAdapter onItemDataBind(Action1<CellDataHolder> onBindAction) {
        mOnBindAction = onBindAction;
        return this;
    }

    public ListDataAdapter onItemClick(Action2<BaseViewHolder, CellDataHolder> onClickAction) {
        mOnClickAction = onClickAction;
        return this;
    }

    /**
     * Converts a raw position to a data position; with 2 headers, raw position 5 reads item 4.
     */
    public @Nullable
    CellDataHolder getDataAtRawPosition(int rawPosition) {
        return getItem(rawPosition - getHeaderViewsCount());
    }

    /**
     * 0 when no item exists at that position.
     */
    public int getItemSpanSize(int rawPosition) {
        CellDataHolder holder = getItem(rawPosition - getHeaderViewsCount());
        if (holder != null) {
            return holder.getItemSpanSize();
        }
        return 0;
    }

    @Override
    public int getNormalItemType(int position) {
        T dataHolder = getItem(position);
        if (dataHolder != null) {
            return dataHolder.getViewType();
        }
        return 0;
    }

    /**
     * Returns the stored handler typed as H, or null when none was set.
     */
    public
    @Nullable
    H getOperatorHandler() {
        try {
            return (H) mOperatorHandler;
        } catch (Exception e) {
        }
        return null;
    }

    private void bindOperatorHandler(BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.setOperatorHandler(getOperatorHandler());
    }

    /**
     * A new click action is installed on every bind. The data is looked up by the holder's adapter
     * position at click time, so it reflects the current list rather than what was bound.
     */
    private void bindHolderClick(BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        ((BaseViewHolder<?>) holder).onClick(holder1 -> {
            if (mOnClickAction != null) {
                CellDataHolder dataHolder = getDataAtRawPosition(holder1.getAdapterPosition());
                mOnClickAction.call(holder1, dataHolder);
            }
            if (mOnItemClickListener != null) {
                // The position passed here excludes header views.
                mOnItemClickListener.onItemClick(holder1.itemView, holder1.getAdapterPosition() - getHeaderViewsCount());
            }
        });
    }

    private void onDataAutoReportExposure(RecyclerViewHolderEx holder, CellDataHolder dataHolder) {
        if (mAutoExposureBehavior != null) {
            mAutoExposureBehavior.bind(holder.itemView, dataHolder);
        }
    }

    public void setAutoExposureBehavior(ItemBindListener<CellDataHolder> autoExposureBehavior) {
        mAutoExposureBehavior = autoExposureBehavior;
    }

    // In a staggered grid, items that span more than one column take the full row
    private void setStaggeredFullSpan(RecyclerViewHolderEx holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                && holder instanceof BaseViewHolder) {
            StaggeredGridLayoutManager.LayoutParams ll = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            CellDataHolder dataHolder = ((BaseViewHolder) holder).getDataHolder();
            if (dataHolder == null) {
                return;
            }
            boolean fullSpan = dataHolder.getItemSpanSize() != 1;
            if (ll.isFullSpan() == fullSpan) {
                return;
            }

            ll.setFullSpan(fullSpan);
        }
    }

    /**
     * One shared finder is handed to every bound data holder.
     */
    public DataHolderFinder mDataHolderFinder = new DataHolderFinder() {
        @Override
        public int getHolderPosition(CellDataHolder dataHolder) {
            return getHolderAdapterPosition(dataHolder);
        }

        @Override
        public CellDataHolder getNextHolder(CellDataHolder dataHolder) {
            return getNextDataHolder(dataHolder);
        }

        @Override
        public CellDataHolder getPreviousHolder(CellDataHolder dataHolder) {
            return getPreDataHolder(dataHolder);
        }
    };

    /**
     * An attached view holder gives its live adapter position minus headers. A view holder with no
     * position gives -1 minus the header count. Without a view holder, the holder's own layout
     * position is used.
     */
    private int getHolderAdapterPosition(CellDataHolder dataHolder) {
        int position = -1;
        if (dataHolder.getViewHolder() != null) {
            position = dataHolder.getViewHolder().getAdapterPosition() - getHeaderViewsCount();
        } else {
            position = dataHolder.getLayoutPosition();
        }
        return position;
    }

    /**
     * Uses the position stored at bind time, so results can lag behind list changes made after
     * that bind.
     */
    private CellDataHolder getNextDataHolder(CellDataHolder dataHolder) {
        if (dataHolder == null) {
            return null;
        }
        return getItem(dataHolder.getPosition() + 1);
    }

    private CellDataHolder getPreDataHolder(CellDataHolder dataHolder) {
        if (dataHolder == null) {
            return null;
        }
        return getItem(dataHolder.getPosition() - 1);
    }
}
