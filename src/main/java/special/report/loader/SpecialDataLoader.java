/*
 * Loads a special report and individual pages of its child lists, and reports results to a
 * Callback. loadDataFromLocal reads the cached report off the main thread, delivers it, and then
 * requests a fresh copy unless isLocal. A network report replaces specialReport after page
 * requests whose ids changed are cancelled; if the report has a vote, delivery and saving wait for
 * the vote info. Page requests are tracked by index in pendingRequests, tagged with that index,
 * and merged into specialReport on success. The item list is then rebuilt from the report and the
 * indexes still pending.
 */
package special.report.loader;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.SpecialReport;

import app.storage.StoragePaths;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.rx.scheduler.NewsSchedulers;
import app.news.request.NewsRequestFactory;
import app.news.request.NewsRequestBuilder;
import app.news.special.list.SpecialReportHelper;
import app.net.request.BaseRequestBuilder;
import app.net.request.HttpRequest2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import tips.toast.TipsToast2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 专题数据加载
 */

public class SpecialDataLoader implements ResponseCallback {
    public String dataTag = "SpecialData";

    /**
     * 请求项
     */
    public Item item;
    public String channel;

    /**
     * 用于存放正在进行的子列表分页请求
     */
    public HashMap<Integer,HttpRequest2> pendingRequests = new HashMap<>();

    /**
     * Selects the offline cache directory and suppresses the network request that would normally
     * follow a cache load.
     */
    public boolean isLocal;
    public Callback listener;
    /**
     * Shared by the cache load, report responses and page merges; page merges write into whichever
     * report is current.
     */
    public SpecialReport specialReport;

    public SpecialDataLoader(Item item, String channel, Callback listener, boolean isLocal) {
        this.item = item;
        this.channel = channel;
        this.isLocal = isLocal;
        this.listener = listener;
    }

    /**
     * 加载专题数据
     */
    private void sendRequest() {
        HttpRequest2 request = NewsRequestBuilder.createSpecialRequest(item, channel);
        // This loader is the callback, so the result returns through onSuccess or onError below.
        HttpRequest2.NetworkExecutor.execute(request,this);
    }
    @Override
    public void onError(TnRequest request, NetworkResponse response) {
        BaseRequestBuilder httpTask = request.getBuilder();
        int pageIndex = -1;
        // Only page requests carry a page index; an error on any other request is reported with
        // -1.
        if (httpTask.matchExtraTag("news_list_request_tag", "getQQNewsListItems")) {
            if (httpTask.getExtraInfo() != null && httpTask.getExtraInfo() instanceof String) {
                // The index was stored as a string in startPageRequest; example: "3" gives 3, and
                // text that doesn't parse falls back to the -1 passed in.
                pageIndex = StringUtils.parseInt((String) httpTask.getExtraInfo(), -1);
                pendingRequests.remove(pageIndex);
            }
        }
        notifyRequestError(httpTask,pageIndex);
    }

    @Override
    public void onSuccess(TnRequest request, NetworkResponse response) {
        BaseRequestBuilder httpTask = request.getBuilder();
        Object rspData = response.getResult();
        if (httpTask.matchExtraTag("news_list_request_tag", "getQQNewsSpecialListItems")) {//专题数据（包含投票id等信息）
            if (rspData != null && rspData instanceof SpecialReport) {
                // Must run before the field is replaced, because it compares page ids in the old
                // report against the new one.
                clearChangedPages(specialReport,(SpecialReport) rspData);
                specialReport = (SpecialReport) rspData;
                specialReport.checkData();
                // Without a vote the report is delivered and saved at once; with one, both steps
                // move to the callbacks in loadVoteInfo.
                if (!specialReport.hasVote()) {
                    notifyReport(specialReport,true);
                    SpecialReportHelper.saveReport(specialReport, item.getId());

                } else {
                    loadVoteInfo(specialReport.getVoteId());
                }
            } else {
                notifyRequestError(httpTask,-1);
            }
        } else if (httpTask.matchExtraTag("news_list_request_tag", "getQQNewsListItems")) {
            int index = -1;
            if (httpTask.getExtraInfo() != null && httpTask.getExtraInfo() instanceof String) {
                index = StringUtils.parseInt((String) httpTask.getExtraInfo(), -1);
            }
            if (rspData != null && rspData instanceof ItemsByLoadMore) {
                ItemsByLoadMore newsData = (ItemsByLoadMore) rspData;
                // An empty page only shows a toast; it is still merged and the list is still
                // rebuilt.
                if (newsData.getNewslist().size() <= 0) {
                    TipsToast2.getInstance().showText("暂无更多数据，请刷新列表重试");
                }
                // Removed before the rebuild so the pending set passed to buildItemList no longer
                // includes this page.
                pendingRequests.remove(index);
                SpecialReportHelper.mergePageItems(specialReport, newsData, index);
                if (listener != null) {
                    listener.onItemsLoaded(SpecialReportHelper.buildItemList(specialReport, pendingRequests.keySet()));
                }
            } else {
                pendingRequests.remove(index);
                notifyRequestError(httpTask,index);
            }
        }
    }

