/*
 * Keeps the user-center config: one shared instance holds the config in use, a separate copy for
 * the logged-out state, and at most one server request at a time. requestUserCenterConfig starts a
 * read of the stored copy on the network pool and asks the server. A good reply replaces the
 * config, is written back to storage, updates a red-packet preference and tells any live
 * UserCenterView or UserCenterView2 to refresh. An account event of type 0 triggers reset, which
 * drops the loaded flag and any request and falls back to stored or guest config.
 */
package app.usercenter.nav;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.news.ui.my.UserCenterView2;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.InfoConfigUtil;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.RedPacketPrefs;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;

import java.lang.ref.WeakReference;

public class UserCenterConfigHelper {
    public static final String FOCUS = "focus";
    public static final String FAVOR = "favor";
    public static final String NEW_GAME = "newGame";
    public static final String WISE_HONOUR = "wiseHonour";
    public static final String GONGYI_ELEMENT = "gongyiElement";
    public static final String MY_MSG = "myMsg";
    public static final String DWK = "dwk";
    public static final String JI_FEN = "jiFen";
    public static final String PUBLISH = "publish";
    public static final String COMMENT_TALENT = "commentTalent";
    public static String ONE_VALUE = "1";
    public static String ZERO_VALUE = "0";
    public static UserCenterConfigHelper instance = null;
    public static final String FROM_RIGHT_TOP_CORNER = "fromRightTopCorner";
    public static final String SYNC_ASSISTANT = "syncAssistant";
    public static final String FROM_CELL = "fromCell";
    public static final String FROM_SCHEME = "fromScheme";
    public static final String FROM_LOGIN_SUCCESS = "fromLoginSuccess";
    public static final String SEVEN_SIGN = "sevenSign";
    public static final String RED_PACKET = "redPacket";

    /**
     * Config currently in use; it may be replaced by the stored copy or by a server reply, and
     * only a server reply sets configLoaded.
     */
    public UserCenterConfig config = new UserCenterConfig();
    public UserCenterConfig guestConfig = new UserCenterConfig();
    /**
     * True once a server reply has been accepted; while true, the stored copy may not overwrite
     * config. Cleared by reset.
     */
    public boolean configLoaded = false;
    /**
     * The request in flight, or null; requestUserCenterConfig starts a new one only while this is
     * null.
     */
    public HttpRequest request = null;
    public HttpCallback httpListener = new HttpCallback() {

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {
            // Only the current request clears the field, so a late callback from a request that
            // reset already cancelled cannot clear a newer one.
            if (httpRequest == request) {
                request = null;
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String errorMsg) {
            if (httpRequest == request) {
                request = null;
            }
        }

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
            if (response != null && (response instanceof UserCenterConfig)) {
                UserCenterConfig conf = (UserCenterConfig) response;
                // A reply counts only when ret is the string 0; any other reply leaves config
                // untouched but still clears the request below.
                if (conf != null && "0".equals(conf.ret)) {
                    // Same lock as loadLocalConfigTask, so the flag and config change together and
                    // a stored copy read at the same moment cannot overwrite this reply.
                    synchronized (UserCenterConfigHelper.this) {
                        config = conf;
                        configLoaded = true;
                    }
                    // While logged out, the server config is also kept as the guest config that
                    // reset falls back to.
                    if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                        guestConfig = config;
                    }
                    // Written to storage off this thread; the task reads the config field when it
                    // runs, not this particular reply.
                    TaskDispatcher.runOnNetworkPool(saveConfigTask);
                    RedPacketPrefs.setUserCenterSwitch("1".equals(conf.redPacketSwitch));

                    WeakReference<UserCenterView> instanceRef = UserCenterView.INSTANCE_REF;
                    if (instanceRef != null) {
                        UserCenterView instance = instanceRef.get();
                        if (instance != null) {
                            instance.onConfigUpdated();
                        }
                    }

                    WeakReference<UserCenterView2> sInstanceRef = UserCenterView2.sInstance;
                    if (sInstanceRef != null) {
                        UserCenterView2 instance = sInstanceRef.get();
                        if (instance != null) {
                            instance.onUserCenterConfigUpdated();
                        }
                    }
                }
            }
            // Reached for every reply, accepted or not, so a new request can start afterwards.
            if (httpRequest == request) {
                request = null;
            }
        }

    };
    /**
     * 将配置存到本地
     */
    public NamedTask saveConfigTask = new NamedTask("UserCenterConfigHelper#onHttpRecvOK") {

        @Override
        public void run() {
            // Storage key: the user's cache key when logged in, otherwise the fixed key that also
            // holds the guest copy.
            String uin = "config_key_not_login_in";
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo.isMainAvailable()) {
                if (config != null) {
                    uin = userInfo.getUserCacheKey();
                }
            }

            InfoConfigUtil.writeUserConfig(uin, config);
        }
    };
    /**
     * 从本地获取配置
     */
    public NamedTask loadLocalConfigTask = new NamedTask("UserCenterConfigHelper#loadLocalConfig") {

        @Override
        public void run() {
            String uin = "";
            boolean isUserLogined = false;
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo.isMainAvailable()) {
                uin = userInfo.getUserCacheKey();
                isUserLogined = true;
            } else {
                uin = "config_key_not_login_in";
            }
            // The stored copy replaces config only if no server reply has landed, checked under
            // the same lock the reply handler uses.
            UserCenterConfig conf = InfoConfigUtil.readUserCenterConfig(uin);
            synchronized (UserCenterConfigHelper.this) {
                if (!configLoaded) {
                    config = conf;
                }
            }

            // When logged in, the guest copy is loaded from the guest key so that reset after a
            // logout can switch to it.
            if (isUserLogined) {
                guestConfig = InfoConfigUtil.readUserCenterConfig("config_key_not_login_in");
            }


        }
    };

    /**
     * 加载本地配置
     */
    private void loadConfigIfNeeded() {
        if (configLoaded == false) {
            TaskDispatcher.runOnNetworkPool(loadLocalConfigTask);
        }
    }

    /**
     * Asks the server for the config unless a request is already in flight; the reply goes to
     * httpListener. Until a reply has loaded, the stored copy is read in meanwhile.
     */
    public void requestUserCenterConfig() {
        loadConfigIfNeeded();
        if (request != null) {
            return;
        }
        // Stored before submission so the listener's identity check matches this request.
        request = NewsRequestFactory.getInstance().getUserCenterConfig();
        TaskDispatcher.submitRequest(request, httpListener);
    }

    /**
     * Created lazily under the class lock, so concurrent callers share one instance and one
     * account subscription.
     */
    public synchronized static UserCenterConfigHelper getInstance() {
        if (instance == null) {
            instance = new UserCenterConfigHelper();
        }
        return instance;
    }

    public UserCenterConfigHelper() {
        StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                // Resets the instance returned by getInstance, which need not be this object since
                // the constructor is public.
                if (accountEvent.eventType == 0) {
                    getInstance().reset();
                }
            }
        });
    }

    /**
     * Cancels and nulls any request so the next requestUserCenterConfig sends a fresh one. When
     * logged out, config falls back to guestConfig, and because configLoaded is now false the
     * stored copy is read again.
     */
    public void reset() {
        configLoaded = false;
        if (request != null) {
            request.setCancelled(true);
            request = null;
        }

        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            config = guestConfig;
        }

        loadConfigIfNeeded();
        onPause();
    }

    public void onPause() {
    }

    /**
     * Never returns null: a null config is replaced by an empty one, which is kept in the field.
     */
    public UserCenterConfig getOrCreateConfig() {
        if (config == null) {
            config = new UserCenterConfig();
        }
        return config;
    }
}
