/*
 * Keeps the per-user private-message receive switch in step with the server and with local
 * storage. The first getInstance call builds the single shared instance, and its constructor
 * subscribes to account events. An event with eventType 0 calls fetchSwitch. fetchSwitch runs only
 * while the main account is available: it sends a GET query, parses the JSON body with Gson, and
 * on a successful response hands data.primsg_recv to MySwitchStorage. updateSwitch sends the new
 * value as primsg_recv and then writes the same value locally right after execute() returns,
 * whatever the request callbacks report.
 */
package g.p.e0.n2.m0.myswitch;

import com.tencent.news.ui.my.switch_.MySwitchChangeResponse;
import com.tencent.news.ui.my.switch_.MySwitchData;
import com.tencent.news.ui.my.switch_.MySwitchResponse;

import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.user.session.UserInfoManager;

import rx.functions.Action1;

public class MySwitchManager {
    /**
     * Set only by getInstance, but the constructor is public, and each object built with new adds
     * its own account-event subscription.
     */
    public static MySwitchManager instance;

    public MySwitchManager() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls create, and subscribe, a single instance.
     */
    public static synchronized MySwitchManager getInstance() {
        if (null == instance) {
            instance = new MySwitchManager();
        }
        return instance;
    }

    private void init() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // Only eventType 0 triggers a refetch; every other account event is
                        // ignored.
                        if (accountEvent.eventType == 0) {
                            fetchSwitch();
                        }
                    }
                });
    }

    /**
     * 获取接口数据
     */
    public void fetchSwitch() {
        // With no available main account no request is sent, which matches MySwitchStorage
        // ignoring writes in that state.
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
           return;
        }
        UserInfoManager.getEncodedUin();
        // The query goes to RL_BASE_URL, while updateSwitch posts its change to WL_BASE_URL.
        BaseRequestBuilder<MySwitchResponse> request = new TnRequest.GetRequest<MySwitchResponse>(NewsRequestFactory.RL_BASE_URL + "go/switch/query")
                .setResultHandler(new ResponseParser<MySwitchResponse>() {
                    @Override
                    public MySwitchResponse parser(String body) throws Exception {
                        // An exception thrown while parsing leaves this parser; the response is
                        // then not handled in onSuccess below.
                        return GsonProvider2.getGson().fromJson(body, MySwitchResponse.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<MySwitchResponse>() {
                    @Override
                    public void onSuccess(TnRequest<MySwitchResponse> tnRequest, NetworkResponse<MySwitchResponse> basicResponse) {
                        MySwitchResponse response = basicResponse.getData();
                        // A null body or a response that is not isSuccess() leaves the stored
                        // status as it was.
                        if (response != null && response.isSuccess()) {
                            applySwitchData(response.data);
                        }
                    }

                    // Errors and cancels are swallowed, so the locally stored status keeps its
                    // previous value.
                    @Override
                    public void onError(TnRequest<MySwitchResponse> tnRequest, NetworkResponse<MySwitchResponse> basicResponse) {
                    }

                    @Override
                    public void onCanceled(TnRequest<MySwitchResponse> tnRequest, NetworkResponse<MySwitchResponse> basicResponse) {
                    }
                });
        request.newRequest().execute();
    }

    /**
     * 更新开关状态
     *
     * @param letterStatus 改变的状态
     */
    public void updateSwitch(final String letterStatus) {
        // The value travels as the primsg_recv URL parameter, for example "1" (STATUS_ENABLED) to
        // turn receiving on.
        BaseRequestBuilder<MySwitchChangeResponse> request = new TnRequest.GetRequest<MySwitchChangeResponse>(NewsRequestFactory.WL_BASE_URL + "go/switch/update")
                .addUrlParams("primsg_recv", letterStatus)
                .setResultHandler(new ResponseParser<MySwitchChangeResponse>() {
                    @Override
                    public MySwitchChangeResponse parser(String body) throws Exception {
                        return null;
                    }
                })
                .setResponseCallback(new ResponseCallback<MySwitchChangeResponse>() {
                    @Override
                    public void onSuccess(TnRequest<MySwitchChangeResponse> tnRequest, NetworkResponse<MySwitchChangeResponse> basicResponse) {
                    }

                    @Override
                    public void onError(TnRequest<MySwitchChangeResponse> tnRequest, NetworkResponse<MySwitchChangeResponse> basicResponse) {
                    }

                    @Override
                    public void onCanceled(TnRequest<MySwitchChangeResponse> tnRequest, NetworkResponse<MySwitchChangeResponse> basicResponse) {
                    }
                });
        request.newRequest().execute();
        // Stored outside the callbacks, so the local status becomes the requested value even when
        // the request later fails.
        MySwitchStorage.saveLetterStatus(letterStatus);
    }

    /**
     * 保存接口状态数据
     *
     * @param switchInfo 接口状态数据
     */
    private void applySwitchData(MySwitchData switchInfo) {
        // Null data is skipped so the stored status is never overwritten by a missing payload.
        if (switchInfo == null) {
            return;
        }
        MySwitchStorage.saveLetterStatus(switchInfo.primsg_recv);
    }

}