    /**
     * 取消所有页请求
     */
    public void cancelAllRequests() {
        // Cancels each tracked request and then empties the map in one step.
        Iterator<Integer> iterator = pendingRequests.keySet().iterator();
        while(iterator.hasNext()){
            HttpRequest2.NetworkExecutor.cancel(pendingRequests.get(iterator.next()));
        }
        pendingRequests.clear();
    }


    private SpecialReport loadFromCache() {
        // Locks on the class, so cache reads are serialized across every loader instance.
        synchronized (SpecialDataLoader.class) {
            if (isLocal) {
                // The file name is the item id, and isLocal chooses between the offline and normal
                // report directories.
                specialReport = (SpecialReport) FileUtils2.readObject(StoragePaths.olSpecialReportDir + item.getId());
            } else {
                specialReport = (SpecialReport) FileUtils2.readObject(StoragePaths.specialReportDir + item.getId());
            }
        }
        // checkData runs only on a report that was found; otherwise null is returned and later
        // delivered as such.
        if (specialReport != null) {
            specialReport.checkData();
        }
        return specialReport;
    }

    /**
     * 从本地缓存读取专题数据
     */
    public void loadDataFromLocal() {
        // The cache is read on a worker scheduler and the result is delivered on the main thread.
        // A read error is delivered as an empty cached report.
        Observable.fromCallable(new Callable<SpecialReport>() {
            @Override
            public SpecialReport call() throws Exception {
                return loadFromCache();
            }
        })
                .subscribeOn(NewsSchedulers.create("SpecialData-loadDataFromLocal"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpecialReport>() {
                    @Override
                    public void call(SpecialReport specialReport) {
                        // Cache results go out with notifyItems false; the network request starts
                        // only after delivery.
                        notifyReport(specialReport,false);
                        if(!isLocal){
                            sendRequest();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed read is treated like an empty cache, so the network request
                        // still follows.
                        notifyReport(null,false);
                        if(!isLocal){
                            sendRequest();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    /**
     * 重新加载，专题整体请求
     */
    public void reload(){
        // Goes straight to the network without reading the cache; stale page requests are
        // cancelled later, when the report arrives.
        sendRequest();
    }

    /**
     * 请求子列表的某一页
     * @param pageIndex  页码
     */
    public void requestPage(int pageIndex) {
        // The page id comes from the current specialReport, so the report should already be
        // loaded.
        startPageRequest(pageIndex,SpecialReportHelper.getPageId(this.specialReport,pageIndex));
    }

    private void startPageRequest(int pageIndex,String id) {
        HttpRequest2 request = NewsRequestBuilder.createListRequest(item, channel, id);
        // The index travels as extra info so onSuccess and onError can route the response back to
        // its page.
        request.setExtraInfo("" + pageIndex);//标记页码
        // Registered before execution, so a fast response still finds its entry to remove.
        pendingRequests.put(pageIndex,request);
        HttpRequest2.NetworkExecutor.execute(request,this);
    }

    /**
     * notifyItems is true for network results and false for cache results.
     */
    private void notifyReport(SpecialReport specialReport,boolean notifyItems) {
        if(listener!=null) {
            listener.onReportLoaded(specialReport,notifyItems);
        }
    }


    private void notifyRequestError(HttpRequest2 httpTask, int pageIndex) {
        if(listener!=null) {
            listener.onRequestError(httpTask, pageIndex);
        }
    }

    @Override
    public void onCanceled(TnRequest request, NetworkResponse response) {

    }

    /**
     * 清除id不同的页请求
     */
    private void clearChangedPages(SpecialReport oldSpecialReport,SpecialReport newSpecialReport) {
        // When both reports exist, only pages whose id changed are cancelled; otherwise every
        // pending page is cancelled. Example: if page 2 is pending and its id differs between the
        // reports, its request is cancelled and dropped, while matching pages keep running.
        if(newSpecialReport!=null&&oldSpecialReport!=null) {
            Iterator<Map.Entry<Integer,HttpRequest2>> iterator = pendingRequests.entrySet().iterator();
            while (iterator.hasNext()){
                int pageIndex = iterator.next().getKey();
               String newSpecialId = SpecialReportHelper.getPageId(newSpecialReport,pageIndex);
                String oldSpecialId = SpecialReportHelper.getPageId(oldSpecialReport,pageIndex);
                if (!newSpecialId.equals(oldSpecialId)) {
                    HttpRequest2.NetworkExecutor.cancel(pendingRequests.get(pageIndex));
                    // Removing through the iterator avoids a concurrent modification error while
                    // walking the map.
                    iterator.remove();
                }
            }
        }else {
            cancelAllRequests();
        }
    }

    public Set<Integer> getPendingPages(){
        // A live view of the HashMap keys, not a copy, so it changes as requests finish.
        return pendingRequests.keySet();
    }

    /**
     * 加载投票信息
     */
    private void loadVoteInfo(String voteId) {
        final String voteInfoUrl = NewsRequestFactory.RL_BASE_URL + "getQQVoteInfo";
        // Uncached GET with the vote id; the parser returns the raw body so the JSON can be read
        // by hand.
        new TnRequest.GetRequest<String>(voteInfoUrl)
                .addUrlParams("id", voteId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<String>() {
                    @Override
                    public String parser(String response) throws Exception {
                        return response;
                    }
                })
                .setResponseCallback(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(TnRequest<String> request, NetworkResponse<String> response) {
                        String voteResultStr = response.getResult();
                        try {
                            // Expects an INFO object holding a PROJECT array, and keeps its first
                            // element as the vote result.
                            JSONObject data = new JSONObject(voteResultStr);
                            JSONObject resultJson = data.getJSONObject("INFO");
                            JSONArray result = resultJson
                                    .getJSONArray("PROJECT");
                            specialReport.voteResultJson = result
                                    .getJSONObject(0);
                        } catch (JSONException e) {
                            // On malformed JSON the report is still delivered and saved below,
                            // just without a vote result.
                            e.printStackTrace();
                        }

                        // The report is delivered and saved on both success and error, so a vote
                        // failure never blocks it; a cancelled request delivers nothing.
                        notifyReport(specialReport,true);
                        SpecialReportHelper.saveReport(specialReport, item.getId());
                    }

                    @Override
                    public void onError(TnRequest<String> request, NetworkResponse<String> response) {
                        notifyReport(specialReport,true);
                        SpecialReportHelper.saveReport(specialReport, item.getId());
                    }

                    @Override
                    public void onCanceled(TnRequest<String> request, NetworkResponse<String> response) {

                    }
                })
                .newRequest()
                .execute();
    }

    /**
     * onRequestError receives -1 for report-level failures and the page index for page failures.
     */
    public interface Callback {
        void onReportLoaded(SpecialReport report,boolean notifyItems);
        void onItemsLoaded(List<Item> items);
        void onRequestError(HttpRequest2 request,int pageIndex);
    }
}
