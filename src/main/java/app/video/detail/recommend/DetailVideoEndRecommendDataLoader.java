/*
 * Fetches related videos for one news item from the getRelateVideo endpoint and keeps the parsed
 * result for later reads. loadRelateVideos clears the previous result, sets the loading flag and
 * sends a GET request; the parser binds video entities onto the returned news list, and every
 * callback path clears the flag through onFetchComplete. Calls made while loading, or with a null
 * item, are dropped.
 */
package app.video.detail.recommend;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexDetailInfo;
import com.tencent.news.model.pojo.kk.WelmeMexDetailItemModel;

import app.welmemex.WelmeMexParser;
import app.welmemex.VideoEntityBinder;
import app.log.upload.UploadLog;
import app.net.interceptor.HeaderParamsInterceptor;
import app.net.interceptor.ItemParamsInterceptor;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;

import java.util.ArrayList;

/**
 * 视频详情中的推荐模块的数据加载工具类，负责专门用来请求推荐模块的数据
 */
public class DetailVideoEndRecommendDataLoader {
    public static final String TAG = "DetailVideoEndRecommendDataLoader";
    /**
     * Set before a request starts and cleared on success, error or cancel; volatile so a change
     * made on the callback's thread is seen by other readers.
     */
    public volatile boolean loading = false;
    /**
     * Stays null from the start of a load until a successful response carries data, and stays null
     * if the request fails.
     */
    public volatile WelmeMexDetailItemModel recommendModel;
    public final String relateVideoUrl;


    public DetailVideoEndRecommendDataLoader() {
        relateVideoUrl = NewsRequestFactory.rlBaseUrl + "getRelateVideo";
    }

    private void fillDummyItems() {
        final Item item = new Item();
        item.setTitle("郎平：记住里约奥运历程 会成为人生宝");
        item.setThumbnails(new String[]{"https://img.example/newsapp_ls/0/thumbnail/0?tp=sharp&qn-sig=SIGNATURE_PLACEHOLDER&qn-rid=REQUEST_ID_PLACEHOLDER"});

        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            items.add(item);
        }
        recommendModel.getNewslist().addAll(items);
    }

    /**
     * Logs how many items arrived, counting 0 when no model or list exists, then frees the loader
     * for the next request.
     */
    private void onFetchComplete() {
        ArrayList<Item> newslist = null;
        if (null != recommendModel) {
            newslist = recommendModel.getNewslist();
        }

        UploadLog.logInfoAlt(TAG, "Fetch RecommendData Complete. Data Count:" + (null == newslist ? 0 : newslist.size()));
        loading = false;
    }


    public boolean isLoading() {
        return loading;
    }


    private void requestRelateVideos(String channelId, Item item, String vid) {
        // Turns the raw response text into the model; when both the news list and the detail info
        // exist, binds the recommended video entities onto the listed items.
        final ResponseParser<WelmeMexDetailItemModel> parser = new ResponseParser<WelmeMexDetailItemModel>() {
            @Override
            public WelmeMexDetailItemModel parser(String response) {

                WelmeMexDetailItemModel item = WelmeMexParser.parseVideoDetail(response, false);
                ArrayList<Item> recItemLits = item.getNewslist();
                WelmeMexDetailInfo welmeMexDetailInfo = item.getWelmeMexDetailInfo();
                if (null != recItemLits && null != welmeMexDetailInfo) {
                    VideoEntityBinder.bindEntitiesToItems(recItemLits, welmeMexDetailInfo.recVideos);
                }

                return item;
            }
        };

        ResponseCallback<WelmeMexDetailItemModel> callBack = new ResponseCallback<WelmeMexDetailItemModel>() {

            @Override
            public void onCanceled(TnRequest<WelmeMexDetailItemModel> request, NetworkResponse<WelmeMexDetailItemModel> response) {
                UploadLog.logInfoAlt(TAG, "Fetch RecommendData Fail. " + response.getMessage());
                onFetchComplete();
            }

            @Override
            public void onError(TnRequest<WelmeMexDetailItemModel> request, NetworkResponse<WelmeMexDetailItemModel> response) {
                UploadLog.logInfoAlt(TAG, "Fetch RecommendData Fail. " + response.getMessage());
                onFetchComplete();
            }

            @Override
            public void onSuccess(TnRequest<WelmeMexDetailItemModel> request, NetworkResponse<WelmeMexDetailItemModel> response) {
                // A success without data leaves recommendModel null but still ends the load.
                if (null != response && null != response.getData()) {
                    recommendModel = response.getData();
                    UploadLog.logInfoAlt(TAG, "Fetch RecommendData Success.");
                }
                onFetchComplete();
            }
        };

        TnRequest.GetRequest<WelmeMexDetailItemModel> request = new TnRequest.GetRequest<>(relateVideoUrl);

        request.addUrlParams("id", "" + item.getId());

        // Concatenating with "" sends a null vid or channelId as the text null.
        request.addUrlParams("vid", "" + vid)
                .addUrlParams("chlid", "" + channelId)
                .addInterceptor(new ItemParamsInterceptor(true, item))
                .addInterceptor(new HeaderParamsInterceptor(channelId, "detail", "relate_video"))
                .setIgnoreCache(true)
                .setResultHandler(parser)
                .setResponseCallback(callBack)
                .newRequest().execute();
    }


    public void loadRelateVideos(String channelId, Item item, String vid) {
        // A call made while loading is ignored rather than queued.
        if (null == item || isLoading()) {
            return;
        }
        loading = true;
        // Cleared first so readers never see the previous item's recommendations during or after
        // this load.
        recommendModel = null;
        requestRelateVideos(channelId, item, vid);
        UploadLog.logInfoAlt(TAG, "Start Loading EndRecommend. id:" + item.getId() + " vid:" + vid);
    }

    /**
     * Returns null while loading or after a failed fetch.
     */
    public WelmeMexDetailItemModel getRecommendModel() {
        return recommendModel;
    }
}
