/*
 * Shows a list of CosmeticData entries in a RecyclerView, giving the entry whose id is "origin"
 * its own layout and showing every other entry as a rounded thumbnail loaded with Glide. The
 * caller passes in the list with setSourceData and marks the applied entry with
 * setAppliedMaterialId. onBindViewHolder compares each entry's id with that applied id, ignoring
 * case, to decide whether to show the hover border. When a VideoItemOpListener is set, clicks are
 * forwarded to it, and a click on a cosmetic item also stores its adapter position in
 * mSelectedPos, which setCurPos can also set from an id. Every bind and click is also passed to
 * ClickReporter.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.ui.common.view.progressbar.ProgressInterface;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import report.api.click.ClickReporter;

import java.util.ArrayList;

public class CosmeticListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CosmeticListAdapter";
    /**
     * Besides choosing the view type, this id is the default applied id, so the origin entry shows
     * its hover border until another id is applied.
     */
    public static final String ID_ORIGIN = "origin";

    public static final int VIEW_TYPE_COSMETICS = 1;
    public static final int VIEW_TYPE_ORIGIN = 2;

    public static final float RESET_LEFT_RIGHT_MARGIN = 16f;
    public static final int RADIUS = 3;

    public final Context mContext;
    public String mAppliedId = ID_ORIGIN;
    public VideoItemOpListener mVideoItemOpListener;
    public ArrayList<CosmeticData> mDataList = new ArrayList<>();
    /**
     * -1 means no position has been recorded yet, either by a click or by setCurPos.
     */
    public int mSelectedPos = -1;


    public CosmeticListAdapter(final Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, and does not notify the adapter,
     * so the caller must trigger a refresh after calling this.
     */
    public void setSourceData(final ArrayList<CosmeticData> data) {
        mDataList = data;
    }

    public void setVideoItemOperatorListener(VideoItemOpListener videoItemOpListener) {
        mVideoItemOpListener = videoItemOpListener;
    }

    /**
     * Returns null for a null or empty list or an out-of-range position; for example, position 3
     * in a three-item list gives null.
     */
    public CosmeticData getItemData(int position) {
        if (mDataList == null || mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        CosmeticData data = getItemData(position);
        // Calling equals on the constant keeps a null id from throwing; such an entry is treated
        // as a cosmetic item.
        if (data != null && ID_ORIGIN.equals(data.getId())) {
            return VIEW_TYPE_ORIGIN;
        }
        return VIEW_TYPE_COSMETICS;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids move with items whenever the list changes.
        return i;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Reads the list directly, with no range check as in getItemData.
        CosmeticData data = mDataList.get(position);

        ViewGroup.MarginLayoutParams currentParam = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // Only the first item gets the 16dp left margin. The margin is reset to 0 for every other
        // position because holders are recycled, and one bound at position 0 would otherwise keep
        // its margin.
        if (position == 0) {
            currentParam.leftMargin = DensityUtils.dp2px(App.getContext(), RESET_LEFT_RIGHT_MARGIN);
        } else {
            currentParam.leftMargin = 0;
        }
        viewHolder.itemView.setLayoutParams(currentParam);

        if (viewHolder instanceof OriginHolder) {
            final OriginHolder holder = (OriginHolder) viewHolder;
            // 选中标记
            if (TextUtils.isEmpty(mAppliedId) || !ID_ORIGIN.equalsIgnoreCase(mAppliedId)) {
                holder.hover.setVisibility(View.GONE);
                holder.thumb.setVisibility(View.VISIBLE);
            } else {
                holder.hover.setVisibility(View.VISIBLE);
            }

            // The entry is looked up by the holder's position at click time, and the click is
            // skipped when the holder no longer has an adapter position (NO_POSITION).
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoItemOpListener != null) {
                        int adapterPos = viewHolder.getAdapterPosition();
                        if (adapterPos != RecyclerView.NO_POSITION) {
                            CosmeticData cosmeticData = mDataList.get(adapterPos);
                            mVideoItemOpListener.onVideoItemClicked(cosmeticData);
                        }
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(data.getName());
            // The origin thumbnail is always this fixed drawable; the entry's icon URL is never
            // loaded here.
            holder.thumb.setImageResource(R.drawable.tavcam_ic_beauty_forbid);
            holder.hover.setImageResource(R.drawable.tavcam_white_shadow_border);
        } else if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            holder.cosmeticId = data.getId();
            holder.data = data;

            // 加载缩略图
            holder.thumb.setVisibility(View.VISIBLE);
            // Loads the icon with rounded corners of RADIUS (3dp) converted to pixels, showing the
            // default placeholder while it loads.
            Glide.with(mContext)
                    .load(data.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(App.getContext(),
                                    RADIUS)))
                            .placeholder(ResourceUtils.getDrawable(R.drawable.tavcam_camera_ic_beauty_defalut_placeholder)))
                    .into(holder.thumb);

            holder.hover.setImageResource(R.drawable.tavcam_white_shadow_border);

            // 下载标记
            if (((View) holder.progressRound).getVisibility() != View.GONE) {
                ((View) holder.progressRound).setVisibility(View.GONE);
            }
            holder.download.setVisibility(View.GONE);

            // 选中标记
            if (!TextUtils.isEmpty(mAppliedId) && data.getId().equalsIgnoreCase(mAppliedId)) {
                String path = data.getIconUrl();
                Logger.i(TAG, "[bindViewOfVideo] applied id = " + mAppliedId
                        + ", position = " + position
                        + ", path = " + path);

                // When the item is selected, the same icon URL is loaded again with the same
                // rounded-corner and placeholder options.
                Glide.with(mContext)
                        .load(path)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(App.getContext(),
                                        RADIUS)))
                                .placeholder(ResourceUtils.getDrawable(R.drawable.tavcam_camera_ic_beauty_defalut_placeholder)))
                        .into(holder.thumb);
                holder.hover.setVisibility(View.VISIBLE);
                holder.hover.setImageResource(R.drawable.tavcam_white_shadow_border);
            } else {
                holder.hover.setVisibility(View.GONE);
            }
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(data.getName());

            // Unlike the origin branch, this listener uses the entry captured at bind time, and
            // mSelectedPos is updated only when a listener is set.
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "[click]OnClickListener() - " + v);
                    if (mVideoItemOpListener != null) {
                        mSelectedPos = holder.getAdapterPosition();
                        mVideoItemOpListener.onVideoItemClicked(data);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // The position is reported as the item id because getItemId returns the position.
        ClickReporter.getInstance().reportBind(viewHolder, position, getItemId(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any view type other than VIEW_TYPE_COSMETICS, including unknown ones, gets the origin
        // layout.
        switch (viewType) {
            case VIEW_TYPE_COSMETICS:
                return new VideoViewHolder(layoutInflater.inflate(R.layout.tavcam_cosmetics_item, parent, false));
            case VIEW_TYPE_ORIGIN:
            default:
                return new OriginHolder(layoutInflater.inflate(R.layout.tavcam_camera_grid_item_origin, parent, false));
        }
    }

    public int getCurPos() {
        return mSelectedPos;
    }

    public void setAppliedMaterialId(String id) {
        mAppliedId = id;
    }

    /**
     * Takes the first entry whose id matches exactly, including case, unlike the case-insensitive
     * applied-id check. A null id or no match leaves mSelectedPos unchanged, and nothing is
     * redrawn.
     */
    public void setCurPos(String id) {
        if (id != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (id.equals(mDataList.get(i).getId())) {
                    mSelectedPos = i;
                    break;
                }
            }
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public ImageView thumb;
        public ImageView hover;
        public ImageView download;
        public ProgressInterface progressRound;
        public TextView name;
        public String cosmeticId;
        public CosmeticData data;

        private VideoViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.thumb_container);
            thumb = frameLayout.findViewById(R.id.thumb);
            hover = frameLayout.findViewById(R.id.hover);
            download = frameLayout.findViewById(R.id.download);
            progressRound = frameLayout.findViewById(R.id.progress_round);
            // Sets the progress ring to a 2dp stroke in the tavcam_a1 color once, when the holder
            // is created.
            progressRound.setWidthInDp(2f);
            progressRound.setColor(itemView.getResources().getColor(R.color.tavcam_a1));
            name = itemView.findViewById(R.id.name);
        }
    }

    public static class OriginHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public ImageView thumb;
        public ImageView hover;
        public TextView name;
        public String cosmeticId;
        public CosmeticData data;

        public OriginHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.thumb_container);
            thumb = frameLayout.findViewById(R.id.thumb);
            hover = frameLayout.findViewById(R.id.hover);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface VideoItemOpListener {
        void onVideoItemClicked(CosmeticData data);
    }
}
