/*
 * Builds a fixed list of five candidate share image URLs for an item, in priority order. The order
 * is the extra URL, the item's share image, then the first entry of each of three thumbnail
 * arrays. Any missing value, including a blank extra URL or a null item, becomes an empty string,
 * so callers always get five non-null slots.
 */
package app.share;

import com.tencent.news.model.pojo.Item;

public class ShareImages {

    public static String[] buildShareImages(Item newsItem, String extraImgUrl) {
        return new String[] {
                extraImgUrl == null || extraImgUrl.trim().length() <= 0 ? "" : extraImgUrl,
                newsItem != null && newsItem.getShareImg() != null ? newsItem.getShareImg() : "",
                newsItem != null && newsItem.getThumbnails_qqnews() != null && newsItem.getThumbnails_qqnews().length > 0 ? newsItem.getThumbnails_qqnews()[0] : "",
                newsItem != null && newsItem.getThumbnails() != null && newsItem.getThumbnails().length > 0 ? newsItem.getThumbnails()[0] : "",
                newsItem != null && newsItem.getThumbnails_qqnews_photo() != null && newsItem.getThumbnails_qqnews_photo().length > 0 ? newsItem.getThumbnails_qqnews_photo()[0] : "",
        };
    }

    /**
     * Alias of buildShareImages that returns the same array contents.
     */
    public static String[] getImageUrls(Item newsItem, String extraImgUrl) {
        return buildShareImages(newsItem, extraImgUrl);
    }
}
