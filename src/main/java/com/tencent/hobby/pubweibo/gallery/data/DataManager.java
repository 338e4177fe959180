package com.tencent.hobby.pubweibo.gallery.data;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.source.BucketHelper;
import com.tencent.hobby.pubweibo.gallery.data.source.ImageBucketManager;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAlbum;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAlbumSet;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAllAlbum;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalMediaItem;
import com.tencent.hobby.pubweibo.gallery.data.source.ScanObjectInfo;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Finds the media object for a Path, creating it on first use:
 * "/local" the folders of the device, "/local/0" all its media, "/local/<bucket id>" one folder,
 * "/local/item/<bucket id>/<encoded file name>" one file, "/selection" the picked items.
 * It also passes the media provider's change notices on to the sets that asked for them.
 */
public class DataManager {
    public static final String TOP_LOCAL_PATH = "/local";
    public static final String SELECTION_PATH = "/selection";

    public final GalleryProxy proxy;
    public final HashMap<String, MediaSet> mSourceMap = new HashMap<String, MediaSet>();
    public final HashMap<Uri, NotifyBroker> mNotifierMap = new HashMap<Uri, NotifyBroker>();
    public boolean mActive = true;

    public DataManager(GalleryProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * The top sets belong to this gallery, so they are made anew for it.
     */
    public void initializeSourceMap() {
        mSourceMap.put(TOP_LOCAL_PATH, new LocalAlbumSet(Path.fromString(TOP_LOCAL_PATH), proxy));
        mSourceMap.put(SELECTION_PATH, GallerySelectionManager.getInstance().new SelectionSet(Path.fromString(SELECTION_PATH)));
    }

    public MediaSet getMediaSet(String path) {
        return (MediaSet) getMediaObject(Path.fromString(path));
    }

    public MediaSet getMediaSet(Path path) {
        return (MediaSet) getMediaObject(path);
    }

    public MediaObject peekMediaObject(Path path) {
        return path.getObject();
    }

    public MediaObject getMediaObject(Path path) {
        MediaSet top = mSourceMap.get(path.toString());
        if (top != null) {
            return top;
        }
        MediaObject mediaObject = path.getObject();
        if (mediaObject != null) {
            return mediaObject;
        }
        String[] segments = path.split();
        if (!"local".equals(segments[0])) {
            return null;
        }
        try {
            if (segments.length == 2) {
                int bucketId = Integer.parseInt(segments[1]);
                if (bucketId == 0) {
                    return new LocalAllAlbum(path, proxy);
                }
                String name = ImageBucketManager.getVirtualBucketName(bucketId);
                if (name == null) {
                    String folder = BucketHelper.getBucketPath(getContentResolver(), bucketId, true);
                    name = folder == null ? null : new File(folder).getName();
                }
                return new LocalAlbum(path, proxy, bucketId, name);
            }
            if (segments.length == 4 && "item".equals(segments[1])) {
                return createLocalItem(path, Integer.parseInt(segments[2]), Uri.decode(segments[3]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file's folder comes from the media provider's bucket. A file the provider does not list,
     * such as a picture the caller kept from an earlier pick (its edited copy in the app's cache),
     * has no media object, so confirming hands back only the pictures picked from the device.
     */
    private MediaObject createLocalItem(Path path, int bucketId, String name) {
        String folder = BucketHelper.getBucketPath(getContentResolver(), bucketId, true);
        if (folder == null) {
            return null;
        }
        File file = new File(folder, name);
        if (!file.exists()) {
            return null;
        }
        ScanObjectInfo info = new ScanObjectInfo();
        info.mFilePath = file.getPath();
        info.bucketId = bucketId;
        info.mFileSize = file.length();
        info.mModifyDate = file.lastModified() / 1000;
        return new LocalMediaItem(path, proxy, bucketId, info);
    }

    private ContentResolver getContentResolver() {
        return proxy.getAndroidContext().getContentResolver();
    }

    public synchronized void registerChangeNotifier(Uri uri, ChangeNotifier notifier) {
        NotifyBroker broker = mNotifierMap.get(uri);
        if (broker == null) {
            broker = new NotifyBroker();
            mNotifierMap.put(uri, broker);
            if (mActive) {
                getContentResolver().registerContentObserver(uri, true, broker);
            }
        }
        broker.registerNotifier(notifier);
    }

    /**
     * While paused the gallery stops listening to the provider.
     */
    public synchronized void pause() {
        mActive = false;
        for (NotifyBroker broker : mNotifierMap.values()) {
            getContentResolver().unregisterContentObserver(broker);
        }
    }

    public synchronized void resume() {
        if (mActive) {
            return;
        }
        mActive = true;
        for (Uri uri : mNotifierMap.keySet()) {
            getContentResolver().registerContentObserver(uri, true, mNotifierMap.get(uri));
        }
    }

    public static class NotifyBroker extends ContentObserver {
        public final WeakHashMap<ChangeNotifier, Object> mNotifiers = new WeakHashMap<ChangeNotifier, Object>();

        public NotifyBroker() {
            super(null);
        }

        public synchronized void registerNotifier(ChangeNotifier notifier) {
            mNotifiers.put(notifier, null);
        }

        @Override
        public void onChange(boolean selfChange) {
            ArrayList<ChangeNotifier> notifiers;
            synchronized (this) {
                notifiers = new ArrayList<ChangeNotifier>(mNotifiers.keySet());
            }
            for (ChangeNotifier notifier : notifiers) {
                notifier.onChange(selfChange);
            }
        }
    }
}
