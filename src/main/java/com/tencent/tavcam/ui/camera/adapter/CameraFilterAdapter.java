/*
 * Shows filter choices in a RecyclerView built on TabRVAdapter, whose obtainDataList and
 * getTabItemListener supply the data and the click listener. FilterItemViewHolder.bindData loads
 * each icon through Glide and marks a row selected when its FilterData is the same object the
 * optional CameraFilterViewModel reports as selected. Clicks go to the tab item listener with the
 * position and FilterData captured at bind time.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.view.tablayout.TabRVAdapter;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterViewModel;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.List;

/**
 * 滤镜列表
 */
public class CameraFilterAdapter extends TabRVAdapter<CameraFilterAdapter.FilterItemViewHolder, FilterData> {
    public static final String TAG = "CameraFilterAdapter";

    public final CameraFilterViewModel cameraFilterViewModel;

    public CameraFilterAdapter(@Nullable CameraFilterViewModel cameraFilterViewModel) {
        this.cameraFilterViewModel = cameraFilterViewModel;
    }

    @Nullable
    public final CameraFilterViewModel getCameraFilterViewModel() {
        return cameraFilterViewModel;
    }

    @Override
    public int getItemCount() {
        List<FilterData> dataList = obtainDataList();
        Logger.w(TAG, "getItemCount:" + dataList.size());
        return dataList.size();
    }

    public void setonTabItemListener(OnTabItemListener<FilterData> onTabItemListener) {
        this.mTabItemListener = onTabItemListener;
    }

    /**
     * Ids come from the String hashCode of data.id, with 0 for a null id, so two distinct ids can
     * map to the same value.
     */
    @Override
    public int getItemId(@NonNull FilterData data) {
        String dataId = data.id;
        if (dataId == null) {
            return 0;
        }
        return dataId.hashCode();
    }

    @Override
    public String getItemName(@NonNull FilterData data) {
        return data.subName;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, int position) {
        List<FilterData> dataList = obtainDataList();
        // Positions past the end of the list skip binding, and the holder keeps whatever it showed
        // before.
        if (position < dataList.size()) {
            holder.bindData(position, dataList.get(position), getTabItemListener());
        }
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's layout_* attributes are not turned into
        // LayoutParams and RecyclerView supplies default ones when the view is added.
        View itemView = View.inflate(parent.getContext(), R.layout.tavcam_camera_adapter_filter_item, null);
        return new FilterItemViewHolder(itemView);
    }

    /**
     * Non-static so bindData can read the outer adapter's view model.
     */
    public final class FilterItemViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final ImageView filterItemCover;
        @NonNull
        public final ImageView filterItemCoverSelected;
        @NonNull
        public final TextView filterTitle;

        public FilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            filterItemCover = itemView.findViewById(R.id.filter_item_cover);
            filterItemCoverSelected = itemView.findViewById(R.id.filter_item_cover_selected);
            filterTitle = itemView.findViewById(R.id.filter_title_tv);
        }

        public final void bindData(final int position, @Nullable final FilterData filterDescBean,
                              @Nullable final OnTabItemListener<FilterData> tabItemListener) {
            if (filterDescBean == null) {
                return;
            }

            // Corners are rounded with a 10 pixel radius; the memory cache stays on while disk
            // caching is off, so an icon is decoded again once it leaves memory.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10))
                    .placeholder(R.drawable.tavcam_icon_placeholder)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(filterItemCover).load(filterDescBean.getIconDrawable(itemView.getContext())).apply(requestOptions).into(
                    filterItemCover);
            filterTitle.setText(filterDescBean.name);
            itemView.setTag(filterDescBean);

            CameraFilterViewModel cameraFilterViewModel = getCameraFilterViewModel();
            // Selection is by reference: only the exact instance the view model returns is
            // highlighted, so an equal but separate FilterData shows as unselected, and a null
            // view model leaves every row unselected.
            FilterData selectRenderType = cameraFilterViewModel == null ? null : cameraFilterViewModel.getSelectedFilterDescBean();
            if (selectRenderType != null && selectRenderType == filterDescBean) {
                filterItemCoverSelected.setVisibility(View.VISIBLE);
                filterTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tavcam_white));
            } else {
                filterItemCoverSelected.setVisibility(View.GONE);
                filterTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tavcam_white_alpha_70));
            }
            // position and filterDescBean are the ones captured at this bind, so a row moved
            // without being rebound reports its old position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabItemListener != null) {
                        tabItemListener.onItemClicked(position, filterDescBean);
                    }
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
        }
    }

}
