/*
 * Pages media rows out of the media store in blocks of 500 into a flat list of ScanObjectInfo
 * records. It serves them as MediaItem pages, either straight from that list or, when sub-albums
 * exist, by walking the sub-albums in order. reload() loads a block through the subclass's
 * updateAlbumFromMediaStore(), which in LocalAllAlbum calls executeQuery(). It then starts a
 * one-second timer: each tick clears mDataVersion and sends a change notice, so the next reload()
 * fetches the next block. This repeats until an empty page sets mQueryReachToEnd and the timer
 * cancels itself. mObjItems, mTotal and mStart are the paging state that every query appends to.
 */
package com.tencent.hobby.pubweibo.gallery.data.source;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.ChangeNotifier;
import com.tencent.hobby.pubweibo.gallery.data.DataManager;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.tool.impl.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地图像库数据
 */
public abstract class LocalAlbumBase extends MediaSet {

    public static final boolean HAS_TIME_TITLE = false;
    public final int mBucketId;
    /**
     * 构造查询语句
     */
    public final static String[] IMAGE_PROJECTION = new String[] {ImageColumns.DATA, ImageColumns.DATE_MODIFIED, ImageColumns.BUCKET_ID, ImageColumns.SIZE};
    /**
     * Column order matters because executeQuery reads by index: 0 path, 1 modified date, 2 bucket
     * id, 3 size, and 4 the video duration, which only this array carries and IMAGE_PROJECTION
     * does not.
     */
    public final static String[] PROJECTION = new String[] {ImageColumns.DATA, ImageColumns.DATE_MODIFIED, ImageColumns.BUCKET_ID, ImageColumns.SIZE, Video.Media.DURATION};
    /**
     * Sorts newest first by DATE_MODIFIED in seconds. Rows where it is null or 0 fall back to
     * DATE_TAKEN divided by 1000, turning milliseconds into seconds, and equal dates are ordered
     * by _id descending.
     */
    public String orderClause = " case ifnull(" + Images.ImageColumns.DATE_MODIFIED + ",0) when 0 then " +
            Images.ImageColumns.DATE_TAKEN + "/1000 else " + Images.ImageColumns.DATE_MODIFIED + " end desc," +
            Images.ImageColumns._ID + " desc ";
    public String mName;
    public Uri mContentUri;
    public ContentResolver mResolver;
    public final ChangeNotifier mNotifierImage;
    public final ChangeNotifier mNotifierVideo;
    
    /**
     * Starts one page below zero because executeQuery adds QUERY_MEDIA_PER_TIME before each query,
     * so the first page runs at offset 0, the second at 500, and so on.
     */
    public int mStart = -QUERY_MEDIA_PER_TIME;
    public final static int QUERY_MEDIA_PER_TIME = 500;
    /**
     * Grows together with mObjItems in executeQuery and counts only the rows kept after filtering.
     */
    public int mTotal = 0;
    /**
     * When empty, getMediaItem pages over mObjItems; when filled, pages are drawn from these
     * sub-albums instead.
     */
    public ArrayList<MediaSet> mAlbums = new ArrayList<MediaSet>();
    public boolean hasTitle = false;
    public List<ScanObjectInfo> mObjItems = new ArrayList<ScanObjectInfo>();
    public boolean mQueryReachToEnd = false;

    /**
     * Constructor
     *
     * @param path
     *            the path to this object.
     */
    public LocalAlbumBase(Path path, GalleryProxy application, int bucketId, String name) {
        super(path, MediaObject.nextVersionNumber());
        proxy = application;
        mBucketId = bucketId;
        mName = name;
        mContentUri = BucketHelper.getContentUri();
        mResolver = application.getContentResolver();
        // reload() reads the dirty flags of these two notifiers on the external image and video
        // tables to decide whether to query again.
        mNotifierImage = new ChangeNotifier(this, Images.Media.EXTERNAL_CONTENT_URI, application);
        mNotifierVideo = new ChangeNotifier(this, Video.Media.EXTERNAL_CONTENT_URI, application);
    }

    public void updateAlbum() {}

