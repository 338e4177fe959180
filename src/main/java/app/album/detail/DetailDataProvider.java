/*
 * Contract between a detail page and its list data controller, which BaseDetailDataController
 * implements.
 */
package app.album.detail;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexDetailItemModel;

import java.util.ArrayList;

/**
 * 视频详情数据提供接口。
 */
public interface DetailDataProvider {

    ArrayList<VideoDetailListItemDataWrapper> getData();

    /**
     * 销毁控制器，清空已缓存的数据和状态。
     */
    void onDestroy();

    /**  加载下一页数据。 */
    void loadNextPage();

    /**
     * BaseDetailDataController treats true as skipping the cache and requesting at once.
     */
    void loadDetailData(Item item, boolean needRefresh);

    void onPause();

    WelmeMexDetailItemModel getDetailModel();

}
