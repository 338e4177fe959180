/*
 * Binds one CellDataHolder to a RecyclerView item view and routes clicks on that view.
 * checkAndBindData stores the data holder, links it back to this holder, and tags the item view so
 * the view holder, data and finder can be found from the view later. It then runs the bind hooks
 * in a fixed order, ending with theming. A root click listener calls the action set through
 * onClick. A static helper pushes write-back events to the children currently shown in a
 * RecyclerView.
 */
package app.list.cell;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.listframework.R;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import report.api.click.ClickReporter;

import rx.functions.Action1;

public abstract class BaseViewHolder<D extends CellDataHolder> extends AttachAwareViewHolder
        implements WriteBackListener {
    /**
     * Set by the adapter before every bind, so bind hooks can read it; may be null.
     */
    public OperatorHandler mOperatorHandler;
    /**
     * Replaced at the start of each checkAndBindData and null before the first bind, which is why
     * getChannel falls back to "".
     */
    public CellDataHolder mDataHolder;
    public boolean mIsPreCreated = false;
    public boolean mIsReuse = false;

    /**
     * Fired by the root click listener only while canClickRootView returns true; the adapter
     * replaces it on every bind.
     */
    public Action1<BaseViewHolder> mOnClickAction;

    public <T extends View> T $(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // If the layout already set a click listener on the root, it is kept and no root listener
        // is added, so mOnClickAction never fires from root clicks for that holder.
        if (ViewUtils.hasClickListeners(itemView)) {
            if (DeviceConfig.isDebugBuild()) {
                AppLog.logFormat("BaseViewHolder", "%s 在内部绑定了root监听器，请尽量使用外部监听器", this.getClass().getSimpleName());
            }
        } else if (!(itemView instanceof AdapterView)) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClickRootView() && mOnClickAction != null) {
                        mOnClickAction.call(BaseViewHolder.this);
                    }
                    // The click is reported on every root click, even when canClickRootView is
                    // false or no action is set.
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    /**
     * Works only for views already bound through checkAndBindData, since that is where this tag is
     * set; otherwise returns null.
     */
    public static BaseViewHolder getFromView(View view) {
        if (view != null && view.getTag(R.id.c_list_fw_recycler_view_holder) instanceof BaseViewHolder) {
            return (BaseViewHolder) view.getTag(R.id.c_list_fw_recycler_view_holder);
        }
        return null;
    }

    public abstract void onBindData(D dataHolder);

    public abstract void onApplyTheme(Context context, D dataHolder, ThemeManager themeManager);

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
    }

    public boolean canClickRootView() {
        return true;
    }

    public void onBindBottomData(D dataHolder) {
    }

    public void onBindTopData(D dataHolder) {
    }

    public void onBindTopicListsData(D dataHolder) {
    }

    public void onBindDataFailed(Exception ex) {
    }

    /**
     * Fields and view tags are set before any hook runs, so hooks and the divider decoration see
     * the new data. The (D) casts are unchecked, so a data holder of the wrong type fails inside
     * the try. On failure the error is logged and onBindDataFailed runs; the exception is rethrown
     * only in debug mode on a debug build, so in other builds the view may be left partly bound.
     */
    public void checkAndBindData(final CellDataHolder dataHolder, int realPosition, final ListDataAdapter.DataHolderFinder dataHolderFinder) {
        try {
            mDataHolder = dataHolder;
            dataHolder.setPosition(realPosition);
            dataHolder.setViewHolder(this);
            dataHolder.setDataHolderFinder(dataHolderFinder);
            itemView.setTag(R.id.c_list_fw_recycler_view_holder, this);
            itemView.setTag(R.id.c_list_fw_recycler_data_holder, dataHolder);
            itemView.setTag(R.id.c_list_fw_recycler_data_holder_finder, dataHolderFinder);
            // Fixed hook order: top, topic lists, main data, bottom, then theme, so theming always
            // sees fully bound views.
            onBindTopData((D) dataHolder);
            onBindTopicListsData((D) dataHolder);
            onBindData((D) dataHolder);
            onBindBottomData((D) dataHolder);
            onApplyTheme(itemView.getContext(), (D) dataHolder, ThemeManager.getInstance());
        } catch (Exception ex) {
            CommonUtils2.getErrorHandler().e("BaseViewHolder", ViewUtils.getSimpleClassName(dataHolder) + ", bindDataError", ex);
            onBindDataFailed(ex);
            ex.printStackTrace();
            if (DeviceConfig.isDebugMode() && DeviceConfig.isDebugBuild()) {
                TipsToast2.getInstance().showGatedTips("BaseViewHolder 绑定失败：" + ex.getMessage());
                throw ex;
            }
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public String getChannel() {
        if (mDataHolder != null) {
            return mDataHolder.getChannel();
        }
        return "";
    }

    public boolean isPreCreated() {
        return mIsPreCreated;
    }

    public void setIsPreCreated(boolean isPreCreated) {
        mIsPreCreated = isPreCreated;
    }

    public boolean isReuse() {
        return mIsReuse;
    }

    public void setIsReuse(boolean isReuse) {
        mIsReuse = isReuse;
    }

    public CellDataHolder getDataHolder() {
        return mDataHolder;
    }

    public void setOperatorHandler(OperatorHandler handler) {
        mOperatorHandler = handler;
    }

    @Nullable
    public OperatorHandler getOperatorHandler() {
        return mOperatorHandler;
    }

    /**
     * One action per holder; each call replaces the last and returns this for chaining.
     */
    public BaseViewHolder<D> onClick(Action1<BaseViewHolder> action) {
        mOnClickAction = action;
        return this;
    }

    /**
     * Visits only children currently laid out in the RecyclerView and does nothing if either
     * argument is null. For each child the first match wins: the view holder, then its item view,
     * then the item view's default tag. BaseViewHolder subclasses always match the first branch,
     * where the default handler ignores the event.
     */
    public static void dispatchListWriteBackEvent(RecyclerView recyclerView, ListWriteBackEvent writeBackEvent) {
        if (recyclerView == null || writeBackEvent == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
            if (childViewHolder instanceof WriteBackListener) {
                ((WriteBackListener)childViewHolder).onReceiveWriteBackEvent(writeBackEvent);
            } else if (childViewHolder.itemView instanceof WriteBackListener) {
                ((WriteBackListener)childViewHolder.itemView).onReceiveWriteBackEvent(writeBackEvent);
            } else if (childViewHolder.itemView.getTag() instanceof WriteBackListener) {
                ((WriteBackListener)childViewHolder.itemView.getTag()).onReceiveWriteBackEvent(writeBackEvent);
            }
        }
    }

    /**
     * Same lookup as $, under a readable name.
     */
    public <T extends View> T findView(int viewId) {
        return $(viewId);
    }
}
