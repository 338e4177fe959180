/*
 * Submits edited profile fields in a POST request and posts a UserProfileUpdateEvent with the
 * outcome. With no network it only shows a tip, and no event is posted. Null fields are sent as
 * empty strings, and area is always empty. A parsed code of 0 counts as success with a fixed
 * confirmation message. Any other code passes on the server's message and code, or -1 when nothing
 * was parsed. A null response or a request error posts a failure, and cancellation posts nothing.
 */
package app.user.profile.network;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.my.edit.UserUpdateEntity;

import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;
import app.user.profile.event.UserProfileUpdateEvent;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import net.braretro.NetGlobals;

/**
 * 更新个人信息
 */

public class UserProfileUpdater {

    public static final String TAG = "UserProfileUpdater";
    public static final String UPDATE_PATH = "fentario/newsCenter/user/updateUserInfo";
    /**
     * @param coverImage  用户头像
     */
    public void updateUserInfo(
            String coverImage,
            String name,
            String abstractDesc,
            String gender,
            String province,
            String city,
            String birth,
            String constellation) {

        // Returns before any request is made, and no event is posted, so subscribers are not told
        // about this case.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showTips("网络不可用，请检查网络");
            return;
        }

        String updateUrl = NetGlobals.getHostProvider().getBaseUrl()
                + UPDATE_PATH;

        // The body parameters are built with setJson(true) and caching turned off. The server
        // reply is parsed into UserUpdateEntity.
        new TnRequest.PostRequest<UserUpdateEntity>(updateUrl)
                .setJson(true)
                .addBodyParams("nickName", StringUtils.nullToEmpty(name))//昵称
                .addBodyParams("headimg", StringUtils.nullToEmpty(coverImage))//用户头像
                .addBodyParams("gender", StringUtils.nullToEmpty(gender))//性别
                .addBodyParams("briefDesc", StringUtils.nullToEmpty(abstractDesc))//个性签名
                .addBodyParams("birthday", StringUtils.nullToEmpty(birth))//生日
                .addBodyParams("province", StringUtils.nullToEmpty(province))//地址（省份）
                .addBodyParams("city", StringUtils.nullToEmpty(city))//地址（市级）
                .addBodyParams("area", StringUtils.nullToEmpty(""))//地址（区县级）
                .addBodyParams("constellation", StringUtils.nullToEmpty(constellation))//星座
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<UserUpdateEntity>() {
                    @Override
                    public UserUpdateEntity parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, UserUpdateEntity.class);
                    }
                }).setResponseCallback(new ResponseCallback<UserUpdateEntity>() {
            @Override
            public void onSuccess(TnRequest<UserUpdateEntity> request, NetworkResponse<UserUpdateEntity> response) {
                // A null response is posted as a failure with an empty message and code -1.
                if (response == null) {
                    StickyEventBus.getInstance().post(new UserProfileUpdateEvent(false, "", -1));
                } else {
                    UserUpdateEntity entity = response.getData();
                    boolean success = false;
                    String msg = "";
                    int code = -1;
                    // Only code 0 is success, and the server message is replaced with a fixed
                    // text. The success log is written on an IO pool task, while the failure log
                    // below is written inline.
                    if (entity != null && entity.getCode() == 0) {
                        success = true;
                        msg = "提交成功，正在审核中";
                        code = entity.getCode();
                        TaskDispatcher.runOnIoPool(new NamedTask() {
                            @Override
                            public void run() {
                                UploadLog.logInfoAlt(TAG, "onSuccess() ret=0");
                            }
                        });
                    } else {
                        // With no entity, the event gets an empty message and code -1. A nonzero
                        // code such as 1001 keeps 1001 and the server message. That message may be
                        // null in the event, although the log uses an empty string in its place.
                        msg = (entity != null) ? entity.getMsg() : msg;
                        code = (entity != null) ? entity.getCode() : code;
                        UploadLog.logInfoAlt(TAG, "onSuccess() ret=" + code + "/msg:" + StringUtils.nullToEmpty(msg));
                    }

                    StickyEventBus.getInstance().post(new UserProfileUpdateEvent(success, msg, code));
                }
            }

            @Override
            public void onError(TnRequest<UserUpdateEntity> request, NetworkResponse<UserUpdateEntity> response) {
                // Any error posts a failure with a fixed network-error message and code -1,
                // whatever the response holds.
                StickyEventBus.getInstance().post(new UserProfileUpdateEvent(false, "网络错误", -1));
                UploadLog.logInfoAlt(TAG, "onError()");
            }

            // Cancellation posts no event.
            @Override
            public void onCanceled(TnRequest<UserUpdateEntity> request, NetworkResponse<UserUpdateEntity> response) {
            }
        }).newRequest().execute();
    }



}
