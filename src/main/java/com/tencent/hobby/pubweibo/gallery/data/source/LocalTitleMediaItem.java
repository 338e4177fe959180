package com.tencent.hobby.pubweibo.gallery.data.source;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.Path;

/**
 * The title slot that heads one folder's items when an album lists its folders with titles.
 */
public class LocalTitleMediaItem extends MediaItem {
    public final GalleryProxy proxy;
    public boolean mIsClusterTitleMediaItem;
    public String mName;
    public Path mClusterPath;

    public LocalTitleMediaItem(GalleryProxy proxy, Path path) {
        super(path, MediaObject.nextVersionNumber());
        this.proxy = proxy;
    }

    public void setClusterPath(Path clusterPath) {
        mClusterPath = clusterPath;
    }
}
