/*
 * Chooses an image URL for a live item by falling back through several sources until one is
 * non-empty, and returns an empty string when none is.
 */
package app.live.util;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.video.LiveInfo;

public class ThumbnailUtils2 {
    /**
     * 获取直播背景大图</br>
     * 如果没有直播背景图，则用缩略图
     *
     * @param item
     * @return String
     */
    public static String getLiveImage(Item item) {
        String url = "";
        if (item != null && item.live_info != null) {
            url = item.live_info.live_image;
        }
        // An empty live_image, or a null item or live_info, falls through to getThumbnail.
        if (!TextUtils.isEmpty(url))
            return url;
        else
            return getThumbnail(item);
    }

    /**
     * 获取缩略图</br>
     * 如果没有列表缩略图，选取video下发的缩略图</br>
     * 如果video下发的缩略图也没有，就拿item下发的缩略图</br>
     *
     * @param item
     * @return String
     */
    public static String getThumbnail(Item item) {
        String url = "";
        if (item != null) {
            // Sources are tried in order: the first list thumbnail, the first qqnews photo
            // thumbnail, the play-video image, and then the first qqnews thumbnail.
            if (TextUtils.isEmpty(url)) {
                String[] urls = item.getThumbnails();
                if (urls != null && urls.length > 0)
                    url = urls[0];
            }

            if (TextUtils.isEmpty(url)) {
                String[] urls = item.getThumbnails_qqnews_photo();
                if (urls != null && urls.length > 0)
                    url = urls[0];
                else
                    url = "";
            }

            if (TextUtils.isEmpty(url)) {
                // 用 Video 缩略图
                String playImg = item.getPlayVideoInfo() != null ? item.getPlayVideoInfo().getImg() : url;
                if (playImg == null || "".equals(playImg)) {
                    url = "";
                    String[] urls = item.getThumbnails_qqnews();
                    if (urls != null && urls.length > 0)
                        url = urls[0];
                    // Returns here directly, even if the qqnews thumbnail list was empty.
                    return url;
                }
                url = playImg;
            }
        }
        return url;
    }
}
