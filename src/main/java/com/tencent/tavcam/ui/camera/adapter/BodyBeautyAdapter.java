package com.tencent.tavcam.ui.camera.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import report.api.click.ClickReporter;

/**
 * Horizontal list of body-beauty items (long legs, slim waist, ...). The entry with id "origin" resets all
 * of them and uses the origin layout; the applied entry shows the selection frame, and entries whose
 * strength is not the default show a dot. Clicks go to BeautyBodyItemOpListener with the clicked holder.
 */
public class BodyBeautyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String ID_ORIGIN = "origin";
    public static final int VIEW_TYPE_BODY = 1;
    public static final int VIEW_TYPE_ORIGIN = 2;
    public static final float RESET_LEFT_RIGHT_MARGIN = 16f;

    private final List<BeautyBodyData> mDataList = new ArrayList<>();
    /** Ids whose strength differs from the default (they show the dot). */
    private final Set<String> mChangedIds = new HashSet<>();
    private String mSelectedId = ID_ORIGIN;
    @Nullable
    private BeautyBodyItemOpListener mListener;

    public interface BeautyBodyItemOpListener {
        /** op is the clicked ViewHolder (an OriginHolder for the reset entry). */
        void onBodyBeautyItemClicked(BeautyBodyData item, Object op);
    }

    public void setVideoItemOperatorListener(@Nullable BeautyBodyItemOpListener listener) {
        mListener = listener;
    }

    public void setSourceData(@Nullable List<BeautyBodyData> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedBodyBeautyId(String id) {
        mSelectedId = id;
    }

    /** The id of the selected (applied) entry; "origin" when none. */
    public String getAppliedBodyBeautyId() {
        return TextUtils.isEmpty(mSelectedId) ? ID_ORIGIN : mSelectedId;
    }

    /** Whether the selected entry is back at its default strength (its dot is hidden then). */
    public void setIsDefault(boolean isDefault) {
        String id = getAppliedBodyBeautyId();
        boolean changed = isDefault ? mChangedIds.remove(id) : (!ID_ORIGIN.equals(id) && mChangedIds.add(id));
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /** After a reset: every entry at its default, "origin" selected. */
    public void setAllDefault() {
        mChangedIds.clear();
        mSelectedId = ID_ORIGIN;
        notifyDataSetChanged();
    }

    @Nullable
    public BeautyBodyData getItemData(int position) {
        return position < 0 || position >= mDataList.size() ? null : mDataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        BeautyBodyData data = getItemData(position);
        return data != null && ID_ORIGIN.equals(data.getId()) ? VIEW_TYPE_ORIGIN : VIEW_TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ORIGIN) {
            return new OriginHolder(inflater.inflate(R.layout.tavcam_camera_grid_item_origin, parent, false));
        }
        return new BodyHolder(inflater.inflate(R.layout.tavcam_camera_beauty_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final BeautyBodyData data = mDataList.get(position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin =
                    position == 0 ? DensityUtils.dp2px(App.getContext(), RESET_LEFT_RIGHT_MARGIN) : 0;
            holder.itemView.setLayoutParams(lp);
        }
        boolean selected = TextUtils.equals(data.getId(), getAppliedBodyBeautyId());
        View clickTarget;
        if (holder instanceof OriginHolder) {
            OriginHolder origin = (OriginHolder) holder;
            origin.thumb.setImageResource(R.drawable.tavcam_ic_beauty_forbid);
            origin.hover.setImageResource(R.drawable.tavcam_white_shadow_border);
            origin.name.setText(data.getName());
            origin.selected(selected);
            clickTarget = origin.frameLayout;
        } else {
            BodyHolder body = (BodyHolder) holder;
            body.text.setText(data.getName());
            body.image.setImageResource(data.getIconRes());
            body.hover.setImageResource(R.drawable.tavcam_white_shadow_border);
            body.hover.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            body.itemView.setSelected(selected);
            body.dot.setImageResource(R.drawable.tavcam_dot_face_beauty);
            body.dot.setVisibility(mChangedIds.contains(data.getId()) ? View.VISIBLE : View.INVISIBLE);
            clickTarget = body.thumbContainer;
        }
        clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                BeautyBodyData item = getItemData(pos);
                if (mListener != null && item != null) {
                    mListener.onBodyBeautyItemClicked(item, holder);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public static class BodyHolder extends RecyclerView.ViewHolder {
        public View thumbContainer;
        public TextView text;
        public ImageView image;
        public ImageView hover;
        public ImageView dot;

        public BodyHolder(View itemView) {
            super(itemView);
            thumbContainer = itemView.findViewById(R.id.camera_beauty_item_image_layout);
            text = itemView.findViewById(R.id.camera_beauty_item_text);
            image = itemView.findViewById(R.id.camera_beauty_item_image);
            hover = itemView.findViewById(R.id.camera_beauty_item_hover);
            dot = itemView.findViewById(R.id.camera_beauty_item_dot);
        }
    }

    public static class OriginHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public ImageView thumb;
        public ImageView hover;
        public TextView name;

        public OriginHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.thumb_container);
            thumb = frameLayout.findViewById(R.id.thumb);
            hover = frameLayout.findViewById(R.id.hover);
            name = itemView.findViewById(R.id.name);
        }

        /** Shows or hides the selection frame of the reset entry. */
        public void selected(boolean selected) {
            hover.setVisibility(selected ? View.VISIBLE : View.GONE);
            itemView.setSelected(selected);
        }
    }
}
