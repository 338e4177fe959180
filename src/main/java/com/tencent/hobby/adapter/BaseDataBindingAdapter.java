/*
 * Generic RecyclerView adapter base that inflates each row through data binding and passes item
 * clicks and long clicks to optional listeners. Subclasses supply the layout for each view type
 * and bind rows themselves. The item list is held by reference and set either directly or through
 * the "adapterList" binding attribute. Setting data here does not notify the RecyclerView, so a
 * refresh must be requested separately, for example through "notifyDataChanged". Every click is
 * also passed to ClickReporter, whether or not a listener is set.
 */
package com.tencent.hobby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import report.api.click.ClickReporter;

import java.util.List;

/**
 * RecyclerView基类，使用DataBinding机制
 */

public abstract class BaseDataBindingAdapter<M> extends RecyclerView.Adapter<BaseDataBindingAdapter
    .BaseBindingViewHolder> {

  public static final String TAG = "BaseDataBindingAdapter";

  public Context mContext;

  /**
   * Null until setData is called; getItemCount then reports zero rows.
   */
  public List<M> mItems;

  public OnItemClickListener<M> mOnItemClickListener;

  public OnItemLongClickListener<M> mOnItemLongClickListener;

  public BaseDataBindingAdapter(Context context) {
    this.mContext = context;
  }

  @BindingAdapter(requireAll = false, value = { "adapterList" })
  public static void setData(RecyclerView rv, List data) {
    final BaseDataBindingAdapter adapter = (BaseDataBindingAdapter) rv.getAdapter();
    if (adapter != null && adapter instanceof BaseDataBindingAdapter) {
      // The raw List from the binding is handed unchecked to the typed setData.
      adapter.setData(data);
    }
  }

  @BindingAdapter(requireAll = false, value = { "notifyDataChanged" })
  public static void notifyDataChanged(RecyclerView rv, boolean notifyDataChanged) {
    // A false value does nothing, so binding this attribute to false never refreshes the list.
    if (notifyDataChanged) {
      final RecyclerView.Adapter adapter = rv.getAdapter();
      adapter.notifyDataSetChanged();
    }
  }

  @BindingAdapter(requireAll = false, value = { "adapter" })
  public static void setAdapter(RecyclerView rv, RecyclerView.Adapter adapter) {
    rv.setAdapter(adapter);
  }

  @LayoutRes
  public abstract int getLayoutResId(int viewType);

  @Override public int getItemCount() {
    return mItems != null ? mItems.size() : 0;
  }

  public void setData(List<M> data) {
    this.mItems = data;
  }

  private M getItem(int position) {
    // Out-of-range positions yield null instead of throwing; with three items, position 3 or
    // NO_POSITION (-1) gives null.
    if (mItems != null && position >= 0 && mItems.size() > position) {
      return mItems.get(position);
    } else {
      return null;
    }
  }

  @NonNull @Override
  public BaseBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToParent is false because RecyclerView adds the row view itself.
    final ViewDataBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutResId(viewType), parent,
            false);
    final BaseBindingViewHolder holder = new BaseBindingViewHolder(binding);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mOnItemClickListener != null) {
          // Read at click time, not at creation, because a holder is reused for different
          // positions.
          int position = holder.getAdapterPosition();
          // The id passed is the row root view's id, not an item id.
          mOnItemClickListener.onItemClick(holder.itemView.getId(), getItem(position), position);
        }
        //log item埋点上报
        ClickReporter.getInstance().report(v);
      }
    });

    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
          int position = holder.getAdapterPosition();
          mOnItemLongClickListener.onItemLongClick(holder.itemView.getId(), getItem(position),
              position);
          // Returning true consumes the long press so no click follows; with no listener, false
          // leaves the event unhandled.
          return true;
        }
        return false;
      }
    });
    return holder;
  }

  public void setOnItemClickListener(OnItemClickListener<M> listener) {
    mOnItemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener<M> listener) {
    mOnItemLongClickListener = listener;
  }

  /**
   * 单击事件监听
   */
  public interface OnItemClickListener<M> {
    void onItemClick(int id, M model, int position);
  }

  /**
   * 长按事件监听
   */
  public interface OnItemLongClickListener<M> {
    void onItemLongClick(int id, M model, int position);
  }

  public static class BaseBindingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so subclasses can set binding variables when a row is bound.
     */
    public ViewDataBinding binding;

    public BaseBindingViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
