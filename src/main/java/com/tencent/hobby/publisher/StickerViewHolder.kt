package com.tencent.hobby.publisher

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of the sticker grid: the thumbnail, or the downloading mark while the sticker loads.
 */
class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumb: ImageView = itemView.findViewById<ImageView>(R.id.ivStickerThumb)!!
    val ivDownloading: View = itemView.findViewById<View>(R.id.ivStickerDownloading)!!
}
