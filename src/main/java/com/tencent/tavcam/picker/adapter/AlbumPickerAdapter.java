/*
 * Shows one row per album from a cursor in a RecyclerView and reports taps back to the picker.
 * Each bind rebuilds an AlbumData from the current cursor row and stores it on the holder. It then
 * sets the name and media count text and asks the thumbnail loader for the cover image. The click
 * listener is attached once per holder and reads the holder's stored album, so it reports
 * whichever row was bound last.
 */
package com.tencent.tavcam.picker.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.picker.R;
import com.tencent.tavcam.picker.MediaPickerManager;
import com.tencent.tavcam.picker.data.AlbumData;
import com.tencent.tavcam.picker.protocal.MediaThumbnailLoader;

import androidx.annotation.NonNull;

import report.api.click.ClickReporter;

public class AlbumPickerAdapter extends RecyclerCursorAdapter<AlbumPickerAdapter.AlbumViewHolder> {
    public OnAlbumSelectedListener mAlbumSelectedListener;
    /**
     * Taken from the MediaPickerManager singleton when the adapter is built, and used for every
     * cover.
     */
    public MediaThumbnailLoader mMediaThumbnailLoader;

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(AlbumData albumData);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvAlbumName;
        public TextView mTvAlbumMediaCount;
        public ImageView mIvThumbnail;
        public AlbumData mAlbumData;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mTvAlbumName = itemView.findViewById(R.id.tv_album_name);
            mTvAlbumMediaCount = itemView.findViewById(R.id.tv_album_media_count);
            mIvThumbnail = itemView.findViewById(R.id.iv_album_thumbnail);
        }

        public void bindAlbum(AlbumData albumData) {
            // Kept so that the click listener set in onCreateViewHolder can find the album bound
            // most recently.
            mAlbumData = albumData;
        }
    }

    public AlbumPickerAdapter(Cursor cursor) {
        super(cursor);
        mMediaThumbnailLoader = MediaPickerManager.getInstance().getThumbnailLoader();
    }

    /**
     * 设置相册选择监听器
     */
    public void addOnAlbumSelectedListener(OnAlbumSelectedListener mAlbumSelectedListener) {
        // Only one listener is kept; a later call replaces it.
        this.mAlbumSelectedListener = mAlbumSelectedListener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tavcam_view_item_album, parent, false);
        final AlbumViewHolder holder = new AlbumViewHolder(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlbumSelectedListener != null) {
                    // mAlbumData is null if the holder is tapped before its first bind.
                    mAlbumSelectedListener.onAlbumSelected(holder.mAlbumData);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
        return holder;
    }


    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Every row uses the same layout, so a single view type 0 is returned.
        return 0;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, Cursor cursor) {
        AlbumData data = AlbumData.valueOf(cursor);
        holder.bindAlbum(data);
        holder.mTvAlbumName.setText(data.getDisplayName());
        // The count is turned into a string first, because setText with an int would be read as a
        // resource id.
        holder.mTvAlbumMediaCount.setText(String.valueOf(data.getCount()));
        mMediaThumbnailLoader.loadThumbnail(
                holder.itemView.getContext(),
                holder.mIvThumbnail,
                data.getCoverPath(),
                false,
                R.color.tavcam_black,
                R.color.tavcam_black);
    }
}
