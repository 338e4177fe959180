/*
 * Fetches one news item's details with a GET to the base URL plus NEWS_INFO_PATH, sending the item
 * id as newsId along with the caller's params. Gson parses the body into ItemDetailInfo, and
 * results are delivered on the main thread to the single NewsInfoCallback set through setCallback.
 * A response counts as success only when its data has code 0. Otherwise onError gets the server
 * message or the fixed ERROR_MESSAGE. The last submitted request is kept so cancel can stop it.
 */
package app.video.detail;

import com.tencent.news.welmemex.detail.model.ItemDetailInfo;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

import java.util.Map;

/**
 * 获取新闻详情
 */

public class NewsInfoRequest {

    public static final String NEWS_INFO_PATH = "fentario/newsCenter/news/getNewsInfo";
    public static final String ERROR_MESSAGE = "接口出错，请重试！";
    public TnRequest request;
    public NewsInfoCallback callback;

    public void setCallback(NewsInfoCallback callback) {
        this.callback = callback;
    }

    public void fetch(Item item,Map<String, String> params){

        // A null item submits nothing and notifies no callback.
        if (item == null){
            return;
        }

        // Each fetch replaces the stored request, so cancel reaches only the latest one.
        request = TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + NEWS_INFO_PATH).addUrlParams("newsId", item.getId())
                .addParams(params)
                .parser(new ResponseParser<ItemDetailInfo>() {
                    @Override
                    public ItemDetailInfo parser(String bodyStr) throws Exception {
                        return GsonProvider.getFullGson().fromJson(bodyStr, ItemDetailInfo.class);
                    }
                }).responseOnMain(true)
                .response(new ResponseCallback<ItemDetailInfo>() {
                    @Override
                    public void onSuccess(TnRequest<ItemDetailInfo> request, NetworkResponse<ItemDetailInfo> response) {
                        // A null response, a null body or a non-zero code all report the fixed
                        // message here, never the server's msg.
                        if (response != null && response.getData() != null && response.getData().getCode() == 0) {
                            Item data = response.getData().getData();
                            notifySuccess(data);
                        } else {
                            notifyError(ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(TnRequest<ItemDetailInfo> request, NetworkResponse<ItemDetailInfo> response) {
                        // The server msg is forwarded only when a parsed body exists; otherwise
                        // the fixed message is used.
                        notifyError(response != null && response.getData() != null ? response.getData().getMsg() : ERROR_MESSAGE);

                    }

                    // Cancellation notifies nobody, so a waiting callback gets neither success nor
                    // error.
                    @Override
                    public void onCanceled(TnRequest<ItemDetailInfo> request, NetworkResponse<ItemDetailInfo> response) {

                    }
                }).submit();
    }

    public void cancel(){
        if(request != null){
            request.doCancel();
        }
    }

    /**
     * With no callback set, results and errors are silently dropped.
     */
    private void notifySuccess(Item data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    private void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }
    public interface NewsInfoCallback {
        void onSuccess(Item items);
        void onError(String msg);
    }

}
