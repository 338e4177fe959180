/*
 * Reads the news list out of a like-list detail response, returning null when the detail or its
 * data is null. It also fills an image view with the empty-state drawable, and load does nothing
 * but that.
 */
package app.likelist.report;

import android.content.Context;

import com.tencent.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.shortvideo.likelist.Model.LikeListDetail;
import com.tencent.news.model.pojo.Item;

import app.image.util.ImageUtils2;

import java.util.List;

public class LikeListHelper {
    public static List<Item> getNewsList(LikeListDetail likeListDetail) {
        if (likeListDetail != null) {
            LikeListDetail.Data data = likeListDetail.data;
            return data != null ? data.newslist : null;
        }
        return null;
    }

    public static void showEmptyView(Context context, AsyncImageView mEmptyImage) {
        ImageUtils2.loadImageIntoViewDefault(context, mEmptyImage,
                R.drawable.empty_view, "");
    }

    public static void load(Context context, AsyncImageView emptyImage) {
        showEmptyView(context, emptyImage);
    }
}
