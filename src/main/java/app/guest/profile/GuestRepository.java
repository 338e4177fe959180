/*
 * Builds the network requests for user profiles and social actions, and runs the two profile
 * loads. Each static builder joins a base URL and a path, adds its parameters, parses the body
 * with the full Gson instance into GuestUserInfo, and sets ignore-cache before creating the
 * request. Only loadMasterUserInfo and loadSlaveUserInfo execute a request: they subscribe to it
 * and report through the callback given at construction. The other builders return requests for
 * callers to run.
 */
package app.guest.profile;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;

import app.news.net.core.BaseUrlProvider;
import net.braretro.NetGlobals;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import rx.functions.Action1;

public class GuestRepository {

    /**
     * Receives the results of both load methods; it is set once in the constructor.
     */
    public GuestRepositoryCallback callback;

    public GuestRepository(GuestRepositoryCallback callback) {
        this.callback = callback;
    }

    public interface GuestRepositoryCallback {
        /**
         * 获取到了用户信息，刷新界面
         *
         * @param guestInfo 用户信息
         */
        void onGuestInfo(GuestInfo guestInfo);

        /**
         * 获取到嘚啵信息，刷新界面
         */
        void onHomeStarInfo(Response4GetHomeStarInfo response4GetHomeStarInfo);


        /**
         * 发生错误
         */
        void onError();

    }

    /**
     * The user-info paths are appended to the main base URL, the follow, block and report paths to
     * the social base URL, and the follow and fans list paths to the user base URL.
     */
    public static final String GET_HOME_STAR_INFO = "getHomeStarInfo";
    public static final String MASTER_USER_INFO_PATH = "fentario/newsCenter/user/getMasterUserInfo";
    //获取他人个人页信息接口
    public static final String SLAVE_USER_INFO_PATH = "fentario/newsCenter/user/getSlaveUserInfo";// 获取他人个人页信息
    //关注
    public static final String ADD_FOLLOW_PATH = "addFollow";
    public static final String ADD_BLACK_PATH = "addBlack";
    public static final String ALERT_USER_PATH = "alertUser";
    public static final String FOLLOW_LIST_PATH = "getFollowList";
    public static final String FANS_LIST_PATH = "getFansList";

