package com.tencent.tavcam.ui.camera.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;

/**
 * The "no material" entry at the head of the magic list: a forbid icon; its click (set by the adapter)
 * clears the applied material.
 */
public class CameraMaterialDeleteHolder extends RecyclerView.ViewHolder {
    public final ImageView mIcon;

    public CameraMaterialDeleteHolder(@NonNull View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.thumb);
        if (mIcon != null) {
            mIcon.setImageResource(R.drawable.tavcam_ic_beauty_forbid);
        }
    }
}