    /**
     * Fetches the next block of up to QUERY_MEDIA_PER_TIME rows and appends the usable ones to
     * mObjItems; mStart is advanced before the query runs.
     */
    public void executeQuery(String[] projection, String where, String[] args, String order) {
        mStart += QUERY_MEDIA_PER_TIME;
        Cursor cursor = null;
        try {
            // 分页查询
            Uri piecedQueryUri = mContentUri.buildUpon().
                    appendQueryParameter("limit", mStart + "," + QUERY_MEDIA_PER_TIME).build();
            // The limit parameter is built as offset,count, for example "500,500" on the second
            // call.
            cursor = mResolver.query(piecedQueryUri, projection, where, args, order);
            if (cursor != null) {
                // An empty page marks the end of the data and returns before updateAlbum(); the
                // finally block still closes the cursor.
                if (cursor.getCount() == 0) {
                    mQueryReachToEnd = true;
                    return;
                }
                while (cursor.moveToNext()) {
                    ScanObjectInfo objInfo = new ScanObjectInfo();
                    objInfo.mFilePath = cursor.getString(0);
                    File f = new File(objInfo.mFilePath);
                    boolean isVideo = LocalMediaItem.isVideo(objInfo.mFilePath);
                    // Drops rows whose file is not on disk, and video paths whose duration column
                    // is zero or below; column 4 is read only for video paths, and skipped rows do
                    // not count toward mTotal.
                    if (!f.exists() || (isVideo && cursor.getInt(4) <= 0)) {
                        continue;
                    }
                    objInfo.mModifyDate = cursor.getLong(1);
                    objInfo.bucketId = cursor.getInt(2);
                    objInfo.mFileSize = cursor.getLong(3);
                    mObjItems.add(objInfo);
                    mTotal++;
                }
            }
        } finally {
            IOUtils.closeSilently(cursor);
        }
        updateAlbum();
    }

    public int getBucketId() {
        return mBucketId;
    }

    /**
     * Returns up to count entries from position start, in one of three layouts chosen by whether
     * sub-albums exist and whether titles are on.
     */
    @Override
    public ArrayList<MediaItem> getMediaItem(int start, int count) {
        ArrayList<MediaItem> singlePage = new ArrayList<MediaItem>();
        // 模拟单个视频/图库的list
        if (mAlbums.size() == 0) {
            // End is clamped to the list size, so a start at or past the end yields an empty page.
            int end = Math.min(start + count, mObjItems.size());
            DataManager dataManager = proxy.getDataManager();
            for (int i = start; i < end; ++i) {
                ScanObjectInfo objInfo = (ScanObjectInfo) mObjItems.get(i);
                if (objInfo == null) {
                    continue;
                }
                // 生成逻辑地址
                Path path = Path.fromString("/local/item/" + objInfo.bucketId);
                // Items live under /local/item/<bucketId>/ plus the URI-encoded object handle; an
                // item already cached in the DataManager is refreshed with the new row instead of
                // being rebuilt.
                if (path != null) {
                    path = path.getChild(Uri.encode(objInfo.getObjectHandle()));
                    LocalMediaItem mediaItem = (LocalMediaItem) dataManager.peekMediaObject(path);
                    if (mediaItem == null) {
                        mediaItem = new LocalMediaItem(path, proxy, objInfo.bucketId, objInfo);
                    } else {
                        mediaItem.updateContent(objInfo);
                    }
                    singlePage.add(mediaItem);
                }
            }
        } else if (hasTitle) {
            // With titles, each sub-album takes one title slot plus its items, hence items + 1.
            // Example: albums of 3 and 2 items, start 0, count 10: the first yields its title
            // (iStartIndex -1 becomes 0, iDeltaCount 4 becomes 3) and items 0..2, the second its
            // title and items 0..1, seven entries in all.
            int iMediaSetIndex = 0;
            int iGetMediaCount = 0;
            int iPreMediaCount = 0;
            int nSubMediaSetCount = getSubMediaSetCount();
            for (iMediaSetIndex = 0; iMediaSetIndex < nSubMediaSetCount; iMediaSetIndex++) {
                MediaSet mediaSet = getSubMediaSet(iMediaSetIndex);
                if (mediaSet == null) {
                    continue;
                }
                int nMediaItemCount = mediaSet.getMediaItemCount();
                iPreMediaCount += (nMediaItemCount + 1);

                // Albums whose slots all lie before start are skipped.
                if (iPreMediaCount <= start) {
                    continue;
                }
                // The title id is the int sum of the two hash codes widened to long, so the same
                // set and sub-album pair reuses the object already on that path.
                Path path = Path.fromString("/local/image/title/" + (long) (hashCode() + mediaSet.hashCode()));
                LocalTitleMediaItem mi = null;
                if (path.getObject() == null) {
                    mi = new LocalTitleMediaItem(proxy, path);
                } else {
                    mi = (LocalTitleMediaItem) path.getObject();
                }
                mi.mIsClusterTitleMediaItem = true;
                mi.mName = mediaSet.getName();
                mi.setClusterPath(mediaSet.getPath());

                // iDeltaCount is how many of this album's slots lie at or after start; a negative
                // iStartIndex means start falls on the title, which is emitted first, and items
                // then begin at 0.
                int iDeltaCount = iPreMediaCount - start;
                int iStartIndex = nMediaItemCount - iDeltaCount;
                if (iStartIndex <= -1) {
                    iStartIndex = 0;
                    iDeltaCount--;
                    singlePage.add(mi);
                    start++;
                    iGetMediaCount++;
                }

                // When fewer slots remain than this album offers, only what fits is taken and the
                // walk stops.
                if ((count - iGetMediaCount) < iDeltaCount) {
                    singlePage.addAll(mediaSet.getMediaItem(iStartIndex, count - iGetMediaCount));
                    break;
                }

                singlePage.addAll(mediaSet.getMediaItem(iStartIndex, iDeltaCount));
                iGetMediaCount += iDeltaCount;
                start += iDeltaCount;
                if (iGetMediaCount >= count) {
                    break;
                }
            }
        } else {
            // Same walk over item counts alone. Example: albums of 3 and 2 items, start 4, count
            // 1: the first ends at 3 and is skipped, the second ends at 5, so iDeltaCount 1 and
            // iStartIndex 1 return item 1 of the second album.
            int iMediaSetIndex = 0;
            int iGetMediaCount = 0;
            int iPreMediaCount = 0;
            int nSubMediaSetCount = getSubMediaSetCount();
            for (iMediaSetIndex = 0; iMediaSetIndex < nSubMediaSetCount; iMediaSetIndex++) {
                MediaSet mediaSet = getSubMediaSet(iMediaSetIndex);
                if (mediaSet == null) {
                    continue;
                }

                int nMediaItemCount = mediaSet.getMediaItemCount();
                iPreMediaCount += (nMediaItemCount);
                if (iPreMediaCount <= start) {
                    continue;
                }
                int iDeltaCount = iPreMediaCount - start;
                int iStartIndex = nMediaItemCount - iDeltaCount;
                if ((count - iGetMediaCount) < iDeltaCount) {
                    singlePage.addAll(mediaSet.getMediaItem(iStartIndex, count - iGetMediaCount));
                    break;
                }
                singlePage.addAll(mediaSet.getMediaItem(iStartIndex, iDeltaCount));
                iGetMediaCount += iDeltaCount;
                start += iDeltaCount;
                if (iGetMediaCount >= count) {
                    break;
                }
            }

        }
        return singlePage;
    }

