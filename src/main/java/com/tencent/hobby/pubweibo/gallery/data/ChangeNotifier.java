package com.tencent.hobby.pubweibo.gallery.data;

import android.net.Uri;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells a media set that the provider's content under a uri changed. It starts dirty, so the set
 * loads on its first reload; isDirty() clears the mark.
 */
public class ChangeNotifier {
    public final MediaSet mMediaSet;
    public final AtomicBoolean mContentDirty = new AtomicBoolean(true);

    public ChangeNotifier(MediaSet set, Uri uri, GalleryProxy proxy) {
        mMediaSet = set;
        proxy.getDataManager().registerChangeNotifier(uri, this);
    }

    public boolean isDirty() {
        return mContentDirty.compareAndSet(true, false);
    }

    public void onChange(boolean selfChange) {
        if (mContentDirty.compareAndSet(false, true)) {
            mMediaSet.notifyContentChanged();
        }
    }
}
