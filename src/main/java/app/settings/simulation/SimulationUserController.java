/*
 * Lets a debug build act as server-defined simulation users and later restore the real identity.
 * State lives in a private SharedPreferences file: a simulation flag, the chosen user as JSON and
 * the device's real id. Static getters parse that JSON once into the shared cachedUser.
 * showUserList fetches the list, and applyUserList adds a restore entry, marks the current user
 * and hands the result to the Listener. switchUser calls the change endpoint, merges the reply
 * into the user and persists it; requestResetUser re-applies through that path for the selected
 * user. Changes end by exiting the process after one second.
 */
package app.settings.simulation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.news.res.R;
import com.tencent.news.ui.debug.model.SimulationUserInfo;
import com.tencent.news.ui.debug.model.SimulationUserList;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.device.DeviceUtils2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import net.braretro.NetGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟用户控制器
 *
 * 负责模拟用户的加载、切换、重置和调试页入口共享逻辑。
 */
public class SimulationUserController {

    public static final String TAG = "SimulationUserController";

    public static final String PREFS_NAME = "sp_simulation_user";

    public static final String USER_INFO_KEY = "key_user_info";

    public static final String REAL_DEVID_KEY = "realDevid";

    public static final String IS_SIMULATION_KEY = "key_is_simulation";

    public static final String USER_LIST_PATH = "rdmUserList";

    public static final String CHANGE_USER_PATH = "rdmChangeUser";

    public static final String RESET_USER_PATH = "rdmResetUser";

    /**
     * Shared by all instances. loadCachedUser fills it only while it is null, so saveUser and the
     * reset methods leave it stale until the process restarts.
     */
    public static SimulationUserInfo cachedUser;

    /**
     * May be null; every use checks it before reporting a message or the loaded list.
     */
    public Listener listener;

    /**
     * Replaced on each showUserList call. Request callbacks dismiss whichever dialog is current.
     */
    public ProgressDialog progressDialog;

    public interface Listener {

        void onUsersLoaded(List<SimulationUserInfo> userList);

        void onMessage(String msg);
    }

    public SimulationUserController(Listener listener) {
        this.listener = listener;
        // Records the real device id at construction; the write only happens in debug mode while
        // no simulation is active.
        saveRealDevid();
    }

