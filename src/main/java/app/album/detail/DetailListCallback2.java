/*
 * Declares the callbacks through which a video detail list receives its items, each wrapped in
 * VideoDetailListItemDataWrapper, along with paging, cache and current-selection details, and
 * hands back the item it currently shows. Only setVideoListWithoutMerge has a body, and it
 * forwards its four arguments unchanged to setListDataWithCallback, so an implementer gets both
 * calls by writing that one method.
 */
package app.album.detail;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.video.detail.PageState;

import java.util.ArrayList;

/**
 * 视频详情列表回调
 *
 * @param <T>
 */
public interface DetailListCallback2<T> {
    void setPageInfo(int firstday, String page_type);

    /**
     * 设置详情列表数据
     */
    void setListData(ArrayList<VideoDetailListItemDataWrapper> datas);

    /**
     * 设置详情列表数据同时传入当前选中位置
     */
    void setListDataAt(ArrayList<VideoDetailListItemDataWrapper> lists, int currentIndex);

    void setListDataWithCallback(ArrayList<VideoDetailListItemDataWrapper> lists, PageState newPageState, boolean isLoadMore, boolean isFromCache);

    /**
     * The same call as setListDataWithCallback, under the name some lists implement it by.
     */
    default void setVideoListWithoutMerge(ArrayList<VideoDetailListItemDataWrapper> lists, PageState newPageState, boolean isLoadMore, boolean isFromCache) {
        setListDataWithCallback(lists, newPageState, isLoadMore, isFromCache);
    }

    /**
     * Unlike setListDataWithCallback, the cache flag arrives here as a String, and no PageState is
     * passed.
     */
    void setListDataWithFlag(ArrayList<VideoDetailListItemDataWrapper> lists, boolean isMore, String isFromCache);

    /**
     * 获取当前item
     */
    Item getCurrentItem();

    /**
     * 更新视频列表数据
     */
    void setVideoListData(ArrayList<VideoDetailListItemDataWrapper> lists, KkVideosEntity entity, PageState newPageState, boolean isMore, boolean isFromCache);

}
