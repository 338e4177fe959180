/*
 * Gathers static switches that decide whether videos auto-play, how they are downloaded and
 * formatted, and whether sharing to WeChat is offered. The answers combine remote config values,
 * per-user special settings, the user's SettingInfo, a debug SharedPreferences file and the
 * current network type. Most auto-play checks pair a remote or config value with getAutoPlayMode,
 * which turns the user's two auto-play flags into AUTO_PLAY_NONE, WIFI or ALL. Download types and
 * clip flags are cached lazily in public static fields on first use, so later changes to their
 * sources are not seen while those fields stay set. createAutoPlayDialog offers the same three
 * modes as a single-choice dialog and reports the picked mode to a listener.
 */
package g.p.e0.videopage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.R;
import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SpecialUserInfo;
import com.tencent.news.system.Application;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.article.meta.NewsConstants;
import app.article.meta.RemoteConfigHelper;
import app.jalmerex.JalmeRexManager;
import app.torralix.TorraLixManager;
import app.torralix.SoUtils;
import app.player.bridge.PlayerHostImpl;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.setting.cache.SettingManager;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSwitchHelper {

    public static final String TAG = "VideoSwitchHelper";

    public static final String SP_NAME = "sp_video_debug_switch";
    public static final String KEY_DEBUG_DOWNLOAD_TYPE = "key_debug_video_download_type";
    public static final String KEY_DEBUG_CLIP = "key_debug_video_clip";
    public static final String KEY_CGI_USE_TN = "video_cgi_use_tn";

    /**
     * getAutoPlayMode returns these values and the dialog reports them. isAutoPlayAllowed compares
     * against the literals 0, 1 and 2, so these constants must keep those values.
     */
    public static final int AUTO_PLAY_NONE = 0;
    public static final int AUTO_PLAY_WIFI = 1;
    public static final int AUTO_PLAY_ALL = 2;

    /**
     * Returned by getVideoPlayerType, chosen by network type.
     */
    public static final int PLAYER_TYPE_NONE = 0;
    public static final int PLAYER_TYPE_PRIMARY = 1;
    public static final int PLAYER_TYPE_SECONDARY = 2;


    /**
     * initClipFlags fills these lazily; null means not yet read, and this class never reloads them
     * once set.
     */
    public static Boolean cgiClipEnabled;
    public static Boolean httpClipEnabled;
    public static Boolean debugDownloadEnabled;

    /**
     * initDownloadTypes fills the first three and isLiveP2p fills liveDownloadType, each only
     * while it is null.
     */
    public static String vodDownloadType;
    public static String specialVodDownloadType;
    public static String debugDownloadType;
    public static String liveDownloadType;

    /**
     * Allow-list check. With an empty remote list, a default list holding only "hobby_follow" is
     * used instead; an empty tabId is never allowed.
     */
    public static boolean isAutoPlayChannel(String tabId) {
        List<String> configList = RemoteConfigHelper.getInstance().getConfig().getAllowAutoPlayChannelList();

        // 如果配置为空则返回默认的
        if (CollectionUtils.isEmpty(configList)) {
            configList = new ArrayList<>();
            configList.add("hobby_follow");
        }
        return !TextUtils.isEmpty(tabId) && configList.contains(tabId);
    }

    /**
     * Forbid-list check, the opposite sense of isAutoPlayChannel. An empty list or an empty tabId
     * allows auto-play, and only a tabId found in the list blocks it.
     */
    public static boolean isAutoPlayAllowedInChannel(String tabId) {
        List<String> configList = RemoteConfigHelper.getInstance().getConfig().getForbidAutoPlayChannelList();
        if (CollectionUtils.isEmpty(configList)) {
            return true;
        }

        boolean enable = !(!TextUtils.isEmpty(tabId) && configList.contains(tabId));
        return enable;
    }

    /**
     * Unlike isAutoPlayAllowedInChannel, the tabId is looked up as given, so an empty tabId is
     * blocked only if the list contains it.
     */
    public static boolean isHotSpotAutoPlayAllowed(String tabId) {
        List<String> rankList = RemoteConfigHelper.getInstance().getConfig().getHotSpotForbidAutoPlayList();
        if (!CollectionUtils.isEmpty(rankList) && rankList.contains(tabId)) {
            return false;
        }
        return true;
    }


    public static boolean isAutoPlaySwitchOn() {
        // Only a remote value of exactly 1 counts as on, and the user's setting must still allow
        // auto-play. The GIF switch below follows the same rule with 0 passed instead of 1.
        int switchValue = RemoteValuesHelper.get("tl_auto_play_switch", 1);
        boolean enable = switchValue == 1;
        return enable && isAutoPlayAllowed();
    }

    public static boolean isAutoPlayGifEnabled() {
        int switchValue = RemoteValuesHelper.get("tl_auto_play_gif_switch", 0);
        boolean enable = switchValue == 1;

        return enable && isAutoPlayAllowed();
    }

    /**
     * Mode 0 never auto-plays, mode 1 needs Wi-Fi, and mode 2 needs Wi-Fi or mobile data. For
     * example, mode 2 on mobile data gives true, while mode 1 on mobile data gives false.
     */
    public static boolean isAutoPlayAllowed() {
        int allowAutoPlay = getAutoPlayMode(SettingManager.getInstance().getModel());
        if (allowAutoPlay == 0) {
            return false;
        } else if (allowAutoPlay == 1) {
            return NetStatusUtils.isWifi();
        }
        return allowAutoPlay == 2 && (NetStatusUtils.isWifi() || NetStatusUtils.isMobile());
    }

    public static boolean isChangePlayManagerEnabled() {
        int switchValue = RemoteValuesHelper.get("android_enable_change_play_manager", 1);
        boolean enable = switchValue == 1;
        return enable;
    }

    /**
     * Either the general auto-play setting or, when config enables playing the next video, any
     * connection is enough. For example, mode NONE with auto-play-next set to 1 on a connected
     * device still gives true.
     */
    public static boolean isDetailAutoPlayAllowed() {
        boolean canAutoPlay = isAutoPlayAllowed();
        boolean canNext = isDetailAutoPlayNext();
        return canAutoPlay || (canNext && NetStatusUtils.isConnected());
    }

    /**
     * 是否可以在详情页自动播放下一个
     */
    public static boolean isDetailAutoPlayNext() {
        boolean canNext = RemoteConfigHelper.getInstance().getConfig().getVideoDetailAutoPlayNext() == 1;
        return canNext;
    }

    /**
     * Needs a non-empty remote list that contains a non-empty tabId; unlike isAutoPlayChannel
     * there is no default list.
     */
    public static boolean isVideoChannelAutoPlay(String tabId) {
        List<String> configList = RemoteConfigHelper.getInstance().getConfig().getVideoChannelAutoPlayList();
        return !CollectionUtils.isEmpty(configList) && !TextUtils.isEmpty(tabId) && configList.contains(tabId);
    }

    public static boolean isPlayerPreloadAllowed() {
        // In debug mode, preloading is off unless the vertical-video multi-player preference is
        // set. Past that check it needs Wi-Fi or the JalmeRex state.
        if (DeviceConfig.isDebugMode() && !AppPreferences.isVerticalVideoUseMultiPlayer()) {
            return false;
        }
        return NetStatusUtils.isWifi() || JalmeRexManager.getInstance().isJalmeRex();
    }

    public static boolean canPreloadVideo() {
        String pkg = PlayerHostImpl.getDownloadPackageName();
        return SoUtils.isArchMismatch(pkg, TorraLixManager.getInstance().getSoVersion(), TorraLixManager.getInstance().getSoArch());
    }

    public static boolean isHttpDownloadType() {
        return "http".equals(getDownloadType());
    }

    public static boolean isCgiUseTn() {
        // Debug builds read the debug preference, which defaults to true; other builds use the
        // remote value.
        return DeviceConfig.isDebugMode() ? getDebugPrefs().getBoolean(KEY_CGI_USE_TN, true) : RemoteValuesHelper.useTnRequestForCgi();
    }

    /**
     * Wi-Fi gives PRIMARY, and mobile data gives SECONDARY only in the JalmeRex state. Anything
     * else, including mobile data without that state, gives NONE.
     */
    public static int getVideoPlayerType() {
        int type = PLAYER_TYPE_NONE;
        if (NetStatusUtils.isWifi()) {
            type = PLAYER_TYPE_PRIMARY;
        } else if (NetStatusUtils.isMobile() && JalmeRexManager.getInstance().isJalmeRex()) {
            type = PLAYER_TYPE_SECONDARY;
        }
        return type;
    }


    /**
     * Each type is loaded once; because the test is for null, an empty string is cached as well
     * and not read again.
     */
    public static void initDownloadTypes() {
        if (vodDownloadType == null) {
            vodDownloadType = RemoteValuesHelper.getVideoDownloadTypeVod();
        }
        if (specialVodDownloadType == null) {
            specialVodDownloadType = SpecialUserInfo.getSpecialVideoDownloadType();
        }
        if (debugDownloadType == null) {
            debugDownloadType = VideoSwitchHelper.getDebugDownloadType();
        }
    }

    public static void initClipFlags() {
        if (cgiClipEnabled == null) {
            cgiClipEnabled = RemoteValuesHelper.enableVideoCgiClip();
        }

        if (httpClipEnabled == null) {
            httpClipEnabled = SpecialUserInfo.getVideoClipInHttp();
        }

        if (debugDownloadEnabled == null) {
            debugDownloadEnabled = isDebugDownloadEnabled();
        }
    }

    public static boolean isP2pDownloadEnabled() {
        return isVodP2p() || isLiveP2p();
    }

    public static boolean isLiveP2p() {
        if (liveDownloadType == null) {
            liveDownloadType = RemoteValuesHelper.getVideoDownloadTypeLive();
        }
        return "p2p".equals(liveDownloadType);
    }

    public static boolean isVodP2p() {
        return "p2p".equals(getDownloadType());
    }

    public static boolean isPreCgiFor4gEnabled() {
        return RemoteValuesHelper.enablePreCgiFor4G();
    }

    public static boolean isPreStartInVerticalEnabled() {
        return RemoteValuesHelper.enablePreStartInVerticalVideo();
    }

    /**
     * Precedence: the debug override (a debug build whose debug type is exactly "http" or "p2p"),
     * then the special-user type, then the remote VOD type, then "http". Example: in a release
     * build with an empty special type and a VOD type of "p2p", the result is "p2p". A debug value
     * other than http or p2p is ignored.
     */
    public static String getDownloadType() {
        initDownloadTypes();
        if (DeviceConfig.isDebugMode()
                && !TextUtils.isEmpty(debugDownloadType)
                && ("http".equals(debugDownloadType)
                || "p2p".equals(debugDownloadType))) {
            return debugDownloadType;
        }

        if (!TextUtils.isEmpty(specialVodDownloadType)) {
            return specialVodDownloadType;
        } else if (!TextUtils.isEmpty(vodDownloadType)) {
            return vodDownloadType;
        }

        return "http";
    }

    /**
     * In debug mode with the debug download type "http", the debug clip preference decides.
     * Otherwise a non-null special-user HTTP clip flag wins, then the remote CGI flag, and the
     * result is false when neither is set.
     */
    public static boolean isClipEnabled() {
        initClipFlags();

        if (DeviceConfig.isDebugMode()
                && (debugDownloadEnabled != null)
                && !TextUtils.isEmpty(debugDownloadType)
                && "http".equals(debugDownloadType)) {
            return debugDownloadEnabled;
        }

        if (httpClipEnabled != null) {
            return httpClipEnabled;
        } else if (cgiClipEnabled != null) {
            return cgiClipEnabled;
        }
        return false;
    }


    /**
     * @return  请求视频物料的格式，默认为mp4
     */
    public static String getVideoFormat() {
        // The result is "auto" only when HLS is enabled and VOD downloads use p2p. For example,
        // with HLS on but download type http, the result is still "mp4".
        return isHlsFormatEnabled() && isVodP2p() ? "auto" : "mp4";
    }

    public static boolean isHlsFormatEnabled() {
        // A debug preference forces HLS on. Otherwise a special-user format of "hls" or the remote
        // switch enables it.
        if (DeviceConfig.isDebugMode() && AppPreferences.isVideoEnableHls()) {
            return true;
        }

        return "hls".equals(
                SpecialUserInfo.getSpecialVideoFormatType()) || RemoteValuesHelper.enableVideoFormatHls();
    }

    public static int getShareMode() {
        return RemoteConfigHelper.getInstance().getConfig().shareMode;
    }


    /**
     * After the user chose to play on the mobile network, auto-play follows on every network
     * (true) or on Wi-Fi only (false); getAutoPlayMode reads the same setting.
     */
    public static void setAutoPlayMode(boolean allNetworks) {
        SettingInfo settingInfo = SettingManager.getInstance().getModel();
        if (settingInfo != null) {
            // Writes only the all-network flag and leaves the info-flow flag as it is, so
            // afterwards getAutoPlayMode gives 2 or 1 only if that flag is already on.
            settingInfo.setIfAutoPlayVideoIn4G(allNetworks);
        }
    }

    /**
     * Auto-play on with all-network on gives 2, and auto-play on alone gives 1. Auto-play off
     * gives 0 even when the all-network flag is set, and a null SettingInfo also gives 0.
     */
    public static int getAutoPlayMode(SettingInfo settingInfo) {
        if (settingInfo == null) {
            return 0;
        }

        boolean isInfoFlow = settingInfo.isIfAutoPlayVideo();
        boolean isInAllNet = settingInfo.isIfAutoPlayVideoIn4G();
        if (isInAllNet && isInfoFlow) {
            return 2;
        }

        if (isInfoFlow) {
            return 1;
        }

        return 0;
    }

    public static SharedPreferences getDebugPrefs() {
        return Application.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDebugDownloadEnabled() {
        return getDebugPrefs().getBoolean(KEY_DEBUG_CLIP, true);
    }

    /**
     * getDownloadType reads this value through debugDownloadType, which is cached after the first
     * load, so a new value is not used while that field stays set.
     */
    public static void setDebugDownloadType(String type) {
        SharedPreferences.Editor editor = getDebugPrefs().edit();
        editor.putString(KEY_DEBUG_DOWNLOAD_TYPE, type);
        AppPreferences.applyEditor(editor);
    }

    public static String getDebugDownloadType() {
        return getDebugPrefs().getString(KEY_DEBUG_DOWNLOAD_TYPE, "");
    }

    public interface AutoPlayDialogListener {

        void onAutoPlayChoice(DialogInterface dialogInterface, int choice);

        void onCancel(DialogInterface dialogInterface);
    }

    public static Dialog createAutoPlayDialog(@NonNull Activity activity,
                                              SettingInfo settingInfo,
                                              final AutoPlayDialogListener listener) {

        // choice is 0 to 2 from getAutoPlayMode; for example, mode 2 (ALL) checks the first option
        // and mode 0 (NONE) the third.
        int choice = getAutoPlayMode(settingInfo);
        String[] items = NewsConstants.videoNetworkOptions;
        // Options are ordered ALL, WIFI, NONE, the reverse of the constant values. They must
        // stay aligned with videoNetworkOptions and with the which mapping below.
        int checkedItem = 2 - choice;
        return DialogUtils.createDefaultDialogBuilder(activity)
                .setTitle(activity.getString(com.tencent.news.R.string.setting_auto_playvideo))
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, picks and cancels are ignored. Nothing here
                        // dismisses the dialog; the listener gets the DialogInterface along with
                        // the mode.
                        if (null != listener) {
                            int select;
                            // which is the option index, and any index above 1 maps to NONE.
                            switch (which) {
                                case 0:
                                    select = AUTO_PLAY_ALL;
                                    break;
                                case 1:
                                    select = AUTO_PLAY_WIFI;
                                    break;
                                default:
                                    select = AUTO_PLAY_NONE;
                            }
                            listener.onAutoPlayChoice(dialog, select);
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != listener) {
                                    listener.onCancel(dialog);
                                }
                            }
                        })
                .create();
    }

    public static boolean isWeixinShareAvailable() {
        // Bit 0x10 of the remote share mode must be set and the WeChat app installed. For example,
        // a shareMode of 0x11 passes the bit test while 0x01 fails it.
        return (VideoSwitchHelper.getShareMode() & 0x10) != 0 && WeixinApiHolder.getWxApi().isWXAppInstalled();
    }

    public static class PlayButtonStyleEvent {
        // 只是做个event用就可以了
    }

    /**
     * Posts the change twice: as a list write-back event and as a PlayButtonStyleEvent on the
     * sticky event bus.
     */
    public static void notifyPlayButtonStyleChanged() {
        ListWriteBackEvent.create(ListWriteBackEvent.ActionType.playButtonStyle).post();
        StickyEventBus.getInstance().post(new PlayButtonStyleEvent());
    }

    @DrawableRes
    public static int getPlayIconRes() {
        return com.tencent.news.R.drawable.btn_video_play;
    }

    @DrawableRes
    public static int getPauseIconRes() {
        return com.tencent.news.R.drawable.btn_video_pause;
    }

    /**
     * Gives the same answer as isCgiUseTn.
     */
    public static boolean isCgiUseOkHttp() {
        return isCgiUseTn();
    }

    /**
     * Gives the same answer as isAutoPlaySwitchOn.
     */
    public static boolean isSwitchOn() {
        return isAutoPlaySwitchOn();
    }
}
