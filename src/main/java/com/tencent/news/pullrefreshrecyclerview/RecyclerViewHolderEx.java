/*
 * Holds one list row whose content can be swapped. The ViewGroup constructor keeps the container
 * so setView can replace its single child, and setItemViewType overwrites the view type that
 * RecyclerView recorded for the holder.
 */
package com.tencent.news.pullrefreshrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import java.lang.reflect.Field;

public class RecyclerViewHolderEx extends RecyclerView.ViewHolder {
    public ViewGroup convertView;

    public RecyclerViewHolderEx(View itemView) {
        super(itemView);
    }


    public RecyclerViewHolderEx(ViewGroup convertView) {
        super(convertView);
        this.convertView = convertView;
        convertView.setClickable(true);
    }

    //修改itemViewType
    public void setItemViewType(int type) {
        try {
            // Writes the private mItemViewType field through reflection, since RecyclerView offers
            // no setter. On failure the error is logged and the type stays unchanged.
            Field field = RecyclerView.ViewHolder.class.getDeclaredField("mItemViewType");
            field.setAccessible(true);
            field.set(this, type);
        } catch (Throwable e) {
            AppLog.error("ViewHolder", "setItemViewType exception!", e);
        }
    }

    //设置ViewHolder显示的View
    public void setView(View view) {
        // Does nothing without a container from the ViewGroup constructor, or when the view is
        // already its first child. Otherwise the view is first detached from its old parent,
        // because a view can have only one parent.
        if (null != convertView && null != view && convertView.getChildAt(0) != view) {
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            convertView.removeAllViews();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            convertView.addView(view, params);
        }
    }

}
