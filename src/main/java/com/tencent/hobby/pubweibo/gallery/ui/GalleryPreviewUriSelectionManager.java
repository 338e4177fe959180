package com.tencent.hobby.pubweibo.gallery.ui;

import android.net.Uri;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;

import java.util.ArrayList;

/**
 * The uris picked while previewing pictures that are not in the device's gallery.
 */
public class GalleryPreviewUriSelectionManager {
    public final GalleryProxy proxy;
    public final ArrayList<Uri> mSelectedUris = new ArrayList<Uri>();

    public GalleryPreviewUriSelectionManager(GalleryProxy proxy) {
        this.proxy = proxy;
    }

    public void clear() {
        mSelectedUris.clear();
    }
}