    /**
     * A GET to the own-account endpoint with no user parameter.
     */
    public static TnRequest<GuestUserInfo> masterUserInfoRequest() {
        return new TnRequest.GetRequest<GuestUserInfo>(BaseUrlProvider.getInstance().getBaseUrl() + MASTER_USER_INFO_PATH)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true).newRequest();
    }

    /**
     * Runs the request built by masterUserInfoRequest and subscribes with a success action and an
     * error action.
     */
    public void loadMasterUserInfo() {
        masterUserInfoRequest().getOptions().toObservable()
                .subscribe(new Action1<GuestUserInfo>() {
                    @Override
                    public void call(GuestUserInfo result) {
                        // Only code "0" calls onGuestInfo, passing the userinfo part of the
                        // response; other codes lead to no call here, and errors the observable
                        // delivers go to onError.
                        if (result.getCode().equals("0")) {
                            GuestInfo guestInfo = result.getUserinfo();
                            callback.onGuestInfo(guestInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError();
                    }
                });
    }

    /**
     * Sends uin as the userId query parameter. This one-argument form is separate from the
     * two-argument overload further down, which uses another host provider and also sends mainId.
     */
    public static TnRequest<GuestUserInfo> slaveUserInfoRequest(String uin) {
        return new TnRequest.GetRequest<GuestUserInfo>(BaseUrlProvider.getInstance().getBaseUrl() + SLAVE_USER_INFO_PATH)
                .addUrlParams("userId", uin)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true).newRequest();
    }

    public void loadSlaveUserInfo(String uId) {
        slaveUserInfoRequest(uId).getOptions().toObservable()
                .subscribe(new Action1<GuestUserInfo>() {
                    @Override
                    public void call(GuestUserInfo result) {
                        // Unlike the master load, a code other than "0" is reported through
                        // onError.
                        if (result.getCode().equals("0")) {
                            GuestInfo guestInfo = result.getUserinfo();
                            callback.onGuestInfo(guestInfo);
                        } else {
                            callback.onError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError();
                    }
                });
    }

    /**
     * A POST to addFollow on the social base URL with the two ids as coral_uid and coral_uin;
     * isCancel "0" follows, and unfollowRequest sends the same call with "1".
     */
    public static TnRequest<GuestUserInfo> followRequest(String uId, String rUin) {
        return TnRequest.post(BaseUrlProvider.getInstance().getSocialBaseUrl() + ADD_FOLLOW_PATH)
                .addUrlParams("coral_uid", uId)
                .addUrlParams("coral_uin", rUin)
                .addUrlParams("isCancel", "0")
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    public static TnRequest<GuestUserInfo> unfollowRequest(String uId, String rUin) {
        return TnRequest.post(BaseUrlProvider.getInstance().getSocialBaseUrl() + ADD_FOLLOW_PATH)
                .addUrlParams("coral_uid", uId)
                .addUrlParams("coral_uin", rUin)
                .addUrlParams("isCancel", "1")
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    /**
     * Built like the follow pair, but on the addBlack path: isCancel is "0" here and "1" in
     * unblockRequest.
     */
    public static TnRequest<GuestUserInfo> blockRequest(String uId, String rUin) {
        return TnRequest.post(BaseUrlProvider.getInstance().getSocialBaseUrl() + ADD_BLACK_PATH)
                .addUrlParams("coral_uid", uId)
                .addUrlParams("coral_uin", rUin)
                .addUrlParams("isCancel", "0")
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    public static TnRequest<GuestUserInfo> unblockRequest(String uId, String rUin) {
        return TnRequest.post(BaseUrlProvider.getInstance().getSocialBaseUrl() + ADD_BLACK_PATH)
                .addUrlParams("coral_uid", uId)
                .addUrlParams("coral_uin", rUin)
                .addUrlParams("isCancel", "1")
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    /**
     * Sent on the alertUser path; besides the two ids and an isCancel flag, it carries the report
     * type as rtype.
     */
    public static TnRequest<GuestUserInfo> reportUserRequest(String uId, String rUin, String rType) {
        return TnRequest.post(BaseUrlProvider.getInstance().getSocialBaseUrl() + ALERT_USER_PATH)
                .addUrlParams("coral_uid", uId)
                .addUrlParams("coral_uin", rUin)
                .addUrlParams("isCancel", "1")
                .addUrlParams("rtype", rType)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    /**
     * A POST to the user base URL that sends lastUin and lastTime as given next to the two ids;
     * fansListRequest differs only in its path.
     */
    public static TnRequest<GuestUserInfo> followListRequest(String coral_uid, String coral_uin, String lastUin, String lastTime) {
        return TnRequest.post(BaseUrlProvider.getInstance().getUserBaseUrl() + FOLLOW_LIST_PATH)
                .addUrlParams("coral_uid", coral_uid)
                .addUrlParams("coral_uin", coral_uin)
                .addUrlParams("lastUin", lastUin)
                .addUrlParams("lastTime", lastTime)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    public static TnRequest<GuestUserInfo> fansListRequest(String coral_uid, String coral_uin, String lastUin, String lastTime) {
        return TnRequest.post(BaseUrlProvider.getInstance().getUserBaseUrl() + FANS_LIST_PATH)
                .addUrlParams("coral_uid", coral_uid)
                .addUrlParams("coral_uin", coral_uin)
                .addUrlParams("lastUin", lastUin)
                .addUrlParams("lastTime", lastTime)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    /**
     * These two paths, and the requests below that use them, take their base URL from the
     * NetGlobals host provider rather than BaseUrlProvider.
     */
    public static final String GUEST_STATUS_PATH = "fentario/newsCenter/user/getGuestStatus";
    public static final String BIND_GUEST_ACCOUNT_PATH = "fentario/newsCenter/user/bindGuestAccount";

    /**
     * The guest session state behind a token: code "0" valid, "-1" expired, "-2" bound to QQ.
     */
    public static TnRequest<GuestUserInfo> guestStatusRequest(String token, String followId) {
        // A GET with token and followId as query parameters.
        return new TnRequest.GetRequest<GuestUserInfo>(NetGlobals.getHostProvider().getBaseUrl() + GUEST_STATUS_PATH)
                .addUrlParams("token", token)
                .addUrlParams("followId", followId)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true).newRequest();
    }

    /**
     * The other user's page (ownerId as userId) as seen from the account mainId.
     */
    public static TnRequest<GuestUserInfo> slaveUserInfoRequest(String mainId, String ownerId) {
        // Sends ownerId as userId and mainId next to it, on the same path as the one-argument
        // form.
        return new TnRequest.GetRequest<GuestUserInfo>(NetGlobals.getHostProvider().getBaseUrl() + SLAVE_USER_INFO_PATH)
                .addUrlParams("userId", ownerId)
                .addUrlParams("mainId", mainId)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true).newRequest();
    }

    /**
     * Binds the guest account to the phone number (encrypted) confirmed by the SMS code.
     */
    public static TnRequest<GuestUserInfo> bindGuestAccountRequest(String encryptedNum, String smsCode, String from, String desKey) {
        // A POST that passes the four values unchanged as phone, smsCode, from and desKey.
        return TnRequest.post(NetGlobals.getHostProvider().getBaseUrl() + BIND_GUEST_ACCOUNT_PATH)
                .addUrlParams("phone", encryptedNum)
                .addUrlParams("smsCode", smsCode)
                .addUrlParams("from", from)
                .addUrlParams("desKey", desKey)
                .setResultHandler(new ResponseParser<GuestUserInfo>() {
                    @Override
                    public GuestUserInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson()
                                .fromJson(responseString, GuestUserInfo.class);

                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }
}
