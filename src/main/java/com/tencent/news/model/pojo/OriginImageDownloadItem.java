/*
 * Groups the state of one original-image download: a status from the STATUS constants 0 to 4, the
 * image container, two size counters and a callback from the image detail pager adapter. It has no
 * methods.
 */
package com.tencent.news.model.pojo;

import app.image.manager.ImageManager;
import app.list.adapter.ImageDetailViewPagerAdapter;

import java.io.Serializable;

public class OriginImageDownloadItem implements Serializable {
    public static final long serialVersionUID = -1638232354619216251L;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_NEED_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOAD_COMPLETE = 3;
    public static final int STATUS_BTN_DELAY_COMPLETE = 4;

    public int mOriginalImageStatus;
    public ImageManager.ImageContainer mImageContainer;
    public int mDataSize;
    public int mDownloadSize;
    public ImageDetailViewPagerAdapter.OriginalImageCallback mOriginalImageListener;
}
