package com.tencent.hobby.pubweibo.gallery.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.hobby.alvelia.gallery.util.FutureListener;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.app.imp.PreviewPhotoPage;
import com.tencent.hobby.pubweibo.gallery.data.ImageCacheRequest;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalMediaItem;
import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The items picked in the gallery, in the order they were picked, with a thumbnail of each for
 * the strip. While the preview of the picked items is shown, unpicking an item only marks it, so
 * the preview keeps its pages; confirmDel() then drops the marked items.
 */
public class GallerySelectionManager {
    public static GallerySelectionManager sInstance;

    public final ArrayList<Path> mSelected = new ArrayList<Path>();
    public final HashSet<Path> mDeleted = new HashSet<Path>();
    public final HashMap<Path, Bitmap> mBitmaps = new HashMap<Path, Bitmap>();
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GalleryProxy proxy;
    public BaseAdapter mAdapter;
    public TextView mPreviewButton;
    public TextView mSendButton;
    public SelectionSet mSelectionSet;

    public static synchronized GallerySelectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new GallerySelectionManager();
        }
        return sInstance;
    }

    public void setGalleryProxy(GalleryProxy proxy) {
        this.proxy = proxy;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setPreviewButton(TextView button) {
        mPreviewButton = button;
        updateViews();
    }

    public void setSendButton(TextView button) {
        mSendButton = button;
        updateViews();
    }

    public void toggle(Path path) {
        synchronized (this) {
            if (mSelected.contains(path)) {
                if (proxy.getStateManager() != null && proxy.getStateManager().isTopState(PreviewPhotoPage.class)) {
                    if (!mDeleted.remove(path)) {
                        mDeleted.add(path);
                    }
                } else {
                    mSelected.remove(path);
                    mDeleted.remove(path);
                    MediaItem.getMicroThumbPool().recycle(mBitmaps.remove(path));
                }
            } else {
                int max = ((GalleryActivity) proxy.getActivity()).getRequestSelectPhotoCount();
                if (mSelected.size() - mDeleted.size() >= max) {
                    GalleryBridge.showToast(proxy.getResources().getString(R.string.weibo_select_media_max_num, max));
                    return;
                }
                mSelected.add(path);
                loadThumbnail(path);
            }
        }
        selectionChanged();
    }

    public synchronized boolean isSelected(Path path) {
        return mSelected.contains(path) && !mDeleted.contains(path);
    }

    public synchronized int getSelectCount() {
        return mSelected.size();
    }

    public synchronized int getDelCount() {
        return mDeleted.size();
    }

    public void confirmDel() {
        synchronized (this) {
            for (Path path : mDeleted) {
                mSelected.remove(path);
                MediaItem.getMicroThumbPool().recycle(mBitmaps.remove(path));
            }
            mDeleted.clear();
        }
        selectionChanged();
    }

    public synchronized Path getItemByIndex(int index) {
        return index >= 0 && index < mSelected.size() ? mSelected.get(index) : null;
    }

    public MediaObject getMediaObjectByPath(Path path) {
        return path == null ? null : proxy.getDataManager().getMediaObject(path);
    }

    public synchronized Bitmap getBitmapByIndex(int index) {
        return mBitmaps.get(getItemByIndex(index));
    }

    public void clear() {
        synchronized (this) {
            mSelected.clear();
            mDeleted.clear();
            mBitmaps.clear();
        }
        mAdapter = null;
        mPreviewButton = null;
        mSendButton = null;
        mSelectionSet = null;
    }

    private void selectionChanged() {
        if (mSelectionSet != null) {
            mSelectionSet.mDataVersion = MediaObject.nextVersionNumber();
            mSelectionSet.notifyContentChanged();
        }
        updateViews();
    }

    private void updateViews() {
        if (proxy == null) {
            return;
        }
        Resources res = proxy.getResources();
        int count;
        synchronized (this) {
            count = mSelected.size() - mDeleted.size();
        }
        if (mSendButton != null) {
            int max = ((GalleryActivity) proxy.getActivity()).getRequestSelectPhotoCount();
            mSendButton.setText(count == 0 ? res.getString(R.string.gallery_send) : res.getString(R.string.gallery_send_count, count, max));
        }
        if (mPreviewButton != null) {
            mPreviewButton.setText(count == 0 ? res.getString(R.string.gallery_preview) : res.getString(R.string.gallery_preview_count, count));
            GalleryUtils.setPreviewTextColor(proxy, mPreviewButton);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The strip's thumbnail is made on the gallery's thread pool, through the thumbnail cache.
     */
    private void loadThumbnail(final Path path) {
        MediaObject object = getMediaObjectByPath(path);
        if (object == null) {
            return;
        }
        final String filePath = object.getFilePath();
        ImageCacheRequest request = new ImageCacheRequest(proxy, path, MediaItem.TYPE_MICROTHUMBNAIL,
                MediaItem.sMicrothumbnailTargetSize, filePath) {
            @Override
            public Bitmap onDecodeOriginal(ThreadPool.JobContext jc, int type) {
                if (LocalMediaItem.isVideo(filePath)) {
                    return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int side = Math.min(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (side / (options.inSampleSize * 2) >= mTargetSize) {
                    options.inSampleSize *= 2;
                }
                return BitmapFactory.decodeFile(filePath, options);
            }
        };
        proxy.getThreadPool().submit(request, new FutureListener<Bitmap>() {
            @Override
            public void onFutureDone(com.tencent.hobby.alvelia.gallery.util.Future<Bitmap> future) {
                final Bitmap bitmap = future.get();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (GallerySelectionManager.this) {
                            if (bitmap == null || !mSelected.contains(path)) {
                                return;
                            }
                            mBitmaps.put(path, bitmap);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * The picked items as a media set ("/selection"), which the preview pages show.
     */
    public class SelectionSet extends MediaSet {
        public SelectionSet(Path path) {
            super(path, MediaObject.nextVersionNumber());
            mSelectionSet = this;
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public int getMediaItemCount() {
            return getSelectCount();
        }

        @Override
        public ArrayList<MediaItem> getMediaItem(int start, int count) {
            ArrayList<MediaItem> items = new ArrayList<MediaItem>();
            for (int i = start; i < start + count; i++) {
                MediaObject object = getMediaObjectByPath(getItemByIndex(i));
                if (object instanceof MediaItem) {
                    items.add((MediaItem) object);
                }
            }
            return items;
        }

        @Override
        public long reload() {
            return mDataVersion;
        }
    }
}
