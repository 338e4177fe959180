/*
 * Shows stickers in a grid-style list, each row sized from the screen width and showing either a
 * download indicator or a Glide-loaded thumbnail. The adapter owns its list, which updateData
 * replaces wholesale. A tap on a thumbnail records a selection event, then starts a download and
 * queues the sticker, or applies it at once, through a StickerViewModel shared with the host
 * activity. Each click and each bind is also passed to the click reporter.
 */
package com.tencent.hobby.publisher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.camerasdk.avreport.AEKitBean;
import com.tencent.camerasdk.avreport.AEKitReportEvent;
import com.tencent.camerasdk.avreport.AVReportCenter;
import com.tencent.hobby.publisher.db.StickerRecord;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.publisher.viewmodels.StickerViewModel;
import com.tencent.ttpic.baseutils.device.DeviceUtils;

import com.bumptech.glide.Glide;

import com.tencent.tavcam.ui.common.utils.DisplayUtils;

import report.api.click.ClickReporter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 贴纸列表适配器
 */
public final class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

    @NotNull
    public final FragmentActivity activity;

    public StickerAdapter(@NotNull FragmentActivity activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.data = new ArrayList();
        // Fetched from the activity's ViewModel store, so the instance is shared with other code
        // in the same activity.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this.activity).get(StickerViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(ac\u2026kerViewModel::class.java)");
        this.stickerViewModel = (StickerViewModel) viewModel;
    }

    @NotNull
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    /**
     * Filled only by updateData; positions passed to onBindViewHolder index into it directly.
     */
    public final ArrayList<StickerRecord> data;
    public final StickerViewModel stickerViewModel;

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    /**
     * Copies the given elements into the adapter's own list, so later changes to newData don't
     * show until the next call; every row is then rebound.
     */
    public final void updateData(@NotNull List<StickerRecord> newData) {
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        this.data.clear();
        this.data.addAll(newData);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull StickerViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object item = this.data.get(i);
        Intrinsics.checkExpressionValueIsNotNull(item, "data[position]");
        final StickerRecord sticker = (StickerRecord) item;
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Height is one fifth of the screen width after subtracting six 8dp gaps, e.g. 1080px wide
        // at a 3x density gives dp2px(8)=24 and (1080-144)/5 = 187px.
        layoutParams.height = (DeviceUtils.getScreenWidth(ContextUtilsKt.getApplication()) - DisplayUtils.dp2px(8.0F)*6) / (int) 5;
        View holderItemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(holderItemView, "holder.itemView");
        holderItemView.setLayoutParams(layoutParams);
        // Status 1 shows the downloading view instead of the thumbnail; any other status shows the
        // thumbnail.
        if (sticker.getDownloadStatus() == 1) {
            holder.getIvDownloading().setVisibility(View.VISIBLE);
            holder.getThumb().setVisibility(View.GONE);
        } else {
            holder.getIvDownloading().setVisibility(View.GONE);
            holder.getThumb().setVisibility(View.VISIBLE);

        }
        // The image is loaded even while the thumbnail is hidden, showing the placeholder until it
        // arrives and no crossfade when it does.
        Glide.with(holder.getThumb()).load(sticker.getStickerMeta().thumb_url).placeholder(R.drawable.sticker_loading).dontAnimate().into(holder.getThumb());
        holder.getThumb().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The selection event is committed on every tap, before the status is checked.
                AEKitBean kitMonitorBean = new AEKitBean("TorveTia", AEKitReportEvent.SELECT_STICKER.value, "2.0.0");
                kitMonitorBean.ext_str1 = sticker.getStickerId();
                kitMonitorBean.ext_str2 = "sticker 2D";
                AVReportCenter.getInstance().commit(kitMonitorBean, Boolean.valueOf(true));
                // Status 0 starts a download and marks the sticker pending in the ViewModel,
                // status 2 applies it right away, and any other status only gets the click report.
                switch (sticker.getDownloadStatus()) {
                    case 0:
                        DownloadMgr.INSTANCE.download(sticker);
                        stickerViewModel.applyPendingSticker(sticker);
                        break;
                    case 2:
                        stickerViewModel.applySticker(sticker);
                        break;
                }
                //report
                ClickReporter.getInstance().reportClick(view);
            }
        }));
        //Item曝光
        ClickReporter.getInstance().reportBind(holder, i, getItemId(i));

    }

    @Override
    @NotNull
    public StickerViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflating with the parent but without attaching gives the view parent-supplied
        // LayoutParams, which onBindViewHolder reads and resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new StickerViewHolder(view);
    }

}
