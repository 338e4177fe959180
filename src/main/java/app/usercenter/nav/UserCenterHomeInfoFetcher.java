/*
 * Fetches the star info for the user's home page and routes the reply. fetch builds the request
 * and submits it with this object as listener. A reply with ret 0 is stamped with the current
 * user's encoded id, cached in MyHomeCache, shown on a UserCenterView and passed to the callback.
 * Any other ret shows the cached info instead. Errors and cancellations are ignored.
 */
package app.usercenter.nav;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.renews.network.base.command.HttpCode;

import app.cache.MyHomeCache;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;

import java.lang.ref.WeakReference;

/**
 * 我的主页星级信息获取
 */
public class UserCenterHomeInfoFetcher implements HttpCallback {

    public static final String TAG = "UserCenterHomeInfoFetcher";
    /**
     * Set only by the view constructor and held weakly, so the fetcher does not keep the view
     * alive. When null, a successful reply goes to the global UserCenterView instance instead.
     */
    public WeakReference<UserCenterView> viewRef;
    /**
     * Set only by the callback constructor, so a fetcher built by either constructor has a view
     * reference or a callback, not both.
     */
    public Callback callback;

    //////////////////////////////////////////////////////////////////////////////
    // life cycle

    public UserCenterHomeInfoFetcher(UserCenterView view) {
        if (view != null) {
            this.viewRef = new WeakReference(view);
        }
    }

    public UserCenterHomeInfoFetcher(Callback callback) {
        this.callback = callback;
    }

    //////////////////////////////////////////////////////////////////////////////
    // HttpCallback



    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {

    }

    /* http callback begin */

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        if (request == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Only replies tagged GET_HOME_STAR_INFO are handled, and their data is cast to
        // Response4GetHomeStarInfo.
        if (request.getTag() != null && request.getTag().equals(HttpTagDispatch.HttpTag.GET_HOME_STAR_INFO)) {
            Response4GetHomeStarInfo response = (Response4GetHomeStarInfo)data;
            if(response.getRet()== 0) {
                UserInfo userInfo = UserInfoManager.getUserInfo();
                if (userInfo != null && userInfo.isMainAvailable()) {
                    userInfo.getEncodeUinOrOpenid();
                }
                if (userInfo != null) {
                    response.openid = userInfo.getEncodeUinOrOpenid();
                    MyHomeCache.getInstance().update(response);
                }
                if (viewRef != null) {
                    UserCenterView view = viewRef.get();
                    if (view != null) {
                        view.updateStarInfo(response);
                    }
                } else {
                    UserCenterView instance = UserCenterView.INSTANCE_REF != null ? UserCenterView.INSTANCE_REF.get() : null;
                    if (null != instance) {
                        instance.updateStarInfo(response);
                    }
                }
                if (callback != null) {
                    callback.onInfoReceived(response);
                }
            }else{
                // On a non-zero ret the cached info is shown only on the fetcher's own view; the
                // global instance and the callback get nothing.
                Response4GetHomeStarInfo cachedInfo = MyHomeCache.getInstance().getCachedInfo();
                UserCenterView view = viewRef != null ? viewRef.get() : null;
                if (view != null) {
                    view.updateStarInfo(cachedInfo);
                }
            }
        }
    }

    /* http callback end */

    //////////////////////////////////////////////////////////////////////////////
    // public method

    /**
     * 发起星级信息请求，返回请求对象
     */
    public HttpRequest fetch() {
        // Returns the submitted request, or null when the factory gives none, in which case
        // nothing is sent.
        HttpRequest request = NewsRequestFactory.getInstance().homeStarInfoRequest();
        if (request != null) {
            TaskDispatcher.submitRequest(request, this);
        }
        return request;
    }

    public interface Callback{
        void onInfoReceived(Response4GetHomeStarInfo response);
    }
}
