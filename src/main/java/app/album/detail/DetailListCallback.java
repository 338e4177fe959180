/*
 * Receives a detail data controller's results; BaseDetailDataController calls the show methods
 * from its request callbacks and load handlers.
 */
package app.album.detail;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.video.detail.PageState;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface DetailListCallback {
    void showError(int errorType, String msg);

    void updateItem(Item item);

    Item getCurrentItem();

    String getArticleId();

    void showData(ArrayList<VideoDetailListItemDataWrapper> list);

    /**
     * BaseDetailDataController passes state 1 when loading failed while a next page id was
     * pending.
     */
    void showDataWithStatus(ArrayList<VideoDetailListItemDataWrapper> list, int state);

    /**
     * BaseDetailDataController passes its hasMoreData flag as the last argument.
     */
    void showDetailData(ArrayList<VideoDetailListItemDataWrapper> list, @Nullable KkVideosEntity item, PageState state, boolean isStart, boolean hasError);

    void showDataWithTip(ArrayList<VideoDetailListItemDataWrapper> list, boolean loadMore, String msg);
}