    @Override
    public int getMediaItemCount() {
        return mTotal;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Loads every entry from 0 to getMediaItemCount() and compares path strings one by one,
     * returning the index of the first match, or -1 for null or no match.
     */
    public int getPathLocation(Path location) {
        int locationIndex = -1;

        if (null == location) {
            return locationIndex;
        }

        int curPageSize = getMediaItemCount();

        ArrayList<MediaItem> curLoadItem = getMediaItem(0, curPageSize);

        int curStartIndex = 0;
        int curEndIndex = curStartIndex + curLoadItem.size() - 1;

        int nIndex;
        for (int i = curStartIndex; i <= curEndIndex; i++) {
            nIndex = i - curStartIndex;
            MediaItem curMediaItem = curLoadItem.get(nIndex);
            if (location.toString().equals(curMediaItem.getPath().toString())) {
                return i;
            }
        }
        return locationIndex;

    }

    @Override
    public MediaSet getSubMediaSet(int index) {
        if (index < 0 || index >= mAlbums.size()) {
            return null;
        }

        return mAlbums.get(index);
    }

    @Override
    public int getSubMediaSetCount() {
        return mAlbums.size();
    }

    @Override
    public int getTotalMediaItemCount() {
        return mTotal;
    }

    @Override
    public void freeze() {
    }

    public void setHasTitle(boolean bHasTitle) {
        // 标题始终关闭
        bHasTitle = false;
        hasTitle = bHasTitle;
    }

    @Override
    public long reload() {
        // Reloads when a notifier saw a change or when a timer tick or a failed attempt zeroed the
        // version. Because || short-circuits, the video flag may not have been read yet, so both
        // flags are read again below.
        if (mNotifierImage.isDirty() || mNotifierVideo.isDirty() || mDataVersion == 0L) {
            // 调用isDirty之后dirty标记会被置为false
            mNotifierImage.isDirty();
            mNotifierVideo.isDirty();
            mDataVersion = MediaObject.nextVersionNumber();
            try {
                updateAlbumFromMediaStore();
                // mTimer is never set back to null, so once the timer cancels, no new one is
                // scheduled for this object.
                if (mTimer == null) {
                    mTimer = new Timer();
                    mTimer.schedule(getUpdateTimerTask(), QUERY_TIME, QUERY_TIME);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load leaves the version at 0 so the next reload() tries again.
                mDataVersion = 0;
            }
        }
        return mDataVersion;
    }

    private TimerTask getUpdateTimerTask() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread. Zeroing mDataVersion makes the next reload() query
                // another block, and notifyContentChanged() tells listeners to call it.
                if (mQueryReachToEnd) {
                    mTimer.cancel();
                } else {
                    mDataVersion = 0;
                    notifyContentChanged();
                }
            }

        };
        return task;
    }

    /**
     * Delay and period of the paging timer, in milliseconds.
     */
    public static final int QUERY_TIME = 1000;
    public Timer mTimer;

    /**
     * Called from reload() whenever a load is due.
     */
    public abstract void updateAlbumFromMediaStore();

}
