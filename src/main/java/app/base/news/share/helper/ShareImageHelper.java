package app.base.news.share.helper;

import com.tencent.news.model.pojo.Item;

import app.share.ShareImages;

/**
 * The images a share of an item carries.
 */
public class ShareImageHelper {

    public static String[] getShareImages(Item item, String extraImgUrl) {
        return ShareImages.buildShareImages(item, extraImgUrl);
    }
}
