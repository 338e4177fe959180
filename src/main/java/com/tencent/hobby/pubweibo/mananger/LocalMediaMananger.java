/*
 * Loads the device's images or videos from the media store in two passes and keeps them in one
 * shared, process-wide instance. loadLocalMedia runs a grouped summary query that builds one
 * folder per directory plus a root folder holding the total count. It then starts loadReadMedia,
 * which queries every row on an IO thread and adds each media to its folder and to allMedias on
 * the UI thread. destroyNum acts as a generation counter: each load captures it and stops writing
 * once onDestroy has bumped it. Completion is reported through sticky events and the two load
 * flags.
 */
package com.tencent.hobby.pubweibo.mananger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.ObservableList.ObservableArrayList;
import com.tencent.hobby.pubweibo.config.SpConfig;
import com.tencent.hobby.pubweibo.event.LoadLocalMediaSummaryCompleteEvent;
import com.tencent.hobby.pubweibo.event.LocalMediaAddEvent;
import com.tencent.hobby.pubweibo.event.LocalMediaLoadRealCompleteEvent;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.download.config.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Des : 从本地加载媒体文件
 */

public class LocalMediaMananger {
    public String TAG = "LocalMediaDataSource";
    public String acceptFolderPath;
    public static final int sPagerSize = 200;
    public static final long MEDIA_INVALID_ID = -1;

    /**
     * Matches JPEG or PNG rows whose size is at least the first-size argument; the three
     * placeholders line up with IMAGE_SELECTION_ARGS in order.
     */
    public static final String IMAGE_SELECTION = "(" + MediaStore.Images.Media.MIME_TYPE + "=?"
            + " OR " + MediaStore.Images.Media.MIME_TYPE + "=?)"
            + " AND " + MediaStore.Images.Media.SIZE + ">=?";

    /**
     * The appended ") GROUP BY (" relies on the provider wrapping the selection in parentheses, so
     * the final SQL groups image rows by BUCKET_ID and yields one row per directory.
     */
    public static final String IMAGE_FOLDER_SELECTION = IMAGE_SELECTION + ") GROUP BY ("
            + MediaStore.Images.Media.BUCKET_ID;

