/*
 * Lists magic materials, keeping its own copy of the data in mDataList and bringing in new lists
 * through a DiffUtil diff in refresh. Rows whose id equals BeautyConstants.MATERIAL_ID_DELETE get
 * a delete holder, all others a MagicItemViewHolder. All binding runs through the payload
 * overload: a full bind sets the click handler and content, while payload binds sent by the
 * selection methods only redraw the checked state. The checked flag lives on the MagicData items
 * themselves and is toggled by clicks and by updateSelectedState.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.common.view.CircleImageView;
import com.tencent.tavcam.ui.common.view.progressbar.CircleProgressView;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔法表情
 */
public class CameraMagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_DELETE = 0;
    public static final int ITEM_TYPE_MATERIAL = 1;

    public final Callback mCallback;
    /**
     * Adapter-owned copy of the data; refresh replaces its contents, and the checked flags of its
     * items are changed in place.
     */
    public final List<MagicData> mDataList = new ArrayList<>();

    public CameraMagicAdapter(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Nullable
    public final MagicData getItemData(int position) {
        // Out-of-range positions return null, which getItemViewType treats as a material row and
        // the bind skips.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        MagicData data = getItemData(position);
        if (data != null && TextUtils.equals(BeautyConstants.MATERIAL_ID_DELETE, data.getId())) {
            return ITEM_TYPE_DELETE;
        }
        return ITEM_TYPE_MATERIAL;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which is overridden and
     * does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        final MagicData metaData = getItemData(position);
        if (metaData != null) {
            // A non-empty payload list comes from notifyItemChanged with a payload, so only the
            // checked state is redrawn and the click listener from the full bind stays in place;
            // delete rows get no payload update.
            if (payloads.size() > 0) {
                if(holder instanceof MagicItemViewHolder){
                    ((MagicItemViewHolder)holder).updateChecked(metaData.isChecked());
                }
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped before the callback so the callback sees the new
                        // state; no notify call is made here.
                        metaData.setChecked(!metaData.isChecked());
                        if (mCallback != null) {
                            mCallback.onItemClick(metaData);
                        }
                        EventCollector.getInstance().onViewClicked(view);
                    }
                });
                if(holder instanceof MagicItemViewHolder){
                    ((MagicItemViewHolder)holder).bindData(metaData);
                }
            }
        }
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, payloads, getItemId(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Any view type other than ITEM_TYPE_MATERIAL gets the delete layout.
        if (viewType == ITEM_TYPE_MATERIAL) {
            View l = layoutInflater.inflate(R.layout.tavcam_fragment_camera_material_list_item_new, parent, false);
            holder = new MagicItemViewHolder(l);
        } else {
            View l = layoutInflater.inflate(R.layout.tavcam_fragment_camera_material_list_op_new, parent, false);
            holder = new CameraMaterialDeleteHolder(l);
        }
        return holder;
    }

    public void refresh(@NonNull List<MagicData> dataList) {
        // The diff is computed against the old contents before they are cleared, then dispatched
        // once mDataList holds the new items so the binds it triggers read the new data; clearing
        // first would lose the old contents the diff needs.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MagicDiffCallback(mDataList, dataList));
        mDataList.clear();
        mDataList.addAll(dataList);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Clears one other checked item, then copies data's checked flag onto the item with the same
     * id. With A checked, B and C, passing C with checked true unchecks A and redraws row 0, then
     * checks C and redraws row 2; a null data only clears the first checked item.
     */
    public void updateSelectedState(@Nullable MagicData data) {
        clearSelectedState(data);
        if (data == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            MagicData itemData = mDataList.get(i);
            if (TextUtils.equals(itemData.getId(), data.getId())) {
                itemData.setChecked(data.isChecked());
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // A new Object as payload makes the payload list non-empty, routing the bind to the
            // checked-state-only branch.
            notifyItemChanged(position, new Object());
        }
    }

    private void clearSelectedState(@Nullable MagicData data) {
        int position = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            MagicData itemData = mDataList.get(i);
            // The item with data's id is skipped so its state is left to updateSelectedState; the
            // loop stops at the first checked item it clears.
            if (data == null || !TextUtils.equals(itemData.getId(), data.getId())) {
                if (itemData.isChecked()) {
                    itemData.setChecked(false);
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            notifyItemChanged(position, new Object());
        }
    }

    public static class MagicItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mCoverImg;
        public final ImageView mSelectedImg;
        public final TextView mMagicNameView;

        public MagicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoverImg = itemView.findViewById(R.id.thumb);
            mSelectedImg = itemView.findViewById(R.id.iv_selected);
            mMagicNameView = itemView.findViewById(R.id.tv_magic_name);
            // The loading background and download progress bar are hidden as soon as the holder is
            // built.
            View view = itemView.findViewById(R.id.magic_item_load_progress_bg);
            view.setVisibility(View.GONE);
            CircleProgressView progressView = itemView.findViewById(R.id.magic_download_progress_bar);
            progressView.setVisibility(View.GONE);
        }

        public final void bindData(@NonNull MagicData metaData) {
            mMagicNameView.setText(metaData.getName());
            mMagicNameView.setEllipsize(null);
            Glide.with(mCoverImg.getContext())
                    .load(metaData.getIconUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.tavcam_ic_magic_placeholder))
                    .into(mCoverImg);
            updateChecked(metaData.isChecked());
        }

        public void updateChecked(boolean checked) {
            mMagicNameView.setEllipsize(checked ? TextUtils.TruncateAt.MARQUEE : null);
            mSelectedImg.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (mCoverImg instanceof CircleImageView) {
                // Posted to the cover view's message queue, so the margin change runs after the
                // current bind; checked rows get a 3.5 dp inset, others none.
                mCoverImg.post(new Runnable() {
                    @Override
                    public void run() {
                        float margin = checked ? DensityUtils.dp2px(App.getContext(), 3.5f) : 0;
                        ((CircleImageView) mCoverImg).setDrawableMargin(margin);
                    }
                });
            } 
        }
    }

    public interface Callback {
        void onItemClick(MagicData item);
    }
}
