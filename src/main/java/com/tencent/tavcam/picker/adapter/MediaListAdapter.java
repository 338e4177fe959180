/*
 * Backs a RecyclerView grid of local media thumbnails with a list of TinLocalImageInfoBean items
 * that callers replace, append to or prepend to; list changes run under mLock and are followed by
 * a RecyclerView notification. Binding loads the thumbnail through MediaPickerManager's thumbnail
 * loader, shows a duration for videos, and asks the OnItemClickListener for the selection index to
 * draw the check badge and mask. Thumbnail clicks go to onItemPreview and check-box clicks go to
 * onItemSelectedChange, and both are passed to ClickReporter. mResize and mShowSelectCheckBox are
 * read when each holder is created, while mShowMask is read at bind time.
 */
package com.tencent.tavcam.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.picker.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.picker.MediaPickerManager;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.utils.TimeFormatUtil;

import androidx.annotation.NonNull;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ThumbnailViewHolder> {
    /**
     * Guards the structural changes that the set, append and insert methods make to mMediaDatas.
     */
    public final Object mLock = new Object();
    public List<TinLocalImageInfoBean> mMediaDatas = new ArrayList<>();
    /**
     * Square item and thumbnail size in pixels; any value of zero or below keeps the inflated size
     * and loads without dimensions, and only holders created after setThumbnailResize use a new
     * value.
     */
    public int mResize = -1;
    public boolean mShowSelectCheckBox = true;
    public boolean mShowMask = false;
    public OnItemClickListener mClickListener;

    public MediaListAdapter() {
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Only the new block is announced; with 10 items and 3 appended, the size becomes 13 and the
     * range is start 10, count 3, while an empty input does nothing at all.
     */
    public void appendNewMediaData(@NonNull List<TinLocalImageInfoBean> mediaInfoList) {
        if (mediaInfoList.size() > 0) {
            synchronized (mLock) {
                mMediaDatas.addAll(mediaInfoList);
            }
            // This runs after the add, so getItemCount() minus the added count is the index of the
            // first new item.
            notifyItemRangeInserted(getItemCount() - mediaInfoList.size(), mediaInfoList.size());
        }
    }

    @Override
    public int getItemCount() {
        return mMediaDatas.size();
    }

    /**
     * Returns the live list itself, so changes made through it skip both mLock and the adapter
     * notifications.
     */
    public List<TinLocalImageInfoBean> getMediaDatas() {
        return mMediaDatas;
    }

    /**
     * Prepends the item unless an existing entry has the same path, and along the way drops
     * entries whose files no longer exist.
     */
    public void insertNewMediaData(@NonNull TinLocalImageInfoBean mediaInfo) {
        // An empty list cannot hold a duplicate, so the scan is skipped.
        if (mMediaDatas.size() == 0) {
            synchronized (mLock) {
                mMediaDatas.add(0, mediaInfo);
                Logger.d("MediaListFragment", "insertNewMediaData: " + mediaInfo.getPath());
            }

            this.notifyDataSetChanged();
            return;
        }

        boolean needInsert = true;
        boolean removed = false;
        Iterator<TinLocalImageInfoBean> medisDatasIterator = mMediaDatas.iterator();
        while (medisDatasIterator.hasNext()) {
            TinLocalImageInfoBean media = medisDatasIterator.next();
            // An entry is identified by its source path when it has a source, otherwise by its own
            // path, but the new item is always compared by getPath().
            String filePath = media.getSource() != null ? media.getSource().getPath() : media.getPath();
            boolean fileExist = FileUtils.exists(filePath);
            // Stale entries are removed only up to the first match, because the loop breaks there
            // and never checks the entries after it.
            if (!fileExist) {
                medisDatasIterator.remove();
                removed = true;
                continue;
            }
            String path = mediaInfo.getPath();
            if (path.equals(media.getSource() != null ? media.getSource().getPath() : media.getPath())) {
                needInsert = false;
                break;
            }
        }
        // The new item goes to index 0 so it shows first, and the full refresh also covers any
        // removals made during the scan.
        if (needInsert) {
            synchronized (mLock) {
                mMediaDatas.add(0, mediaInfo);
                Logger.d("MediaListFragment", "insertNewMediaData: " + mediaInfo.getPath());
            }
            this.notifyDataSetChanged();
        } else {
            Logger.d("MediaListFragment", "mediaData has already exists: " + mediaInfo.getPath());
            // A duplicate adds nothing, but the view still has to refresh if stale entries were
            // dropped.
            if (removed) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces all contents; an empty input leaves the list empty and still notifies.
     */
    public void setMediaData(@NonNull List<TinLocalImageInfoBean> mediaInfoList) {
        synchronized (mLock) {
            mMediaDatas.clear();
            if (mediaInfoList.size() > 0)
                mMediaDatas.addAll(mediaInfoList);
        }
        notifyDataSetChanged();
    }

    public void setShowMask(boolean showMask) {
        this.mShowMask = showMask;
    }

    public void setShowSelectCheckBox(boolean show) {
        this.mShowSelectCheckBox = show;
    }

    public void setThumbnailResize(int size) {
        this.mResize = size;
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailViewHolder holder, final int position) {
        // The item is fetched by the bind position, which is also passed to ClickReporter.
        final TinLocalImageInfoBean media = mMediaDatas.get(position);
        // Null entries skip the view setup but are still reported to ClickReporter.
        if (media != null) {
            holder.mThumbnailView.setVisibility(View.VISIBLE);
            holder.mThumbnailView.setAdjustViewBounds(false);
            holder.mDurationView.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
            // The text is set even for images, where the view is hidden.
            holder.mDurationView.setText(TimeFormatUtil.getDuration(media.mDuration));
            loadThumbnail(holder, media);
            setClickListener(holder, media);
            updateCheckState(holder, media);
        }
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    @Override
    @NonNull
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself; the parent still
        // supplies layout params, which the holder may resize.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tavcam_local_album_selector_item, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    /**
     * A positive mResize loads at mResize by mResize from the source path when one exists;
     * otherwise the item's own path is loaded without a size.
     */
    private void loadThumbnail(@NonNull ThumbnailViewHolder holder, TinLocalImageInfoBean media) {
        if (mResize > 0) {
            MediaPickerManager.getInstance().getThumbnailLoader().loadThumbnail(holder.getItemView().getContext(),
                    holder.mThumbnailView, media.getSource() != null ? media.getSource().getPath() : media.getPath(),
                    media.isImage(),
                    mResize, mResize,
                    R.color.tavcam_black, R.color.tavcam_black);
        } else {
            MediaPickerManager.getInstance().getThumbnailLoader().loadThumbnail(holder.getItemView().getContext(),
                    holder.mThumbnailView, media.getPath(),
                    media.isImage(),
                    R.color.tavcam_black, R.color.tavcam_black);
        }
    }

    /**
     * New listeners are set on each bind and capture the bound media, so a recycled holder always
     * reports its current item.
     */
    private void setClickListener(@NonNull ThumbnailViewHolder holder, TinLocalImageInfoBean media) {
        holder.mThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are reported even when no listener is set.
                if (mClickListener != null) {
                    mClickListener.onItemPreview(media);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        holder.mCheckContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemSelectedChange(media);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

    }

    private void updateCheckState(@NonNull ThumbnailViewHolder holder, TinLocalImageInfoBean media) {
        // A non-negative index means selected and is shown as the badge text, so index 2 shows
        // "2"; selected items never show the mask.
        if (mClickListener != null && mClickListener.getSelectedIndex(media) >= 0) {
            holder.mCheckView.setText(String.valueOf(mClickListener.getSelectedIndex(media)));
            holder.mCheckView.setSelected(true);
            holder.mMaskView.setVisibility(View.GONE);
        } else {
            holder.mCheckView.setText("");
            holder.mCheckView.setSelected(false);
            // Unselected items are masked only when mShowMask is on.
            if (mShowMask) {
                holder.mMaskView.setVisibility(View.VISIBLE);
            } else {
                holder.mMaskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class, so its constructor reads the adapter's current mResize and
     * mShowSelectCheckBox.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView mThumbnailView;
        public View mMaskView;
        public TextView mDurationView;
        public View mCheckContainer;
        public TextView mCheckView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            if (mResize > 0) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = mResize;
                lp.height = mResize;
                itemView.setLayoutParams(lp);
            }
            mThumbnailView = itemView.findViewById(R.id.local_album_selector_item_photo);
            mMaskView = itemView.findViewById(R.id.local_album_selector_item_mask);
            mDurationView = itemView.findViewById(R.id.local_album_selector_item_duration);
            mCheckContainer = itemView.findViewById(R.id.local_album_selector_item_check_container);
            // With GONE the check container is hidden and takes no clicks, so onItemSelectedChange
            // cannot be triggered from it.
            mCheckContainer.setVisibility(mShowSelectCheckBox ? View.VISIBLE : View.GONE);
            mCheckView = itemView.findViewById(R.id.local_album_selector_item_check);
        }

        public View getItemView() {
            return this.itemView;
        }
    }

    /**
     * Receives preview and selection clicks and reports selection; updateCheckState treats a
     * negative getSelectedIndex as not selected.
     */
    public interface OnItemClickListener {
        void onItemPreview(TinLocalImageInfoBean media);

        int getSelectedIndex(TinLocalImageInfoBean media);

        /**
         * 点击选择/取消选择媒体文件
         *
         * @param media 涉及改变选择状态的媒体文件，需要在选中媒体文件列表中，查找并设置选择或者取消选择。
         */
        void onItemSelectedChange(TinLocalImageInfoBean media);
    }
}