    public static final String IMAGE_ORDER_BY = MediaStore.Images.Media.DATE_ADDED + " DESC";

    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
    };

    /**
     * Together with the folder selection this returns, per bucket, a sample row plus a COUNT(*)
     * column aliased to COUNT, which is the number of matching media in that bucket.
     */
    public static final String[] IMAGE_FOLDER_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            "COUNT (*) AS " + LocalMediaMananger.COUNT,
    };

    public static final Uri IMAGE_QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String VIDEO_ORDER_BY = MediaStore.Video.Media.DATE_ADDED + " DESC";
    /**
     * The duration column is in milliseconds, so with VIDEO_MIN_DURATION this keeps MP4 files
     * longer than one second and at least MEDIA_MIN_SIZE bytes.
     */
    public static final String VIDEO_SELECTION = MediaStore.Video.Media.MIME_TYPE + "=?"
            + " AND " + MediaStore.Video.Media.SIZE + ">=?"
            + " AND " + MediaStore.Video.Media.DURATION + ">?";
    /**
     * Same grouping technique as IMAGE_FOLDER_SELECTION, applied to video buckets.
     */
    public static final String VIDEO_FOLDER_SELECTION = VIDEO_SELECTION + ") GROUP BY ("
            + MediaStore.Video.Media.BUCKET_ID;
    /**
     * Not final, but the selection-arg arrays below copy its value once at class initialisation,
     * so changing it later does not change IMAGE_SELECTION_ARGS or VIDEO_SELECTION_ARGS.
     */
    public static int MEDIA_MIN_SIZE = 1;
    public static final String VIDEO_MIN_DURATION = "1000";
    public static final String SP_THUMBNAI_MAP = "sp_thumbnai_map";
    public static final String SUPPORT_VIDEO_FORMAT = "mp4";

    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION

    };
    public static final String COUNT = "count";
    public static final String COLUMN_NAME_COUNT = "column_name_count";

    public static final Uri VIDEO_QUERY_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public static final String[] VIDEO_FOLDER_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            "COUNT (*) AS " + COUNT,
    };

    /**
     * Order must match IMAGE_SELECTION: two MIME types, then the minimum size.
     */
    public static final String[] IMAGE_SELECTION_ARGS = {
            "image/jpeg",
            "image/png",
            String.valueOf(MEDIA_MIN_SIZE)
    };

    /**
     * Order must match VIDEO_SELECTION: MIME type, minimum size, then the minimum duration.
     */
    public static final String[] VIDEO_SELECTION_ARGS = {
            "video/mp4",
            String.valueOf(MEDIA_MIN_SIZE),
            VIDEO_MIN_DURATION
    };

    public final static String FOLDER_PATH_ALL_IMAGE = "所有图片";
    public final static String FOLDER_PATH_ALL_VIDEO = "所有视频";

    public static final int TYPE_LOCAL_MEDIA_IMAGE = 0;
    public static final int TYPE_LOCAL_MEDIA_VIDEO = 1;
    //本地媒体总目录集合合
    public ArrayList<LocalMediaFolder> mediaFolders = new ArrayList<>();
    /**
     * Guards mediaFolders together with allMediasLock; addMediaToFolder takes allMediasLock first
     * and mediaFoldersLock inside it, so any new code that takes both should use the same order.
     */
    public Object mediaFoldersLock = new Object();
    //本地媒体总目录的信息汇总
    public LocalMediaFolder rootMediaFolder = new LocalMediaFolder();

    /**
     * The flat list of every loaded media; rootMediaFolder shares this same list object as its
     * medias, which is why resetDada clears it instead of replacing it.
     */
    public ObservableArrayList<LocalMedia> allMedias = new ObservableArrayList<>();
    public Object allMediasLock = new Object();
    //所有媒体 缩略图数据
    public ConcurrentHashMap<String, String> thumbnaiMap = new ConcurrentHashMap<>();

    /**
     * Both flags are set to true on success and also on failure, so code polling them sees the
     * pass as finished even when the query threw.
     */
    public boolean loadSummaryComplete = false;
    public boolean loadDetailComplete = false;
    public int pageIndex = 0;
    /**
     * 数据销毁标识，数据销毁一次应该加1，用来判断之前有没有被销毁过
     */
    public int destroyNum = 0;

    /**
     * Holder idiom: the JVM creates the instance only when this class is first touched, that is,
     * on the first getInstance call.
     */
    public static class LocalMediaDataSourceHolder {
        public static final LocalMediaMananger instance = new LocalMediaMananger();
    }

    public static LocalMediaMananger getInstance() {
        return LocalMediaDataSourceHolder.instance;
    }

    private LocalMediaMananger() {
    }

    /**
     * Re-links the root folder to the current allMedias list, so the root's media view and the
     * flat list are the same object.
     */
    public void initData() {
        if (allMedias != null && rootMediaFolder != null) {
            rootMediaFolder.setMedias(allMedias);
        }
    }

    /**
     * True when onDestroy has run since the caller captured num, meaning the caller's results
     * belong to a discarded generation.
     */
    private boolean checkIsDestroyed(int num) {
        return num != destroyNum;
    }

    /**
     * 单独开启一个线程，加载详细media 数据
     */
    private void loadReadMedia(final Context context, final int type) {
        // Second pass: queries every matching row (not grouped), drops rows whose file is gone,
        // attaches thumbnails and folders, and hands the actual list mutations to the UI thread.
        // It is started only from loadLocalMedia, after the summary folders exist.
        TaskDispatcher.runOnIoPool(new NamedTask("load real media by page") {
            @Override
            public void run() {
                // Captures the generation; every later check compares against this snapshot, so a
                // load started before onDestroy stops adding to the new, empty lists.
                final int num = destroyNum;
                try {
                    loadDetailComplete = false;
                    long start = System.currentTimeMillis();
                    // Replaces thumbnaiMap with the persisted map (media path to thumbnail path);
                    // if deserialising fails the previous map is kept.
                    String thumbnais = SpConfig.getString(SP_THUMBNAI_MAP);
                    if (!TextUtils.isEmpty(thumbnais)) {
                        try {
                            thumbnaiMap = (ConcurrentHashMap<String, String>) FileUtils2.deserialize(thumbnais);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (num != destroyNum) return;
                    AppLog.debug(TAG, "load real data while start");
                    Cursor cursor = null;
                    ContentResolver contentResolver = context.getContentResolver();
                    if (type == TYPE_LOCAL_MEDIA_IMAGE) {
                        cursor = contentResolver.query(IMAGE_QUERY_URI,
                                IMAGE_PROJECTION, IMAGE_SELECTION,
                                IMAGE_SELECTION_ARGS, IMAGE_ORDER_BY);
                    } else if (type == TYPE_LOCAL_MEDIA_VIDEO) {
                        cursor = contentResolver.query(
                                VIDEO_QUERY_URI,
                                VIDEO_PROJECTION,
                                VIDEO_SELECTION,
                                VIDEO_SELECTION_ARGS,
                                VIDEO_ORDER_BY);

                    }

                    // Folders first created during this pass; the grouped summary gave them no
                    // count, so their count is built up here one media at a time.
                    List<LocalMediaFolder> addedFolders = new ArrayList<>();
                    while (cursor != null && cursor.moveToNext()) {
                        if (num != destroyNum) {
                            break;
                        }

                        // Rows that cannot be turned into a media are skipped without touching any
                        // counts.
                        final LocalMedia media = LocalMedia.valueOf(cursor, type);
                        if (media == null) continue;

                        File mediaFile = new File(media.getPath());
                        // The summary already counted this row, so a missing file lowers the
                        // folder and root counts and may clear their cover.
                        if (!mediaFile.exists()) {
                            dealwithMediaNotExist(media.getPath(), media.getFolderId());
                            continue;
                        }
                        media.setThumbnailPath(thumbnaiMap.get(media.getPath()));

                        // Must be evaluated before getOrAddImageFolder, which adds the folder;
                        // checked afterwards it would always be false.
                        boolean isNew = mediaFile.getParentFile() != null && isNewFolder(mediaFile.getParentFile(), mediaFolders);
                        final LocalMediaFolder folder = getOrAddImageFolder(mediaFile, mediaFolders, type);
                        if (folder == null)
                            continue;
                        if (isNew)
                            addedFolders.add(folder);
                        // Summary folders already hold their grouped count and are not incremented
                        // again. Example: a directory absent from the summary with three existing
                        // files is added on the first file and ends with mediaNum 3.
                        if (addedFolders.contains(folder))
                            folder.setMediaNum(folder.getMediaNum() + 1);
                        // The lists are changed only on the UI thread, where observers of the
                        // ObservableArrayList read them.
                        ContextUtilsKt.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checks the generation because onDestroy may run between
                                // posting this task and executing it; without the check the media
                                // would land in the fresh lists.
                                if (num != destroyNum) return;
                                folder.getMedias().add(media);
                                allMedias.add(media);

                            }
                        });

                    }
                    if (cursor != null)
                        cursor.close();

                    // Drops folders whose count fell to zero or below, for example a summary
                    // folder of two whose files were both missing.
                    checkFolderMediaNum(mediaFolders);
                    // Fills in covers cleared by dealwithMediaNotExist; this runs on the IO
                    // thread, but the actual cover pick is deferred to the UI thread, where the
                    // medias lists are filled.
                    checkFolderCover(mediaFolders);
                    if (num != destroyNum) return;
                    long end = System.currentTimeMillis();
                    AppLog.debug(TAG, "--load real data time " + (end - start));
                    // Only a pass from the current generation marks detail as complete and posts
                    // LocalMediaLoadRealCompleteEvent; a cancelled pass returns silently.
                    loadDetailComplete = true;
                    StickyEventBus.getInstance().post(new LocalMediaLoadRealCompleteEvent());

                } catch (Exception e) {
                    e.printStackTrace();
                    loadDetailComplete = true;
                }
            }
        });

    }

    /**
     * Undoes one unit of the summary count for a file that no longer exists, in its own folder
     * (found by folder id) and in the root. If the missing file was a cover, the cover is blanked
     * so checkFolderCover can choose another.
     */
    private void dealwithMediaNotExist(String path, String folderId) {
        LocalMediaFolder folder = getImageFolderById(folderId);
        if (folder != null) {
            folder.setMediaNum(folder.getMediaNum() - 1);
            if (!TextUtils.isEmpty(folder.getCoverPath())) {
                if (folder.getCoverPath().equals(path)) {
                    folder.setCoverPath("");
                    folder.setCoverId("");
                }

            }
        }
        // The root is decremented even when no folder matched the id, since the root total
        // included every summary row.
        rootMediaFolder.setMediaNum(rootMediaFolder.getMediaNum() - 1);
        if (!TextUtils.isEmpty(rootMediaFolder.getCoverPath())) {
            if (rootMediaFolder.getCoverPath().equals(path)) {
                rootMediaFolder.setCoverPath("");
                rootMediaFolder.setCoverId("");
            }

        }
    }

    /**
     * Finds the folder whose path equals the file's parent directory, or creates one whose cover
     * is this first file and whose modify time is the directory's. Returns null when the file has
     * no parent. It synchronizes on the instance, not on mediaFoldersLock.
     */
    private synchronized LocalMediaFolder getOrAddImageFolder(File mediaFile, List<LocalMediaFolder> mediaFolders, int type) {
        if (mediaFile == null || mediaFolders == null || mediaFile.getParentFile() == null) {
            return null;
        }
        File folderFile = mediaFile.getParentFile();
        for (LocalMediaFolder folder : mediaFolders){
            String folderPath = folder.getPath();
            if (folderPath.equals(folderFile.getAbsolutePath())) {
                return folder;
            }
        }

        // Only reached when no existing folder matched; the new folder starts with mediaNum 0 and
        // the caller raises it.
        String folderName = folderFile.getName();
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(folderName);
        folder.setPath(folderFile.getAbsolutePath());
        folder.setModifyTime(folderFile.lastModified());
        folder.setCoverPath(mediaFile.getAbsolutePath());
        folder.setType(type);
        mediaFolders.add(folder);
        return folder;
    }

    private Cursor getCursor(Context context, int type) {
        Cursor cursor = null;
        if (type == TYPE_LOCAL_MEDIA_IMAGE) {
            cursor = getQueryImageCursor(context);
        } else if (type == TYPE_LOCAL_MEDIA_VIDEO) {
            cursor = getQueryVideoCursor(context);
        }
        return cursor;
    }

    /**
     * 分页查询媒体，按添加时间倒序
     */
    private Cursor getPagerCursor(Context context, int type, int page, int pageSize) {
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = "date_added DESC limit " + pageSize + " offset " + page * pageSize;
        Cursor cursor = null;
        if (type == TYPE_LOCAL_MEDIA_IMAGE) {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    "(mime_type=? or mime_type=?) and _size>=?",
                    new String[]{"image/jpeg", "image/png", String.valueOf(MEDIA_MIN_SIZE)}, sortOrder);
        } else if (type == TYPE_LOCAL_MEDIA_VIDEO) {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                    "mime_type=? and _size>=? and duration>?",
                    new String[]{"video/mp4", String.valueOf(MEDIA_MIN_SIZE), "1000"}, sortOrder);
        }
        return cursor;
    }

    private Cursor getQueryImageCursor(Context context) {
        return context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        "(mime_type=? or mime_type=?) and _size>=?",
                        new String[]{"image/jpeg", "image/png", String.valueOf(MEDIA_MIN_SIZE)},
                        IMAGE_PROJECTION[2] + " ASC");
    }

    private Cursor getQueryVideoCursor(Context context) {
        return context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                        "mime_type=? and _size>=? and duration>?",
                        new String[]{"video/mp4", String.valueOf(MEDIA_MIN_SIZE), "1000"},
                        VIDEO_PROJECTION[2] + " ASC");
    }

    /**
     * Linear scan by absolute directory path; true when no folder in the list has that path.
     */
    private boolean isNewFolder(File folderFile, List<LocalMediaFolder> mediaFolders) {
        for (LocalMediaFolder folder : mediaFolders) {
            if (folder.getPath().equals(folderFile.getAbsolutePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports whether the most recent detail pass has finished, including after a failure.
     */
    public boolean isLoadDetailComplete() {
        return loadDetailComplete;
    }


    /**
     * 加载原始拍摄照片，视频
     */
    public Observable<List<LocalMediaFolder>> loadLocalMedia(final Context context, final int type) {
        // The work runs inside fromCallable, so it executes on whatever scheduler the subscriber
        // chooses, once per subscription. The returned list is the live mediaFolders, which the
        // detail pass keeps changing after this emits.
        return Observable.fromCallable(new Callable<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> call() throws Exception {
                // Snapshot of the generation, compared after the loop to discard results if
                // onDestroy ran meanwhile.
                final int num = destroyNum;
                loadSummaryComplete = false;
                try {
                    Cursor cursor = null;
                    ContentResolver contentResolver = context.getContentResolver();
                    if (type == TYPE_LOCAL_MEDIA_IMAGE) {
                        // Grouped query: each row is one bucket with its COUNT, ordered by newest
                        // added first.
                        cursor = contentResolver.query(IMAGE_QUERY_URI, IMAGE_FOLDER_PROJECTION, IMAGE_FOLDER_SELECTION,
                                IMAGE_SELECTION_ARGS, IMAGE_ORDER_BY);
                    } else if (type == TYPE_LOCAL_MEDIA_VIDEO) {
                        cursor = contentResolver.query(VIDEO_QUERY_URI, VIDEO_FOLDER_PROJECTION, VIDEO_FOLDER_SELECTION,
                                VIDEO_SELECTION_ARGS, VIDEO_ORDER_BY);
                    }
                    // Clears the shared lists in place, so a repeat load rebuilds them rather than
                    // appending to the old folders.
                    resetDada();
                    String thumbnais = SpConfig.getString(SP_THUMBNAI_MAP);
                    if (!TextUtils.isEmpty(thumbnais)) {
                        try {
                            thumbnaiMap = (ConcurrentHashMap<String, String>) FileUtils2.deserialize(thumbnais);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    long start = System.currentTimeMillis();
                    // Puts the root folder at index 0 with the type-specific name used as name, id
                    // and path.
                    initAllMediaFolder(type);
                    while (cursor != null && cursor.moveToNext()) {
                        if (num != destroyNum) {
                            break;
                        }
                        LocalMediaFolder folder = LocalMediaFolder.valueOf(cursor, type);
                        if (folder == null)
                            continue;
                        // A folder's path is derived from its cover file's parent directory, which
                        // is the key getOrAddImageFolder and isNewFolder later match on.
                        File folderFile = new File(folder.getCoverPath());
                        folder.setPath(folderFile.getParentFile().getAbsolutePath());
                        mediaFolders.add(folder);

                        // Root total is the sum of the per-bucket counts. Example: buckets of 12
                        // and 5 give a root count of 17.
                        rootMediaFolder.setMediaNum(rootMediaFolder.getMediaNum() + folder.getMediaNum());
                    }
                    // The root cover comes from the first summary row; the Images column constants
                    // are used for videos too, since both name the shared _data and _id columns.
                    if (cursor != null && cursor.moveToFirst()) {
                        String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String coverId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        rootMediaFolder.setCoverPath(coverPath);
                        rootMediaFolder.setCoverId(coverId);
                    }
                    // A load overtaken by onDestroy returns an empty list and does not start the
                    // detail pass.
                    if (num != destroyNum) {
                        if (cursor != null)
                            cursor.close();
                        return new ArrayList<>();
                    }
                    long end = System.currentTimeMillis();
                    AppLog.debug(TAG, "--load time " + (end - start));
                    if (cursor != null)
                        cursor.close();
                    // Sorting is skipped when nothing was found, leaving only the root entry.
                    if (rootMediaFolder.getMediaNum() > 0) {
                        sortFolderByModifyTime(mediaFolders);
                    }

                    // Marks the summary ready before the detail pass begins; subscribers can show
                    // folders and counts while media are still arriving.
                    loadSummaryComplete = true;
                    StickyEventBus.getInstance().post(new LoadLocalMediaSummaryCompleteEvent());
                    loadReadMedia(context, type);
                    AppLog.debug(TAG, "after start load real media");

                    // Returned without copying, so the caller holds the same list the detail pass
                    // and addMediaToFolder mutate.
                    return mediaFolders;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the summary is reported complete and an empty list is emitted
                    // instead of an error.
                    loadSummaryComplete = true;
                    return new ArrayList<>();
                }
            }
        });

    }

    /**
     * For every folder with a blank cover, queues a UI task that uses the folder's first media
     * path and id as its cover; folders still without media keep a blank cover.
     */
    private void checkFolderCover(List<LocalMediaFolder> mediaFolders) {
        if(mediaFolders==null){
            return;
        }
        for (final LocalMediaFolder folder:mediaFolders) {
            if(TextUtils.isEmpty(folder.getCoverPath())){
                ContextUtilsKt.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(folder.getMedias().size()>0&&folder.getMedias().get(0)!=null){
                            folder.setCoverPath(folder.getMedias().get(0).getPath());
                            folder.setCoverId(folder.getMedias().get(0).getId()+"");
                        }

                    }
                });

            }
        }
    }

    /**
     * Removes, through the iterator so the list is not modified mid-loop, every folder whose count
     * is zero or negative.
     */
    private void checkFolderMediaNum(List<LocalMediaFolder> mediaFolders) {
        if(mediaFolders==null){
            return;
        }
        Iterator it = mediaFolders.iterator();
        while (it.hasNext()){
          LocalMediaFolder folder = (LocalMediaFolder) it.next();
          if(folder.getMediaNum()<=0){
              it.remove();
          }
        }

    }

    /**
     * 按图片修改时间排序
     *
     * @param folders
     */
    private void sortFolderByModifyTime(List<LocalMediaFolder> folders) {
        // Sorts in place under mediaFoldersLock: the root folder goes first, then directories by
        // modify time, newest first. Lists of fewer than two folders are left untouched.
        long start = System.currentTimeMillis();
        if (folders != null && folders.size() > 1) {
            synchronized (mediaFoldersLock) {
                Collections.sort(folders, new Comparator<LocalMediaFolder>() {
                    @Override
                    public int compare(LocalMediaFolder lhs, LocalMediaFolder rhs) {
                        long lvalue = lhs.getModifyTime();
                        long rvalue = rhs.getModifyTime();

                        // The root is recognised by its path being one of the two root names, and
                        // is forced ahead of any other folder.
                        if(FOLDER_PATH_ALL_IMAGE.equals(lhs.getPath()) || FOLDER_PATH_ALL_VIDEO.equals(lhs.getPath())){
                            return -1;
                        }
                        if(FOLDER_PATH_ALL_IMAGE.equals(rhs.getPath()) || FOLDER_PATH_ALL_VIDEO.equals(rhs.getPath())){
                            return 1;
                        }

                        // Descending order: with modify times 300 and 100, the folder at 300
                        // compares as smaller and sorts before the one at 100.
                        if (lvalue == rvalue)
                            return 0;
                        else if (lvalue < rvalue)
                            return 1;
                        else
                            return -1;
                    }
                });
            }
            long end = System.currentTimeMillis();
            AppLog.info(TAG, "sortFolderByModifyTime() coast:" + (end - start));
        }
    }

    private void loadThumbmapFromSp() {
        long start = System.currentTimeMillis();
        String thumbnais = SpConfig.getString(SP_THUMBNAI_MAP);
        if (!TextUtils.isEmpty(thumbnais)) {
            try {
                thumbnaiMap = (ConcurrentHashMap<String, String>) FileUtils2.deserialize(thumbnais);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        AppLog.info(TAG, "loadThumbmapFromSp() coast:" + (end - start));
    }

    /**
     * Empties allMedias and mediaFolders in place, creating them only if null, and zeroes the root
     * count and detail flag.
     */
    private void resetDada() {
        synchronized (allMediasLock) {
            if (allMedias == null) {
                allMedias = new ObservableArrayList<>();
            }
            allMedias.clear();
        }
        synchronized (mediaFoldersLock) {
            if (mediaFolders == null) {
                mediaFolders = new ArrayList<>();
            }
            mediaFolders.clear();
        }
        if (rootMediaFolder == null) {
            rootMediaFolder = new LocalMediaFolder();
        }
        rootMediaFolder.setMediaNum(0);
        loadDetailComplete = false;
        pageIndex = 0;
        // Keeps the root's medias pointed at the current allMedias, which may be a new object if
        // it was null above.
        rootMediaFolder.setMedias(allMedias);

    }

    /**
     * 页面数据销毁
     */
    public void onDestroy() {
        // Bumping the generation makes every running load fail its num check and stop writing.
        destroyNum++;
        synchronized (allMediasLock) {
            // Unlike resetDada, this swaps in new objects, so lists handed out earlier keep their
            // old contents while the singleton starts empty.
            allMedias = new ObservableArrayList<>();
        }
        synchronized (mediaFoldersLock) {
            mediaFolders = new ArrayList<>();
        }
        rootMediaFolder = new LocalMediaFolder();
        // Links the fresh root to the fresh allMedias so later loads and initData see a consistent
        // pair.
        rootMediaFolder.setMedias(allMedias);
    }


    /**
     * 给相册文件夹添加多个media
     *
     * @param medias
     * @param isLastest 是否是最新的照片，如果是，插入最顶部
     */
    public void addMediaToFolder(List<LocalMedia> medias, boolean isLastest) {
        // Adds each non-null media, then re-sorts folders once and posts a single
        // LocalMediaAddEvent for the whole batch.
        if (medias == null)
            return;
        for (LocalMedia media : medias) {
            if (media == null)
                continue;
            addMediaToFolder(media, isLastest);
        }
        // Modify times may have changed in the loop, and a new folder may have been appended at
        // the end, so order is restored here.
        sortFolderByModifyTime(mediaFolders);
        StickyEventBus.getInstance().post(new LocalMediaAddEvent());
    }


    /**
     * 给相册下的文件夹添加图片
     *
     * @param media
     * @param isLastest 是否是最新的照片，如果是，插入最顶部
     */
    private void addMediaToFolder(LocalMedia media, boolean isLastest) {
        // Files that do not exist are ignored without any count change.
        if (media == null) return;
        File mediaFile = new File(media.getPath());
        if (!mediaFile.exists())
            return;
        File folderFile = mediaFile.getParentFile();

        // Holding allMediasLock across folder lookup and both list inserts keeps the folder
        // contents, allMedias and the counts in step with one another.
        synchronized (allMediasLock) {

            LocalMediaFolder folder = createFolderUsingDir(folderFile, mediaFolders);

            // Newest media go to index 0 of both the folder and allMedias, so they appear at the
            // top; the folder's modify time and first media are left unchanged.
            if (isLastest) {
                folder.getMedias().add(0, media);
                folder.setMediaNum(folder.getMediaNum() + 1);
                allMedias.add(0, media);
                rootMediaFolder.setMediaNum(rootMediaFolder.getMediaNum() + 1);
            } else {
                // Appended media also become the folder's and root's first media, and the folder
                // takes its directory's current modify time for sorting.
                folder.getMedias().add(media);
                folder.setMediaNum(folder.getMediaNum() + 1);
                folder.setFirstMedia(media);
                updateFolderModifyTime(folderFile, folder);
                allMedias.add(media);
                rootMediaFolder.setMediaNum(rootMediaFolder.getMediaNum() + 1);
                rootMediaFolder.setFirstMedia(media);

            }


        }
    }

    /**
     * Same lookup as getOrAddImageFolder but under mediaFoldersLock; a newly created folder gets
     * name, path and modify time only.
     */
    private LocalMediaFolder createFolderUsingDir(File folderFile, List<LocalMediaFolder> mediaFolders) {
        synchronized (mediaFoldersLock) {
            for (LocalMediaFolder folder : mediaFolders) {
                String folderPath = folder.getPath();
                if (folderPath.equals(folderFile.getAbsolutePath())) {
                    return folder;
                }
            }

            LocalMediaFolder folder = new LocalMediaFolder();
            folder.setName(folderFile.getName());
            folder.setPath(folderFile.getAbsolutePath());
            folder.setModifyTime(folderFile.lastModified());
            mediaFolders.add(folder);
            return folder;

        }
    }

    /**
     * Uses the directory's last-modified time, which is what sortFolderByModifyTime orders by.
     */
    private void updateFolderModifyTime(File folderFile, LocalMediaFolder folder) {
        folder.setModifyTime(folderFile.lastModified());
    }


    /**
     * 初始化所有媒体文件夹的信息
     *
     * @param type 类型
     */
    private void initAllMediaFolder(int type) {
        // Name, id and path are all the same root name, so getImageFolderById and
        // getFolderByFolderPath can both find the root by it.
        String allName = getRootFolderName(type);
        rootMediaFolder.setName(allName);
        rootMediaFolder.setId(allName);
        rootMediaFolder.setPath(allName);
        rootMediaFolder.setType(type);
        // Appended right after resetDada emptied the list, so the root is the first entry.
        mediaFolders.add(rootMediaFolder);

    }

    /**
     * Maps the media type to its root-folder name; any other type leaves the initial value, which
     * matches neither root name.
     */
    private String getRootFolderName(int type) {
        String rootFolderName = "";
        switch (type) {
            case TYPE_LOCAL_MEDIA_IMAGE:
                rootFolderName = FOLDER_PATH_ALL_IMAGE;
                break;
            case TYPE_LOCAL_MEDIA_VIDEO:
                rootFolderName = FOLDER_PATH_ALL_VIDEO;
                break;
        }
        return rootFolderName;
    }

    /**
     * 通过文件夹id获取媒体文件夹信息
     *
     * @param folderId
     * @return
     */
    public LocalMediaFolder getImageFolderById(String folderId) {
        // Linear scan on folder ids without taking mediaFoldersLock; an empty id or null list
        // gives null.
        if (TextUtils.isEmpty(folderId) || mediaFolders == null)
            return null;
        for (LocalMediaFolder folder : mediaFolders) {
            if (folder.getId().equals(folderId)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Returns the first media whose path equals the argument, scanning under allMediasLock; null
     * when none matches.
     */
    public LocalMedia getMediaByPath(String fliePath) {
        synchronized (allMediasLock){
            if (allMedias != null) {
                for (LocalMedia media : allMedias) {
                    if (media.getPath().equals(fliePath)) {
                        return media;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Folders with an empty path are skipped; passing one of the root names returns the root
     * folder, since its path is that name.
     */
    public LocalMediaFolder getFolderByFolderPath(String fliePath) {
        synchronized (mediaFoldersLock){
            if (mediaFolders != null&&mediaFolders.size()>0) {
                for (LocalMediaFolder mediaFolder : mediaFolders) {
                    // The empty-path check comes first so that a folder without a path is never
                    // compared.
                    if(!TextUtils.isEmpty(mediaFolder.getPath())){
                        if (mediaFolder.getPath()
                                .equals(fliePath)) {
                            return mediaFolder;
                        }
                    }

                }
            }
        }
       return null;
    }


    /**
     * Returns the current map reference; a later load may replace the field with a newly
     * deserialised map, so holders of this reference would not see that map.
     */
    public ConcurrentHashMap<String, String> getThumbnaiMap() {
        return thumbnaiMap;
    }
}
