/*
 * Fetches a user's influence records in one GET and reports them through an InfluenceCallback. The
 * body is parsed with Gson into HobbyInfluenceInfo. A code of 0 passes its data to onSuccess; any
 * other code, and any thrown error, goes to onError.
 */
package app.list.influence.request;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.my.model.HobbyInfluenceInfo;
import com.tencent.news.ui.my.model.InfluenceDataInfo;
import net.braretro.NetGlobals;
import rx.functions.Action1;

import java.util.List;

public class InfluenceRequest {

    public static final String INFLUENCE_URL = "fentario/newsCenter/user/getHotValueInfoList";

    public interface InfluenceCallback {
        void onSuccess(List<InfluenceDataInfo> data);
        void onError(String err);
    }

    public InfluenceCallback callback;

    public InfluenceRequest(InfluenceCallback influenceCallback) {
        this.callback = influenceCallback;
    }

    public void loadInfluence(String userId, int page) {
        // Only userId is sent as a query parameter. The cache is ignored, so each call reaches the
        // server.
        new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + INFLUENCE_URL)
                .addUrlParams("userId", userId)
                .setResultHandler(new ResponseParser<HobbyInfluenceInfo>() {
                    @Override
                    public HobbyInfluenceInfo parser(String s) throws Exception {
                        return GsonProvider.getFullGson().fromJson(s, HobbyInfluenceInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<HobbyInfluenceInfo>() {
                    @Override
                    public void call(HobbyInfluenceInfo hobbyInfluenceInfo) {
                        // With no callback the response is dropped.
                        if (callback != null) {
                            // Code 0 means success, and the data list is forwarded unchanged; the
                            // presenter decides how to show an empty list.
                            if (hobbyInfluenceInfo.getCode() == 0) {
                                callback.onSuccess(hobbyInfluenceInfo.getData());
                            } else {
                                callback.onError(hobbyInfluenceInfo.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse failures report the throwable's message, which may be
                        // null.
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }

}
