/*
 * Loads the related-items list for a detail page from hobby/related/list and parses the JSON into
 * ItemRelateInfo. The items are turned into wrappers, deduplicated by id through indexMap, and
 * appended to the inherited dataList. The base class calls createRequest or createLoadMoreRequest
 * and then applyData. requestType is both the page sent and the value stamped on items, and it
 * advances on each load-more response.
 */
package app.video.detail.darkmode;

import android.text.TextUtils;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.welmemex.detail.model.ItemRelateInfo;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;

import app.album.detail.BaseDetailDataController;
import app.album.detail.DetailListCallback;
import app.feed.holder.FeedItemUtils;
import app.list.item.ModuleNestHelper;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.ResponseParser;
import app.video.cache.DetailCache;
import net.braretro.NetGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowDetailRelateController extends BaseDetailDataController {


    public static final String TAG25 = "IShowDetailDarkModeController";

    /**
     * listCallback must be non-null; dataHolder is created only when a current item exists.
     * isNeedRefresh is set so convertToWrappers does not append to dataList, because applyData
     * already does.
     */
    public ShowDetailRelateController(DetailListCallback listCallback) {
        super(listCallback);
        channelId = "ishowdetail";
        if (listCallback.getCurrentItem() != null) {
            dataHolder = new DetailCache(listCallback.getCurrentItem(),channelId);
        }
        isNeedRefresh = true;

    }

    /**
     * An empty id makes createRelateRequest return null.
     */
    private String getNewsId() {
        String newsId;
        if (listCallback != null && listCallback.getCurrentItem()!=null) {
            newsId = listCallback.getCurrentItem().getId();
        } else {
            newsId = "";
        }
        return newsId;
    }

    @Override
    public boolean checkHasMore(boolean isFirstPage, Object data) {
        if (data instanceof ItemRelateInfo
                && ((ItemRelateInfo)data).getCode() == 0
                && ((ItemRelateInfo)data).getData() != null) {
            hasMoreData = (((ItemRelateInfo)data).getData().getHasMore() == 1);
            return true;
        }
        onLoadError(TAG25, data);
        return false;
    }

    @Override
    public void applyData(boolean isFirstPage, Object data) {
        if (data instanceof ItemRelateInfo) {
            if (!checkHasMore(isFirstPage, data)) {
                return;
            }

            // A load-more response bumps requestType before convertToWrappers stamps it on the
            // items, so they carry the next value rather than the page that was sent.
            if (!isFirstPage) {
                requestType++;
            }
            // The clear applies only when requestType is 1 and nextPageId is empty, which a
            // previous first-page response leaves behind.
            if (requestType == 1 && TextUtils.isEmpty(nextPageId)) {
                dataList.clear();
                if (indexMap != null) {
                    indexMap.clear();
                } else {
                    indexMap = new HashMap<String, Integer>();
                }
            }

            // nextPageId is set after the clear check, so it governs the next response and not
            // this one.
            if (!isFirstPage) {
                nextPageId = "IShowDetail";
            } else {
                nextPageId = "";
            }

            // This local shadows the field; because isNeedRefresh is true, the addAll below is the
            // only place new items reach this.dataList.
            ArrayList<VideoDetailListItemDataWrapper> dataList =
                    parseDataList(data);
            if (dataList != null && dataList.size() > 0) {
                this.dataList.addAll(dataList);
            }
            // Listeners receive only this page's wrappers, not the whole list.
            onDataLoaded(isFirstPage, null, dataList, null);
        } else {
            onLoadError("KkBaseDetailDataController", data);
            if (!isFirstPage) {

                UploadLog.logDebug(TAG25, "pull video data error !! --> "
                        + "processRetData not WelmeMexDetailItemModel");
            }
        }
        isLoading = false;
    }

    /**
     * Reads getData() without a null check, which checkHasMore guarantees on the applyData path;
     * item.id must be non-null for the uid hash. indexMap stores each wrapper's position within
     * this batch. For example, ids [a,b,a] give wrappers [a,b] with a→0 and b→1, and a later batch
     * [b,c] skips b and maps c→0.
     */
    public ArrayList<VideoDetailListItemDataWrapper> convertToWrappers(Object response) {
        ItemRelateInfo relateInfo;
        ArrayList<VideoDetailListItemDataWrapper> newDataList = new ArrayList<>();
        if (response instanceof ItemRelateInfo) {
            relateInfo = (ItemRelateInfo) response;
            List<Item> items = relateInfo.getData().getItems();
            if (items != null) {
                Item item;
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    item = items.get(i);
                    if (item != null) {
                        item.uid = item.id.hashCode();
                        item.articlePage = requestType;
                        if (indexMap == null) {
                            indexMap = new HashMap<String, Integer>();
                        }
                        if (!indexMap.containsKey(item.getId())) {

                            VideoDetailListItemDataWrapper dataWrapper =
                                    new VideoDetailListItemDataWrapper();
                            dataWrapper.newsItem = item;
                            newDataList.add(dataWrapper);
                            indexMap.put(item.getId(), newDataList.size() - 1);
                        }
                    }
                }
            }

            if (!isNeedRefresh) {
                this.dataList.addAll(newDataList);
            }
        }
        return newDataList;
    }

    @Override
    public HttpRequest createRequest() {
        // refreshType is 2 for a refresh and 1 for a load more; both send the current requestType
        // as page.
        return createRelateRequest(getNewsId(), 2, requestType);
    }

    @Override
    public HttpRequest createLoadMoreRequest() {
        return createRelateRequest(getNewsId(), 1, requestType);
    }

    /**
     * Returns null when newsId is empty, before any request is built.
     */
    private HttpRequest createRelateRequest(String newsId, int status, int page) {
        if(TextUtils.isEmpty(newsId)) return null;
        HttpRequest request = new HttpRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setUrl(NetGlobals.getHostProvider().getBaseUrl()+"hobby/related/list");
        request.addUrlParams("newsId", newsId);
        request.addUrlParams("refreshType", status + "");
        request.addUrlParams("page", page+"");

        // Gson failures propagate out of parser as exceptions.
        request.responseParser = new ResponseParser<Object>() {
            @Override
            public Object parser(String responseData) throws Exception {
                return GsonProvider.getFullGson().fromJson(responseData, ItemRelateInfo.class);
            }
        };
        fillRequestParams(request);
        return request;
    }

    /**
     * Adds the current item, page and context types, and the channel taken from getArticleId;
     * nothing is added when listCallback is null.
     */
    private void fillRequestParams(HttpRequest request){
        if (listCallback != null && request != null) {
            Item newItem = listCallback.getCurrentItem();
            String cid = listCallback.getArticleId();
            ModuleNestHelper.attachItem(request, newItem);
            ModuleNestHelper.setPageType(request, "detail");
            ModuleNestHelper.setContextType(request, "relate_news");
            FeedItemUtils.setNewsChannel(request, cid);
        }
    }

    @Override
    public ArrayList<VideoDetailListItemDataWrapper> parseDataList(Object response) {
        return convertToWrappers(response);
    }
}