    /**
     * 获取 IMSI 值
     *
     * @return IMSI 值
     */
    public static String getImsi() {
        // The static user getters share this shape: load once, fall back to an empty string (0 for
        // getLoginType) when no user is stored, else read the cached field through safeString.
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.imsi);
    }

    private String getRealDevid() {
        // Reads the id written by saveRealDevid, defaulting to an empty string when it was never
        // written.
        return getPrefs().getString(REAL_DEVID_KEY, "");
    }

    /**
     * 获取全局 SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Resolved through the application context on each call, so static code can use it without
        // an Activity; MODE_PRIVATE limits the file to this app.
        return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取 LoginType 值
     *
     * @return LoginType 值
     */
    public static int getLoginType() {
        loadCachedUser();
        if (cachedUser == null) {
            return 0;
        }
        // A stored user with a non-empty openid yields 1; with no stored user or no openid the
        // result is 0.
        if (!TextUtils.isEmpty(cachedUser.openid)) {
            return 1;
        }
        if (!TextUtils.isEmpty(cachedUser.qq)) {
        }

        return 0;
    }

    /**
     * 加载缓存数据
     */
    public static void loadCachedUser() {
        // Parses only while cachedUser is null; missing or empty JSON leaves it null, so the next
        // call reads the prefs again.
        if (cachedUser == null) {
            String json = getPrefs().getString(USER_INFO_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                cachedUser = GsonProvider2.<Gson>getGson().fromJson(json, SimulationUserInfo.class);
            }
        }
    }

    /**
     * 清除模拟用户缓存并延时重启
     */
    private void resetCache() {
        // Clears the flag and stored JSON like resetSimulation, but does not refresh the real
        // device id and always restarts.
        SharedPreferences.Editor sp = getPrefs().edit();
        sp.putBoolean(IS_SIMULATION_KEY, false);
        sp.putString(USER_INFO_KEY, "");
        sp.commit();
        if (listener != null) {
            listener.onMessage("缓存数据失效，正在还原，1s后自动重启");
        }
        exitAfterDelay(1000);
    }

    /**
     * 获取 QQ 值
     *
     * @return QQ 值
     */
    public static String getQq() {
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.qq);
    }

    /**
     * 获取 IMEI 值
     *
     * @return IMEI 值
     */
    public static String getImei() {
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.imei);
    }

    public static String getOpenid() {
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.openid);
    }

    /**
     * 获取用户名称值
     *
     * @return 用户名称值
     */
    public static String getUserName() {
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.user);
    }

    public static String getUpdateTime() {
        loadCachedUser();
        if (cachedUser == null) {
            return "";
        }
        return StringUtils.safeString(cachedUser.update_at);
    }

    /**
     * 切换为指定模拟用户
     *
     * @param user SimulationUserInfo
     */
    public void switchUser(final SimulationUserInfo user) {
        // A null user is ignored without any message.
        if (user == null) {
            return;
        }

        if (listener != null) {
            listener.onMessage("正在切换用户");
        }

        requestChangeUser(user);
    }

    public static boolean isSimulating() {
        // Both conditions must hold: a stored flag has no effect unless DeviceConfig reports debug
        // mode.
        return DeviceConfig.isDebugMode() && getPrefs().getBoolean(IS_SIMULATION_KEY, false);
    }

    private void requestChangeUser(final SimulationUserInfo simuUser) {
        // Cache-bypassing GET to the host plus rdmChangeUser, carrying the chosen user's fields
        // and the stored real device id.
        new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + CHANGE_USER_PATH)
                .addUrlParams("id", simuUser.id)
                .addUrlParams("devid", simuUser.devid)
                .addUrlParams("qq", simuUser.qq)
                .addUrlParams("openid", simuUser.openid)
                .addUrlParams("user", simuUser.user)
                .addUrlParams("realDevid", getRealDevid())
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<SimulationUserList>() {
                    @Override
                    public SimulationUserList parser(String rawResponse) throws Exception {
                        return GsonProvider2.<Gson>getGson().fromJson(rawResponse, SimulationUserList.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<SimulationUserList>() {
                    @Override
                    public void onSuccess(final TnRequest<SimulationUserList> request, final NetworkResponse<SimulationUserList> response) {
                        SimulationUserList userList = response.getData();
                        // 用后台返回的用户信息合并更新当前模拟用户
                        SimulationUserInfo targetUser = mergeUserInfo(simuUser, userList);

                        // Saving comes before finishSwitch so the flag and JSON are on disk before
                        // the delayed exit.
                        saveUser(targetUser);
                        finishSwitch();
                    }

                    @Override
                    public void onError(final TnRequest<SimulationUserList> request, final
                    NetworkResponse<SimulationUserList> response) {
                        // Failure only reports a message; nothing is saved and the app keeps
                        // running.
                        if (listener != null) {
                            listener.onMessage("切换失败，请重试！");
                        }
                    }

                    // Cancellation is silent: no message and no state change.
                    @Override
                    public void onCanceled(TnRequest<SimulationUserList> request, NetworkResponse<SimulationUserList> response) {
                    }
                })
                .buildRequest();
    }

    public static void log(String format, Object... args) {
        // String.format throws if the placeholders don't match the args.
        Log2.d(TAG, String.format(format, args));
    }

    private SimulationUserInfo mergeUserInfo(SimulationUserInfo original, SimulationUserList users)
    {
        // Only the first entry of the reply is used; a null reply or empty list returns original
        // unchanged.
        if (users != null && users.list != null && !users.list.isEmpty()) {
            SimulationUserInfo serverInfo = users.list.get(0);
            // Server data is applied only when that entry has a devid; otherwise a toast is shown
            // and original keeps its values.
            if (!TextUtils.isEmpty(serverInfo.devid)) {
                // Mutates original in place and returns the same reference, so the caller's
                // object, such as a list entry, changes too.
                original.id = serverInfo.id;
                original.devid = serverInfo.devid;
                original.user = serverInfo.user;
                original.openid = serverInfo.openid;
                original.qq = serverInfo.qq;
                original.update_at = serverInfo.update_at;

                // imei and imsi are cleared before splitDevid runs on the new devid.
                original.imei = "";
                original.imsi = "";
                original.splitDevid();
            } else {
                Context app = CommonUtils2.getApplication();
                Toast.makeText(app, "下发的设备id为空", Toast.LENGTH_SHORT).show();
            }
        }

        return original;
    }

    private void finishSwitch() {
        if (listener != null) {
            listener.onMessage("切换成功，1s后自动重启");
        }
        exitAfterDelay(1000);
    }

    private void saveUser(SimulationUserInfo targetUser) {
        // A null target is skipped. commit writes synchronously, which matters because
        // exitAfterDelay ends the process one second later.
        if (targetUser == null) {
            return;
        }

        String userJson = new Gson().toJson(targetUser);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(IS_SIMULATION_KEY, true);
        editor.putString(USER_INFO_KEY, userJson);
        editor.commit();
    }

    /**
     * 获取模拟用户列表
     */
    public void showUserList(Context context) {
        // The dialog is cancelable. Every callback path dismisses it.
        progressDialog = new ReportProgressDialog(context, R.style.ProgressBarDialog);
        progressDialog.setMessage("正在拉取新列表...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Loads the stored user before the request so applyUserList can compare server entries
        // against it.
        loadCachedUser();
        // Cache-bypassing GET to the host plus rdmUserList, sending only the real device id.
        new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + USER_LIST_PATH)
                .addUrlParams(REAL_DEVID_KEY, getRealDevid())
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<SimulationUserList>() {
                    @Override
                    public SimulationUserList parser(String rawResponse) throws Exception {
                        return GsonProvider2.<Gson>getGson().fromJson(rawResponse, SimulationUserList.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<SimulationUserList>() {
                    @Override
                    public void onSuccess(TnRequest<SimulationUserList> request, NetworkResponse<SimulationUserList> response) {
                        final SimulationUserList userList = response.getData();
                        // applyUserList runs before dismiss and may start a reset and a delayed
                        // exit.
                        applyUserList(userList);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(final TnRequest<SimulationUserList> request, final
                    NetworkResponse<SimulationUserList> response) {
                        // Errors are only logged; the Listener gets neither a list nor a message.
                        Log2.e(TAG, "fetch user list error");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCanceled(TnRequest<SimulationUserList> request, NetworkResponse<SimulationUserList> response) {
                        Log2.e(TAG, "fetch user list canceled");
                        progressDialog.dismiss();
                    }
                })
                .buildRequest();
    }

    /**
     * 应用用户列表设置
     *
     * @param users SimulationUserList
     */
    private void applyUserList(SimulationUserList users) {
        List<SimulationUserInfo> userList = new ArrayList<>();
        SimulationUserInfo defaultUser = new SimulationUserInfo();
        defaultUser.user = "还原";
        boolean isFindSimuUser = false;
        // The restore entry is always first, so the delivered list holds one more item than the
        // server sent.
        userList.add(defaultUser);
        // A null reply or list skips matching and resetting, so only the restore entry is
        // delivered.
        if (users != null && users.list != null) {
            for (final SimulationUserInfo user : users.list) {
                // Matching uses SimulationUserInfo.equals, and every matching entry is flagged;
                // splitDevid runs on every entry either way.
                if (cachedUser != null && cachedUser.equals(user)) {
                    user.isSelected = true;
                    isFindSimuUser = true;
                }
                user.splitDevid();
            }

            // 当前模拟用户不在后台模拟用户列表中,重置当前用户,恢复到非模拟账号状态.
            if (!isFindSimuUser) {
                // Example: the server returns 3 users and none matches a stored user. The 4-item
                // list has restore selected, resetCache clears storage and the app exits after 1
                // s. With no stored user, resetSimulation(false) clears the prefs and refreshes
                // the real id without exiting.
                defaultUser.isSelected = true;
                if (cachedUser != null) {
                    resetCache();
                } else {
                    resetSimulation(false);
                }
            }
            userList.addAll(users.list);
        }

        if (listener != null) {
            // The list is delivered even when a reset and exit are pending.
            listener.onUsersLoaded(userList);
        }
    }

    /**
     * 重置模拟登录状态
     *
     * @param restartAfterFinish 是否及时重启
     */
    public void resetSimulation(final boolean restartAfterFinish) {
        SharedPreferences.Editor sp = getPrefs().edit();
        sp.putBoolean(IS_SIMULATION_KEY, false);
        sp.putString(USER_INFO_KEY, "");
        // The flag is cleared first because saveRealDevid checks isSimulating; once the flag is
        // false it rewrites the real device id.
        sp.commit();

        // 重置模拟状态修改真实用户标识
        saveRealDevid();

        // With false there is no message and no restart, and cachedUser keeps its old value until
        // the process restarts.
        if (restartAfterFinish) {
            if (listener != null) {
                listener.onMessage("正在还原设置, 1s后自动重启");
            }
            exitAfterDelay(1000);
        }
    }

    /**
     * 重置模拟用户信息
     *
     * @param targetUser 目标 UserInfo
     */
    public void requestResetUser(final SimulationUserInfo targetUser) {
        // targetUser's id is read at once, so it must be non-null; the GET goes to the host plus
        // rdmResetUser.
        new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + RESET_USER_PATH)
                .addUrlParams("id", targetUser.id)
                .addUrlParams(REAL_DEVID_KEY, getRealDevid())
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<SimulationUserList>() {
                    @Override
                    public SimulationUserList parser(String rawResponse) throws Exception {
                        return GsonProvider2.<Gson>getGson().fromJson(rawResponse, SimulationUserList.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<SimulationUserList>() {
                    @Override
                    public void onSuccess(final TnRequest<SimulationUserList> request, final NetworkResponse<SimulationUserList> response) {
                        SimulationUserList userList = response.getData();
                        // Merges the reply into targetUser in place; the toast shows on every
                        // success, even when the reply had no usable entry.
                        mergeUserInfo(targetUser, userList);
                        Toast.makeText(CommonUtils2.getApplication(), "重置成功！", Toast.LENGTH_SHORT).show();
                        // Only the selected user is re-applied through requestChangeUser, which
                        // saves it and restarts; other users are only updated in memory.
                        if (targetUser.isSelected) {
                            requestChangeUser(targetUser);
                        }
                    }

                    @Override
                    public void onError(final TnRequest<SimulationUserList> request, final
                    NetworkResponse<SimulationUserList> response) {
                        if (listener != null) {
                            listener.onMessage("重置失败，请重试！");
                        }
                    }

                    @Override
                    public void onCanceled(TnRequest<SimulationUserList> request, NetworkResponse<SimulationUserList> response) {
                    }
                })
                .buildRequest();
    }

    public void saveRealDevid() {
        // Writes only in debug mode while not simulating, so the id captured before a simulation
        // stays fixed while one is active. For example, an IMEI of 123 and an IMSI of 456 are
        // stored as 123_456.
        if (DeviceConfig.isDebugMode() && !isSimulating()) {
            SharedPreferences.Editor sp = getPrefs().edit();
            sp.putString(REAL_DEVID_KEY, DeviceUtils2.getImei() + "_" + DeviceUtils2.getFixedImsi());
            sp.commit();
        }
    }


    private void exitAfterDelay(long millis) {
        // Posts to the main thread and, after millis, ends the whole process with System.exit(0);
        // every caller here passes 1000.
        CommonUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, millis);
    }
}
