/*
 * Drives a RecyclerView of beauty options from a list of BeautyData, where each row is either a
 * divider or a beauty item and its row type comes from the item's id. setBeauties installs a
 * filtered copy of the options, onCreateViewHolder picks a divider or item holder by view type,
 * and onBindViewHolder fills each item row with its name, icon, changed-value dot and selection
 * frame. The selected row is held only as the index mSelectPos, which select updates while
 * redrawing the old and new rows; clicks are not turned into selection here but passed to the
 * listener as positions.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public class CameraBeautyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Names checked by isIntelligentBeauty with String.equals, so a match must be exact.
     */
    public static final String[] INTELLIGENT_BEAUTY = {"美肤", "大眼瘦脸", "V脸"};
    /**
     * 清除类型条目的左侧边距（dp）
     */
    public static final int RESET_LEFT_RIGHT_MARGIN = 16;
    /**
     * Row types returned by getItemViewType; onCreateViewHolder only separates the divider type,
     * so normal, reset and clear rows all share the VH layout, and at bind time only the clear row
     * gets a different left margin.
     */
    public static final int ITEM_TYPE_DIVIDER = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_RESET = 2;
    public static final int ITEM_TYPE_CLEAR = 3;
    /**
     * 选中的位置
     */
    public int mSelectPos = -1;
    /**
     * Backing list read by every count, type and bind call; the constructor keeps the caller's
     * list as given, while setBeauties replaces it with a newly built filtered list.
     */
    public List<BeautyData> mCosmeticsList;
    public OnBeautyItemClickedListener mListener;

    public CameraBeautyAdapter(List<BeautyData> list) {
        this.mCosmeticsList = list;
    }

    private boolean isIntelligentBeauty(String beautyId) {
        for (String tmp : INTELLIGENT_BEAUTY) {
            if (tmp.equals(beautyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list of the items whose type is not in HIDE_ICON_TYPE, keeping their order; a
     * null input gives an empty list, not null.
     */
    private List<BeautyData> removeHideItem(List<BeautyData> data) {
        List<BeautyData> dataList = new ArrayList<>();
        if (data == null) {
            return dataList;
        }
        for (BeautyData item : data) {
            boolean isHide = false;
            for (TAVBeautyRealConfig.TYPE hideType : TAVBeautyRealConfig.HIDE_ICON_TYPE) {
                if (hideType == item.type) {
                    isHide = true;
                    break;
                }
            }
            if (!isHide) {
                dataList.add(item);
            }
        }
        return dataList;
    }

    @Override
    public int getItemCount() {
        return mCosmeticsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall through to ITEM_TYPE_NORMAL; inside it the id decides,
        // so "RealTimeFaceOrigin" maps to the clear type and "RealTimeFaceNone" to the reset type.
        if (mCosmeticsList != null && position >= 0 && position < mCosmeticsList.size()) {
            BeautyData cosmetics = mCosmeticsList.get(position);
            if (cosmetics != null && cosmetics.id.equals("camera_cosmetics_data_divider_id")) {
                return ITEM_TYPE_DIVIDER;
            } else if (cosmetics.id.equals("RealTimeFaceOrigin")) {
                return ITEM_TYPE_CLEAR;
            } else if (cosmetics.id.equals("RealTimeFaceNone")) {
                return ITEM_TYPE_RESET;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * 获取选中的位置
     *
     * @return 选中的位置
     */
    public int getSelectedPos() {
        return mSelectPos;
    }

    /**
     * 是否是清除item
     */
    public boolean isClearItem(int position) {
        return getItemViewType(position) == ITEM_TYPE_CLEAR;
    }

    /**
     * 是否是重置item
     */
    public boolean isResetItem(int position) {
        return getItemViewType(position) == ITEM_TYPE_RESET;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider rows only get their line color; every other holder is cast to VH, which holds
        // because onCreateViewHolder creates a VH for every non-divider type.
        if (holder instanceof DividerVH) {
            ((DividerVH) holder).dividerLine.setBackgroundColor(
                    App.getContext().getResources().getColor(R.color.tavcam_white_alpha_20));
        } else {
            final VH cvh = (VH) holder;
            BeautyData cosmetics = mCosmeticsList.get(position);
            //设置左侧边距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cvh.itemView.getLayoutParams();
            // Only the clear row is pushed in by RESET_LEFT_RIGHT_MARGIN dp, converted to pixels;
            // every other row gets 0 explicitly so the params always match the current row's type.
            if (getItemViewType(position) == ITEM_TYPE_CLEAR) {
                layoutParams.leftMargin = DensityUtils.dp2px(App.getContext(), RESET_LEFT_RIGHT_MARGIN);
            } else {
                layoutParams.leftMargin = 0;
            }
            cvh.itemView.setLayoutParams(layoutParams);

            String name = App.getContext().getString(cosmetics.nameRes);
            cvh.text.setText( name);
            cvh.text.setTextColor(ResourceUtils.getColor(R.color.tavcam_a1));
            cvh.image.setImageResource(cosmetics.imageRes);
            cvh.hover.setImageResource(R.drawable.tavcam_white_shadow_border);
            cvh.itemView.setTag(cosmetics);
            cvh.dot.setImageResource(R.drawable.tavcam_dot_face_beauty);
            // 类型不为NONE且调整值与默认值不同时显示圆点
            if (cosmetics.type != TAVBeautyRealConfig.TYPE.NONE && (int)cosmetics.defaultValue != (int)cosmetics.adjustValue) {
                cvh.dot.setVisibility(View.VISIBLE);
            } else {
                cvh.dot.setVisibility(View.INVISIBLE);
            }
            // The position is read with getAdapterPosition at click time rather than taken from
            // this bind, so it follows later inserts and moves; it is RecyclerView.NO_POSITION
            // (-1) when the holder has no position.
            cvh.thumbContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBeautyItemClicked(cvh.getAdapterPosition());
                    }
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            // Selected state and frame are set on every bind, in both branches, so a recycled row
            // never keeps the frame of the item it showed before.
            if (mSelectPos == position) {
                //设置选中
                cvh.itemView.setSelected(true);
                cvh.hover.setVisibility(View.VISIBLE);
            } else {
                //切换成非选中状态
                cvh.itemView.setSelected(false);
                cvh.image.setVisibility(View.VISIBLE);
                cvh.hover.setVisibility(View.INVISIBLE);
            }
        }
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_DIVIDER) {
            return new DividerVH(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.tavcam_camera_cosmetics_item_divider,
                            parent, false));
        } else {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.tavcam_camera_beauty_item, parent
                    , false));
        }
    }

    /**
     * 设置item选中状态的位置
     *
     * @param pos 选中的位置
     */
    public void select(int pos) {
        // Both the previous and the new index are redrawn so the frame moves: from 2, select(5)
        // redraws rows 2 and 5, and select(-1) redraws only row 2, leaving nothing selected;
        // negative indexes never reach notifyItemChanged.
        int old = mSelectPos;
        mSelectPos = pos;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (mSelectPos >= 0) {
            notifyItemChanged(mSelectPos);
        }
    }

    /**
     * 设置美颜选项
     */
    public void setBeauties(List<BeautyData> beauties) {
        // Replaces the backing list with a filtered copy from removeHideItem; no notify call is
        // made here and mSelectPos is left as it was.
        mCosmeticsList = removeHideItem(beauties);
    }

    /**
     * item点击事件监听器
     */
    public void setOnBeautyItemClickListener(OnBeautyItemClickedListener listener) {
        this.mListener = listener;
    }

    /**
     * Holder shared by all non-divider rows; hover is the selection frame and dot the
     * changed-value marker, both toggled in onBindViewHolder.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public View thumbContainer;
        public TextView text;
        public ImageView image;
        // 边框
        public ImageView hover;
        // 圆点
        public ImageView dot;

        public VH(View itemView) {
            super(itemView);
            thumbContainer = itemView.findViewById(R.id.camera_beauty_item_image_layout);
            text = (TextView) itemView.findViewById(R.id.camera_beauty_item_text);
            image = (ImageView) itemView.findViewById(R.id.camera_beauty_item_image);
            hover = (ImageView) itemView.findViewById(R.id.camera_beauty_item_hover);
            dot = itemView.findViewById(R.id.camera_beauty_item_dot);
        }
    }

    public static class DividerVH extends RecyclerView.ViewHolder {
        public View dividerLine;

        public DividerVH(View itemView) {
            super(itemView);
            dividerLine = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnBeautyItemClickedListener {
        /**
         * 当item被点击的时候回调
         */
        void onBeautyItemClicked(int position);
    }
}
