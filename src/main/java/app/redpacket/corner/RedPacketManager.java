/*
 * Drives a new-user red packet popup as a process-wide singleton. A fetcher callback stores the
 * fetched data and its first toast, and page-start, resume and data-ready events each try to show
 * a dialog built from that toast. Showing depends on the page source and on a per-day display
 * counter kept in preferences, and is held back while the page is not resumed or a video player
 * fragment is on screen. Dialog button actions go to login, a content update or opening a link,
 * and each exposure, action and close is reported as an event.
 */
package app.redpacket.corner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.redpacket.entity.RedPacketInfo;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.prefs.RedPacketPrefs;
import app.redpacket.fetch.RedPacketFetcher;
import app.redpacket.popup.RedPacketDialog;
import app.log.upload.UploadLog;
import app.elravel.ElraVelUtil;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import g.p.e0.d2.login.AbsLoginSubscriber;
import tips.toast.TipsToast2;

import java.util.HashMap;

/**
 * @desc：新人红包活动
 */
public class RedPacketManager {
    public static final String TAG = "RedPacketManager";

    public Activity mActivity;

    public RedPacketFetcher requester;

    /**
     * Created lazily on the first show and cleared by reset, so a non-null value means the current
     * popup instance is still in use.
     */
    public RedPacketDialog mDialog;
    public RedPacketInfo.InnerData mData;
    public String mFrom;
    /**
     * Toast from the last type-1 data; a non-null value marks a popup as pending for onPageStart
     * and onResume.
     */
    public RedPacketInfo.RedPacketToast mFirstToast;
    public VideoPlayerViewContainer mContainer;
    public boolean mIsResumed = false;
    /**
     * True while a fetcher request is in flight; it drives the dialog's progress view and makes
     * the dialog ignore button taps meanwhile.
     */
    public boolean mIsDialogShowing = false;

    public static final String ACTION_OPEN = "open";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_NEW_TOAST = "new_toast2";

    public RedPacketManager() {
        initRequester();
    }

