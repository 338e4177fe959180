/*
 * Shows MagicMediaData entries as thumbnails with their durations, with at most one item marked as
 * selected. refreshData copies the given entries into the adapter's own list and redraws
 * everything. A click records the holder's position as selected, notifies the
 * OnMediaSelectListener, and redraws both the old and new selected items so only the new one shows
 * the hint. Thumbnails are loaded through the MediaThumbnailLoader service that PickerProxy
 * returns at construction.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.picker.protocal.MediaThumbnailLoader;
import com.tencent.tavcam.picker.protocal.PickerProxy;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicMediaData;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class MagicMediaDataAdapter extends RecyclerView.Adapter<MagicMediaDataAdapter.MediaDataHolder> {
    public static final String TAG = "MagicMediaDataAdapter";
    public static final int ITEM_TYPE_LOCAL = 0;

    public final MediaThumbnailLoader mMediaThumbnailLoader;
    public final List<MagicMediaData> mMediaDataList;
    public OnMediaSelectListener mSelectListener;
    /**
     * -1 means nothing is selected; clearAllSelected sets it back to this value.
     */
    public int mSelectedPosition;

    public MagicMediaDataAdapter() {
        mMediaThumbnailLoader = PickerProxy.getService(MediaThumbnailLoader.class);
        mMediaDataList = new ArrayList<>();
        mSelectedPosition = -1;
    }

    public MagicMediaData getItemData(final int position) {
        // Out-of-range positions, including any position in an empty list, return null instead of
        // throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mMediaDataList.get(position);
    }

    /**
     * Clearing and refilling the adapter's own list means later changes to the caller's list do
     * not affect the adapter; the selected position is kept as it was.
     */
    public void refreshData(@NonNull final List<MagicMediaData> dataList) {
        mMediaDataList.clear();
        mMediaDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearAllSelected() {
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMediaDataList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return ITEM_TYPE_LOCAL;
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaDataHolder holder, final int position) {
        final MagicMediaData data = mMediaDataList.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, if position 2 is selected and position 5 is clicked, both items 2
                // and 5 are redrawn, so 2 hides its hint and 5 shows it. On the first click the
                // previous position is -1, so only the new item is redrawn.
                int preSelectedItem = mSelectedPosition;
                mSelectedPosition = holder.getAdapterPosition();
                if (mSelectListener != null) {
                    mSelectListener.onMediaDataSelect(data);
                }

                // 更新选中变化
                if (preSelectedItem >= 0) {
                    notifyItemChanged(preSelectedItem);
                }
                notifyItemChanged(mSelectedPosition);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        final Context context = holder.itemView.getContext();
        // Requests a square thumbnail of d44 by d44 pixels and passes the same default sticker
        // drawable for both drawable arguments.
        mMediaThumbnailLoader.loadThumbnail(
                context,
                holder.mThumbnailView,
                data.getThumbUrl(),
                getDimen(context, R.dimen.d44),
                getDimen(context, R.dimen.d44),
                R.drawable.tavcam_camera_sticker_list_default,
                R.drawable.tavcam_camera_sticker_list_default
        );

        // Set on every bind, so a recycled holder does not keep another item's selected hint.
        holder.mSelectedHint.setVisibility(
                mSelectedPosition == position ? View.VISIBLE : View.GONE);

        holder.mTvDuration.setText(data.getDuration());
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    /**
     * getDimensionPixelSize converts the dimension to a whole number of pixels.
     */
    private int getDimen(@NonNull final Context context, final int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    @NonNull
    @Override
    public MediaDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        return new MediaDataHolder(LayoutInflater.from(context).inflate(
                R.layout.view_item_magic_media, parent, false));
    }

    public void setOnMediaSelectListener(final OnMediaSelectListener listener) {
        mSelectListener = listener;
    }

    public interface OnMediaSelectListener {
        void onMediaDataSelect(MagicMediaData data);
    }

    public static class MediaDataHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final ImageView mThumbnailView;
        @NonNull
        public final ImageView mSelectedHint;
        @NonNull
        public final TextView mTvDuration;

        public MediaDataHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailView = itemView.findViewById(R.id.iv_local_media_thumb);
            mSelectedHint = itemView.findViewById(R.id.iv_media_selected);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