    public static RedPacketManager getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        /**
         * Built when Holder is first touched, so construction and the fetcher setup run lazily and
         * once, under class initialization rules.
         */
        public static final RedPacketManager INSTANCE = new RedPacketManager();
        public static RedPacketManager getInstance(){
            return INSTANCE;
        }
    }

    private void initRequester() {
        requester = new RedPacketFetcher();
        requester.setCallback(new RedPacketFetcher.Callback() {
            @Override
            public void onDataReady(int type, RedPacketInfo.InnerData data) {
                setDialogShowing(false);
                // Type 1 carries the initial popup data, type 2 replacement content for the open
                // dialog, and type 3 a follow-up whose button action picks between login and a
                // content update.
                if (type == 1) {
                    mData = data;
                    mFirstToast = (mData != null) ? mData.getNewToast() : null;
                    // If the page is not resumed or the player is showing, the data stays stored
                    // and is shown later by onResume or onPageStart.
                    if (mIsResumed && !isPlayerShowing()) {
                        showRedPacket(mFrom, mActivity);
                    }
                } else if (type == 2) {
                    showData(data);
                } else if (type == 3) {
                    if (data != null && data.getNewToast() != null) {
                        String action = data.getNewToast().getButtonClick();
                        if (ACTION_LOGIN.equals(action)) {
                            login();
                        } else if (ACTION_NEW_TOAST.equals(action)) {
                            showData(data);
                        } else if (ACTION_OPEN.equals(action)) {
                            //do nothing
                        }
                    }
                }
            }

            @Override
            public void onFailed(boolean cancel) {
                setDialogShowing(false);
                // Only on cancel, a locally built toast with a retry message is pushed into the
                // open dialog. Its open action makes a tap do nothing in handleToast beyond the
                // report.
                if (cancel) {
                    RedPacketInfo.InnerData data = new RedPacketInfo.InnerData();
                    RedPacketInfo.RedPacketToast toast = new RedPacketInfo.RedPacketToast();
                    toast.setTitle("网络繁忙，红包被堵塞啦！");
                    toast.setButtonText("点击重试领红包");
                    toast.setButtonClick(ACTION_OPEN);
                    data.setNewToast2(toast);
                    showData(data);
                }
            }

            @Override
            public void onCanceled() {
                setDialogShowing(false);
            }
        });
    }

    /**
     * isAdded is true only while the fragment is attached, so this checks that the dialog is on
     * screen rather than merely constructed.
     */
    private boolean isDialogAdded() {
        Fragment fragment = mDialog;
        return fragment != null && fragment.isAdded();
    }

    private boolean isPlayerShowing() {
        return mContainer != null && mContainer.isFragmentShowing();
    }

    private boolean shouldShowToday() {
        if (RedPacketPrefs.isResetNewUser() && DeviceConfig.isDebugMode()) {
            RedPacketPrefs.resetDialogShowTimes();
            RedPacketPrefs.markHadGet();
            RedPacketPrefs.setResetNewUser(false);
        }
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt(TAG, "today is " + RedPacketPrefs.isHadGetToday() + " and it can show red packet is " + RedPacketPrefs.isHadGet());
        }
        if (RedPacketPrefs.isHadGetToday()) {
            if (!RedPacketPrefs.isHadGet()) {
                return false;
            }
        } else {
            RedPacketPrefs.markHadGet();
        }
        return true;
    }

    private void login() {
        LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String from) {
            }
        });
    }

    private void reset() {
        mDialog = null;
        mData = null;
        mFirstToast = null;
    }

    /**
     * Login is launched only when no usable user info exists. Any action other than login,
     * new_toast2 or open is treated as a link to the toast's scheme, and every non-null toast is
     * reported with its action, even a null one.
     */
    private void handleToast(RedPacketInfo.RedPacketToast toast) {
        if (toast == null) return;
        String action = toast.getButtonClick();
        String url = toast.getScheme();
        if (ACTION_LOGIN.equals(action)) {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo == null || !userInfo.isMainAvailable()) {
                login();
            }
        } else if (ACTION_NEW_TOAST.equals(action)) {
            showData(mData);
        } else if (ACTION_OPEN.equals(action)) {
            //do nothing
        } else {
            openLink(url);
        }
        reportAction(action);
    }

    private boolean isHobbySquare(String from) {
        // The emptiness check comes first, so a null source yields false instead of throwing.
        return !TextUtils.isEmpty(from) && from.equals("hobby_square");
    }

    /**
     * http and https URLs open as a web page with extra query params; any other non-empty value is
     * passed on as an in-app jump target.
     */
    private void openLink(String url) {
        if (mActivity == null) return;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                openWebPage(mActivity, url, "");
            } else {
                ElraVelUtil.jumpInActivity(mActivity, url);
            }
        }
        // The dialog is dismissed and state reset even when the URL is empty, so a tap on a link
        // action always ends the popup.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        reset();
    }

    public void onResume() {
        // Shows only while a toast is pending, the page is resumed, the dialog is not already
        // attached and no player fragment is visible.
        if (mFirstToast != null && mIsResumed && !isDialogAdded() && !isPlayerShowing()) {
            showRedPacket(mFrom, mActivity);
        }
    }

    private void showCountTip(int count) {
        // Example: with a limit of 2 and 2 shows today, 2 <= 2 gives the tip; with a limit of 3
        // and 2 shows, no tip. count > 1 excludes limits of 0 and 1.
        if (RedPacketPrefs.isDialogShownToday() && count <= RedPacketPrefs.getDialogShowTimes() && count > 1) {
            TipsToast2.getInstance().showGatedTips("红包为您保留在福利中心，当天有效!");
        }
    }

    /**
     * Only updates a dialog that still exists; if it is gone the new toast is silently dropped,
     * while missing data logs a warning and shows an error tip.
     */
    private void showData(RedPacketInfo.InnerData data) {
        if (data != null && data.getNewToast2() != null) {
            if (mDialog == null) {
                return;
            }
            mDialog.updateData(true, data.getNewToast2());
            return;
        }
        UploadLog.logWarning(TAG, "data is null or data new toast2 is null");
        TipsToast2.getInstance().showGatedTips("数据异常，请稍后重试～");
    }

    /**
     * The listener is attached only when the dialog is created, so a reused dialog keeps its first
     * listener. The show is recorded before the count check, so once the day's count reaches the
     * toast's limit the packet is marked as received.
     */
    private void showRedPacket(String from, Activity activity) {
        if (activity == null) return;
        if (!canShowRedPacket(from)) return;
        if (mDialog == null) {
            mDialog = RedPacketDialog.newInstance(mFirstToast);
            mDialog.setListener(new RedPacketDialog.ToastListener() {
                @Override
                public void onToastAction(RedPacketInfo.RedPacketToast toast) {
                    // Taps are ignored while a request is in flight, so a second tap can't start
                    // overlapping actions.
                    if (mIsDialogShowing) return;
                    handleToast(toast);
                }

                @Override
                public void onDialogClosed(boolean isByButton) {
                    reportAction("close");
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Reads the display limit before reset clears mFirstToast.
                    showCountTip(mFirstToast != null ? mFirstToast.getDisplayTimes() : 0);
                    reset();
                }
            });
        }
        mDialog.show(activity);
        reportAction("expose");
        RedPacketPrefs.recordDialogShown();
        int topShowCount = mFirstToast != null ? mFirstToast.getDisplayTimes() : 0;
        if (!isWithinMaxCount(topShowCount)) {
            RedPacketPrefs.recordHadGet();
        }
    }

    /**
     * Returns true only for the hobby_square source while the day's count is still below the
     * toast's limit; every other source returns false. A missing toast or a used-up limit also
     * records the packet as received.
     */
    private boolean canShowRedPacket(String from) {
        if (mFirstToast == null) {
            UploadLog.logDebug(TAG, "mData is " + mData + " and first new toast is " + mFirstToast);
            RedPacketPrefs.recordHadGet();
            return false;
        }
        if (isHobbySquare(from)) {
            int topShowCount = mFirstToast != null ? mFirstToast.getDisplayTimes() : 0;
            if (isWithinMaxCount(topShowCount)) {
                return true;
            } else {
                RedPacketPrefs.recordHadGet();
            }
        }
        return false;
    }

    public void setResumed(boolean resumed) {
        mIsResumed = resumed;
    }

    public VideoPlayerViewContainer getPlayerContainer(){
        VideoPlayerViewContainer container = null;
        // Only SplashActivity exposes the home video container; for any other activity the
        // container is null and the player counts as hidden.
        if(mActivity != null && mActivity instanceof SplashActivity) {
            container = ((SplashActivity) mActivity).getMainHomeMgr().getVideoContainer();
        }
        return container;
    }

    /**
     * Must run before the other entry points, since it sets the activity, source and player
     * container they read. It tries to show before marking the page resumed, so data from an
     * earlier fetch appears at once, while later data relies on the flag set at the end.
     */
    public void onPageStart(String from, Activity activity) {
        mActivity = activity;
        mFrom = from;
        mContainer = getPlayerContainer();
        if (mFirstToast != null && !isDialogAdded() && !isPlayerShowing()) {
            showRedPacket(from, mActivity);
        }
        setResumed(true);
    }

    private void setDialogShowing(boolean show){
        mIsDialogShowing = show;
        if(mDialog != null){
            mDialog.setProgress(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds tracking ids and a fixed refer value to the URL's query, then starts a browser activity
     * with sharing and return-to-main turned off.
     */
    public void openWebPage(Context context, String url, String title) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!paramMap.containsKey("alverex")) {
            paramMap.put("alverex", AlveRexSdk.getInstance().getAlveRex());
        }
        if (!paramMap.containsKey("omgbizid")) {
            paramMap.put("omgbizid", AlveRexSdk.getInstance().getOmgBizId());
        }

        paramMap.put("refer", "NewusersPrize");
        url = ElraVelUtil.appendParams(paramMap, url);

        Intent openIntent = new WebBrowserIntent.Builder(context)
                .url(url)
                .shareSupported(false)
                .titleBarTitle(title)
                .schemeFrom("qqnewslite").isBackToMain(false)
                .build();

        context.startActivity(openIntent);
    }

    /**
     * On a new day the stored count is reset and the check passes; otherwise it passes only while
     * today's count is below the limit. Example: a limit of 3 with a count of 3 gives 3 <= 3, so
     * false, and a count of 2 gives true.
     */
    private boolean isWithinMaxCount(int maxShowCount) {
        if (RedPacketPrefs.isDialogShownToday()) {
            int todayShowCount = RedPacketPrefs.getDialogShowTimes();
            if (maxShowCount <= todayShowCount) {
                UploadLog.logDebug(TAG, "today show count:" + todayShowCount + " is more than maxShowCount:" + maxShowCount);
                return false;
            }
        } else {
            RedPacketPrefs.resetDialogShowTimes();
        }
        return true;
    }

    /**
     * Each call builds fresh properties holding only the action and sends a forced event, using
     * mActivity as the context.
     */
    private void reportAction(String action) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("action", action);
        CommonParams.reportEventForced(mActivity, "boss_popup_newuser_rp", prop);
    }
}
